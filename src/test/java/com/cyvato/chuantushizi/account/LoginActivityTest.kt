/*
 * Exercises the Compose login screen: requesting a code, entering it, consent, validation and the
 * WeChat path. The empty compose rule starts no activity; each test opens LoginActivity with
 * Stub.launch, and the rule then finds nodes in that window. Codes are read from the stub server's
 * debug/last_code endpoint instead of an SMS. Results are read from toasts, the saved token,
 * LoginManager's state and whether the page finishes.
 */
package com.cyvato.chuantushizi.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.manager.AppPreferences
import app.manager.LoginManager
import com.cyvato.chuantushizi.ui.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Points Compose's main dispatcher and frame clock at this test's Choreographer, so Compose
     * can settle in every test of the class.
     */
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = Stub.closeAll()

    @Before
    fun signedOut() = Stub.reset()

    private fun open() = Stub.launch(LoginActivity::class.java)

    /**
     * Fields are found by their order among nodes that accept text: index 0 is the phone and index
     * 1 is the code.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun tapLogin() {
        // Adding hasClickAction picks the button out of nodes whose text is exactly 登录. onNode
        // fails unless exactly one node matches.
        compose.onNode(hasText("登录") and hasClickAction()).performClick()
        Stub.idleUntil(300)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun phoneAndCodeFromTheStubSignInAfterConsentAndCloseThePage() {
        val activity = open()
        val phone = Stub.newPhone()
        field(0).performTextInput(phone)
        compose.onNodeWithText("获取验证码").performClick()
        // Waits for the toast that confirms the code request has come back from the server.
        Stub.idleUntil { toast() == "验证码已发送" }
        compose.onNodeWithText("60秒后重新获取").assertExists()
        field(1).performTextInput(Stub.call("debug/last_code?phone=$phone") as String)
        tapLogin()
        // Without the agreement ticked the consent dialog asks first; agreeing continues the sign-in.
        compose.onNodeWithText("请先阅读并同意《用户协议》及《隐私政策》").assertExists()
        compose.onNodeWithText("同意并继续").performClick()
        Stub.idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // The token is stored under sc_login_token with a "Bearer " prefix.
        assertTrue(AppPreferences.prefs.getString("sc_login_token", "")!!.startsWith("Bearer "))
        // A new user's nickname is 用户 plus the phone's last four digits; for example, 13912345678
        // gives 用户5678.
        assertEquals("用户" + phone.takeLast(4), LoginManager.userInfoLive.value?.nickname)
    }

    @Test
    fun phoneFormatEmptyCodeAndConsentAreCheckedBeforeAnyRequest() {
        open()
        // Five digits fail the phone check, which shows a toast before any request.
        field(0).performTextInput("12345")
        tapLogin()
        assertEquals("请输入正确的手机号", toast())

        val phone = Stub.newPhone()
        // The code is requested straight from the stub, so the app's own send button and countdown
        // are not involved.
        Stub.call("login/code?phone=$phone")
        field(0).performTextReplacement(phone)
        tapLogin()
        assertEquals("请输入验证码", toast())

        val code = Stub.call("debug/last_code?phone=$phone") as String
        field(1).performTextInput(code)
        tapLogin()
        // Dismisses the consent dialog that opens because the agreement is not ticked.
        compose.onNodeWithText("取消").performClick()
        Stub.idleUntil(500)
        // Cancelled consent: nothing was sent, the code is still unused at the server.
        assertFalse(LoginManager.isLoggedIn)
        assertEquals(code, Stub.call("debug/last_code?phone=$phone"))
    }

    @Test
    fun wrongCodeIsReportedAndTheUserStaysSignedOut() {
        val activity = open()
        val phone = Stub.newPhone()
        Stub.call("login/code?phone=$phone")
        field(0).performTextInput(phone)
        // A code the stub never issued, so the server answers with a failure.
        field(1).performTextInput("000000x")
        // Ticks the agreement, the only toggleable node, so the request goes out without the
        // consent dialog.
        compose.onNode(isToggleable()).performClick()
        tapLogin()
        Stub.idleUntil { toast()?.startsWith("登录失败") == true }
        assertTrue(toast()!!.startsWith("登录失败"))
        assertFalse(LoginManager.isLoggedIn)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun weChatSignInAsksConsentThenSaysWeChatIsMissing() {
        open()
        // WeChat sign-in also asks for consent first; once the user agrees, the app reports that
        // no WeChat client is installed here.
        compose.onNodeWithText("微信登录").performClick()
        compose.onNodeWithText("同意并继续").performClick()
        Stub.idleUntil(300)
        assertEquals("未安装微信客户端", toast())
    }
}
