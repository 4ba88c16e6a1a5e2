/*
 * Drives the signed-in user info screen under Robolectric and checks each action twice: in the
 * app's LoginManager state and in what Stub reports the server holds. Before each test, Stub is
 * reset, a session is made and UserInfoActivity is launched. Each test acts through Compose nodes
 * or the platform dialog, then polls with Stub.idleUntil until the app state settles. Only then
 * does it read the server side through Stub.call. Stub.closeAll runs after every test.
 */
package com.cyvato.chuantushizi.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.manager.LoginManager
import com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    /**
     * The empty rule starts no activity of its own, so it attaches to whatever composition the
     * activity launched by Stub.launch sets up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned in signedIn before every test; reading it before that throws.
     */
    private lateinit var activity: UserInfoActivity

    @After
    fun close() = Stub.closeAll()

    @Before
    fun signedIn() {
        // Order matters: server and local state are cleared first, then a session is made, and
        // only then is the screen launched, so it opens with a session already present.
        Stub.reset()
        Stub.signIn()
        activity = Stub.launch(UserInfoActivity::class.java)
    }

    /**
     * Fetches the current user record from Stub with the active session; the cast fails the test
     * if the call returns anything but a JSONObject.
     */
    private fun serverUser() = Stub.call("user/info") as JSONObject

    /**
     * The nickname editor is a platform AlertDialog, not Compose, so after the row tap it is
     * reached through ShadowDialog.getLatestDialog and filled through its R.id.editText view
     * before the positive button confirms.
     */
    private fun nicknameDialog(text: String) {
        compose.onNodeWithText("昵称").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(com.cyvato.chuantushizi.R.id.editText)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun newNicknameIsSentAndShown() {
        nicknameDialog("小明")
        // Waiting on LoginManager.userInfoLive makes the server assertion below run only after the
        // update's round trip has reached the app.
        Stub.idleUntil { LoginManager.userInfoLive.value?.nickname == "小明" }
        assertEquals("小明", serverUser().getString("nickname"))
        compose.onNodeWithText("小明").assertExists()
    }

    @Test
    fun emptyNicknameIsRefusedBeforeAnyRequest() {
        val before = serverUser().getString("nickname")
        nicknameDialog("")
        // A request that must not happen can't be awaited, so a fixed span of 300 is let pass
        // before the checks.
        Stub.idleUntil(300)
        assertEquals("请输入新昵称", ShadowToast.getTextOfLatestToast())
        // The server still holds the nickname read before the attempt, so no update reached it.
        assertEquals(before, serverUser().getString("nickname"))
    }

    @Test
    fun pickedPictureBecomesTheAvatar() {
        // A tiny real PNG in the app's cache dir serves as the picked picture.
        val picture = File(activity.cacheDir, "me.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onNodeWithContentDescription("头像").performClick()
        // Robolectric records the picker intent instead of opening a gallery; receiveResult then
        // hands back a file Uri as if the user had chosen it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The server keeps a relative path beginning with files/avatar, while the app's copy is a
        // full http address, so the wait uses contains and the checks use startsWith on each side.
        Stub.idleUntil { LoginManager.userInfoLive.value?.avatar?.contains("files/avatar") == true }
        assertTrue(serverUser().getString("avatar").startsWith("files/avatar"))
        assertTrue(LoginManager.userInfoLive.value!!.avatar.startsWith("http"))
    }

    @Test
    fun logoutEndsTheSessionAtTheServerAndHere() {
        // The token is kept so the old session can be tried against the server after logout.
        val token = LoginManager.loginToken
        compose.onNodeWithText("退出登录").performClick()
        compose.onNodeWithText("确定要退出登录吗？").assertExists()
        // With the confirm dialog open, two nodes carry 退出登录; the code takes index 1 as the
        // dialog's confirm button and index 0 as the row behind it.
        compose.onAllNodesWithText("退出登录")[1].performClick()
        Stub.idleUntil { activity.isFinishing }
        assertFalse(LoginManager.isLoggedIn)
        // A failing call with the old token shows that the server dropped the session, not only
        // the app.
        assertTrue(runCatching { Stub.call("user/info", token) }.isFailure)
    }

    @Test
    fun deleteAccountRemovesTheUserAfterConfirming() {
        // The phone is read while the account still exists; after deletion the debug/vip lookup by
        // this phone must fail.
        val phone = serverUser().getString("phone")
        compose.onNodeWithText("注销账号").performClick()
        compose.onNodeWithText("确认注销").performClick()
        Stub.idleUntil { activity.isFinishing }
        assertFalse(LoginManager.isLoggedIn)
        // The server no longer knows the user.
        assertTrue(runCatching { Stub.call("debug/vip?phone=$phone") }.isFailure)
    }
}
