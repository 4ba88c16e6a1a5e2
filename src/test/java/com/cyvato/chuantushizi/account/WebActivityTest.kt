/*
 * Tests the web page screen and the two helper clients it uses. open() calls WebActivity.start on
 * the application so the test gets the very intent the app builds, then launches that intent.
 * webView() digs the WebView out of the window's view tree. InterceptingWebViewClient is exercised
 * directly with a hand-made WebResourceRequest: the invite page is fetched by the client, while
 * another page or another host name returns null. An app-scheme link fills ShareBottomSheet.
 * TitleChromeClient is checked with no screen at all.
 */
package com.cyvato.chuantushizi.account

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.agreement.AgreementType
import app.manager.ShareBottomSheet
import app.web.InterceptingWebViewClient
import app.web.TitleChromeClient
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = Stub.closeAll()

    @Before
    fun signedOut() {
        Stub.reset()
        // ShareBottomSheet's state lives outside the activity, so it is reset here; otherwise a
        // sheet opened by the share-link test would still count as visible in the next test.
        ShareBottomSheet.isVisible.value = false
    }

    private fun open(title: String, type: AgreementType): WebActivity {
        // WebActivity.start on the application only records the intent on its shadow; that intent
        // is then launched, so title and type arrive packed the way the app packs them.
        val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
        WebActivity.start(app, title, type)
        val intent = shadowOf(app).nextStartedActivity
        return Stub.launch(WebActivity::class.java, intent)
    }

    /**
     * Returns the view itself if it is a WebView, otherwise searches the children depth-first and
     * returns the first WebView found, or null when the subtree has none.
     */
    private fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * A minimal main-frame GET for the given URL with no request headers, so any token on the
     * fetch must come from the client itself.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun aPageOpensUnderItsTitleFromTheServersAddress() {
        val activity = open("隐私政策", AgreementType.PRIVACY_POLICY)
        compose.onNodeWithText("隐私政策").assertExists()
        // The shadow WebView renders nothing; lastLoadedUrl is the address the screen asked it to
        // load.
        val url = shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl
        assertEquals(AgreementType.baseUrl + "web/privacy_policy.html", url)
        // The page is then really fetched from that address to prove it is the privacy page.
        assertTrue(java.net.URL(url).readText().contains("<title>隐私政策</title>"))
    }

    @Test
    fun invitePagesAreFetchedWithTheSignInTokenOthersLoadAsUsual() {
        // A session is needed because the invite page is fetched with the sign-in token.
        Stub.signIn()
        val activity = open("邀请好友", AgreementType.INVITE_FRIENDS)
        val client = InterceptingWebViewClient()
        val view = webView(activity.window.decorView)
        // A non-null response means the client fetched the page itself; !! fails the test
        // otherwise.
        val invite = client.shouldInterceptRequest(view, request(AgreementType.INVITE_FRIENDS.url))!!
        assertEquals("text/html", invite.mimeType)
        assertTrue(invite.data.bufferedReader().readText().contains("<title>邀请好友</title>"))
        // null lets the WebView load the agreement page on its own, as usual.
        assertNull(client.shouldInterceptRequest(view, request(AgreementType.USER_AGREEMENT.url)))
        // the same page under another host name gets no token
        assertNull(client.shouldInterceptRequest(view, request(AgreementType.INVITE_FRIENDS.url.replace("localhost", "127.0.0.1"))))
    }

    @Test
    fun anAppLinkInThePageOpensTheShareSheet() {
        val activity = open("邀请好友", AgreementType.INVITE_FRIENDS)
        // true means the client consumed the dwmctsz link instead of letting the WebView navigate;
        // its query parameters feed the share sheet, of which the title is checked.
        val handled = InterceptingWebViewClient().shouldOverrideUrlLoading(
            webView(activity.window.decorView), "dwmctsz://share?title=扫描王&desc=拍照识字&link=https://example.org/app"
        )
        assertTrue(handled)
        assertTrue(ShareBottomSheet.isVisible.value)
        assertEquals("扫描王", ShareBottomSheet.shareTitle.value)
        // Gives the sheet time to be composed before its option is tapped; the later 300 lets the
        // toast be posted.
        Stub.idleUntil(500)
        compose.onNodeWithText("微信好友").performClick()
        Stub.idleUntil(300)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePageTitleFillsOnlyAnEmptyTitle() {
        // onReceivedTitle is called with a null view because the client only writes the state: an
        // empty title takes the page's title, a given one stays.
        val empty = mutableStateOf("")
        TitleChromeClient(empty).onReceivedTitle(null, "页面标题")
        assertEquals("页面标题", empty.value)
        val given = mutableStateOf("用户协议")
        TitleChromeClient(given).onReceivedTitle(null, "页面标题")
        assertEquals("用户协议", given.value)
    }
}
