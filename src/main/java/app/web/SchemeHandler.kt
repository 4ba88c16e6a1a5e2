package app.web

import android.net.Uri
import app.manager.ShareBottomSheet

/**
 * Handles the app's own dwmctsz:// links from web pages (the invite page): the link's title, desc
 * and link query parameters become the share content and the share sheet of WebActivity opens.
 */
object SchemeHandler {
    @JvmStatic
    fun handle(url: String) {
        // A missing parameter becomes an empty string. All three are set before the sheet opens,
        // so it never shows the previous link.
        val uri = Uri.parse(url)
        ShareBottomSheet.shareTitle.value = uri.getQueryParameter("title") ?: ""
        ShareBottomSheet.shareDesc.value = uri.getQueryParameter("desc") ?: ""
        ShareBottomSheet.shareLink.value = uri.getQueryParameter("link") ?: ""
        ShareBottomSheet.isVisible.value = true
    }
}
