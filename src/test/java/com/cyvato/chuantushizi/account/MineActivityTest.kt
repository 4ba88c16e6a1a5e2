/*
 * Checks where each row of the Compose "mine" screen leads, signed in and signed out. Robolectric
 * records every activity the screen starts, so each check reads the next recorded intent's class
 * and extras. Before each test, Stub.reset signs out and the invite entry is switched on.
 * Stub.signIn is used where a signed-in user is needed. The last test checks which app files the
 * clear-cache row deletes and which it keeps.
 */
package com.cyvato.chuantushizi.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.agreement.AgreementType
import app.manager.AppState
import com.cyvato.chuantushizi.network.data.InviteConfig
import com.cyvato.chuantushizi.ui.module.feedback.FeedbackActivity
import com.cyvato.chuantushizi.ui.module.history.HistoryActivity
import com.cyvato.chuantushizi.ui.module.login.LoginActivity
import com.cyvato.chuantushizi.ui.module.mine.MineActivity
import com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity
import com.cyvato.chuantushizi.ui.module.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {
    /**
     * Rebinds Compose's dispatcher and frame clock to this test's Choreographer before each test.
     */
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: MineActivity

    @After
    fun close() = Stub.closeAll()

    @Before
    fun signedOut() {
        Stub.reset()
        // Enables the invite entry with a banner image under the agreement base URL, so the node
        // described as 邀请好友 is shown and can be tapped.
        AppState.inviteConfig.value = InviteConfig(enable = true, image = AgreementType.baseUrl + "static/invite_banner.png")
    }

    private fun open() {
        activity = Stub.launch(MineActivity::class.java)
    }

    /** Taps the row or button showing [text] and returns the screen it started. */
    private fun tap(text: String): String? {
        // Rows lower in the list may be off screen, so each is scrolled into view before the
        // click.
        compose.onNodeWithText(text).performScrollTo().performClick()
        Stub.idleUntil(300)
        // nextStartedActivity takes the intent off the recorded queue and gives null when nothing
        // was started, so each call sees only the newest start.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun signedOutTheHeaderInvitesToLoginAndHistoryAndInviteNeedSignIn() {
        open()
        compose.onNodeWithText("登录扫描王，同步使用记录").assertExists()
        // Signed out, the header, history and invite entries all lead to the login screen.
        assertEquals(LoginActivity::class.java.name, tap("登录"))
        assertEquals(LoginActivity::class.java.name, tap("历史记录"))
        compose.onNodeWithContentDescription("邀请好友").performClick()
        // Found by content description rather than text, so the invite banner is clicked directly
        // instead of through tap().
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun signedInTheHeaderShowsTheUserAndOpensUserInfoHistoryAndInvite() {
        // Signs in before opening, so the header already shows 用户 plus the last four digits.
        val phone = Stub.signIn()
        open()
        assertEquals(UserInfoActivity::class.java.name, tap("用户" + phone.takeLast(4)))
        assertEquals(HistoryActivity::class.java.name, tap("历史记录"))
        compose.onNodeWithContentDescription("邀请好友").performClick()
        val invite = shadowOf(activity).nextStartedActivity
        // Signed in, the invite entry opens a page whose type extra is INVITE_FRIENDS; its class
        // is not checked.
        assertEquals(AgreementType.INVITE_FRIENDS, invite.getSerializableExtra("type"))
    }

    @Test
    fun theFourWebPagesAndFeedbackOpenTheirScreens() {
        open()
        // Each row's title maps to the agreement type its web page must carry.
        val pages = mapOf(
            "用户协议" to AgreementType.USER_AGREEMENT, "隐私政策" to AgreementType.PRIVACY_POLICY,
            "儿童个人信息保护规则" to AgreementType.PERSONAL_INFO_LIST,
            "权限申请与使用说明" to AgreementType.THIRD_PARTY_SHARING_LIST,
        )
        for ((title, type) in pages) {
            compose.onNodeWithText(title).performScrollTo().performClick()
            val page = shadowOf(activity).nextStartedActivity
            // The title is the assertion message, so a failure names the row that opened the wrong
            // screen.
            assertEquals(title, WebActivity::class.java.name, page?.component?.className)
            assertEquals(title, page.getStringExtra("title"))
            assertEquals(type, page.getSerializableExtra("type"))
        }
        assertEquals(FeedbackActivity::class.java.name, tap("帮助与反馈"))
    }

    @Test
    fun shareTheAppGoesThroughWeChatWhichIsMissingHere() {
        open()
        // Only opens the share choice; the started screen is not checked.
        tap("分享此应用")
        compose.onNodeWithText("分享到微信").performClick()
        Stub.idleUntil(300)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearCacheDeletesCachedFilesButKeepsSignatures() {
        open()
        // Files are planted in the external cache and under Documents/TXT to be cleared, and under
        // Signs to be kept.
        val cached = File(activity.externalCacheDir, "page.jpg").apply { writeText("x") }
        val files = activity.getExternalFilesDir(null)!!
        val download = File(files, "Documents/TXT/a.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        val sign = File(files, "Signs/s.png").apply { parentFile!!.mkdirs(); writeText("x") }
        tap("清除缓存")
        // Polls for up to 2 s until the download is gone, so a deletion that finishes after the
        // tap returns still passes.
        Stub.idleUntil(2_000) { !download.exists() }
        assertFalse(cached.exists())
        assertFalse(download.exists())
        // Signatures under Signs survive the clearing.
        assertTrue(sign.exists())
    }
}
