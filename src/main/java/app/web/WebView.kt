package app.web

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The web page body of WebActivity: a platform WebView with JavaScript on, whose page title fills
 * [title] while it is still empty (TitleChromeClient) and whose invite/reward requests carry the
 * login token (InterceptingWebViewClient).
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(url: String, title: MutableState<String>) {
    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = InterceptingWebViewClient()
                webChromeClient = TitleChromeClient(title)
                // The page loads only in factory, which runs once. A later change of url does not
                // reload it.
                loadUrl(url)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
