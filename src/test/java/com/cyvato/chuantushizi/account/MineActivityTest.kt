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
        AppState.inviteConfig.value = InviteConfig(enable = true, image = AgreementType.baseUrl + "static/invite_banner.png")
    }

    private fun open() {
        activity = Stub.launch(MineActivity::class.java)
    }

    /** Taps the row or button showing [text] and returns the screen it started. */
    private fun tap(text: String): String? {
        compose.onNodeWithText(text).performScrollTo().performClick()
        Stub.idleUntil(300)
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun signedOutTheHeaderInvitesToLoginAndHistoryAndInviteNeedSignIn() {
        open()
        compose.onNodeWithText("登录扫描王，同步使用记录").assertExists()
        assertEquals(LoginActivity::class.java.name, tap("登录"))
        assertEquals(LoginActivity::class.java.name, tap("历史记录"))
        compose.onNodeWithContentDescription("邀请好友").performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun signedInTheHeaderShowsTheUserAndOpensUserInfoHistoryAndInvite() {
        val phone = Stub.signIn()
        open()
        assertEquals(UserInfoActivity::class.java.name, tap("用户" + phone.takeLast(4)))
        assertEquals(HistoryActivity::class.java.name, tap("历史记录"))
        compose.onNodeWithContentDescription("邀请好友").performClick()
        val invite = shadowOf(activity).nextStartedActivity
        assertEquals(AgreementType.INVITE_FRIENDS, invite.getSerializableExtra("type"))
    }

    @Test
    fun shareTheAppGoesThroughWeChatWhichIsMissingHere() {
        open()
        tap("分享此应用")
        compose.onNodeWithText("分享到微信").performClick()
        Stub.idleUntil(300)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

}
