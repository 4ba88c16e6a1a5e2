/*
 * Copies the page title into a Compose state only while that state is null or empty. A title
 * already set, or the first one received, is kept and later titles are ignored, and null titles
 * never change it.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

public final class TitleChromeClient extends WebChromeClient {

    public final MutableState<String> titleState;

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (title != null) {
            CharSequence current = titleState.getValue();
            final boolean show = current == null || current.length() == 0;
            if (show) {
                titleState.setValue(title);
            }
        }
    }

    public TitleChromeClient(MutableState<String> titleState) {
        super();
        this.titleState = titleState;
    }
}
