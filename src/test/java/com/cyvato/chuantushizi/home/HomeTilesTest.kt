/*
 * Checks that each tile on MainActivity's home view starts the right screen. Camera tiles go
 * through the in-app rationale dialog and then the system CAMERA request, and open CameraActivity
 * with their ScanType. The PDF tiles open PDFConvertActivity with a ConvertTarget, or
 * PDFMergeActivity. The banner and icons open VipActivity or MineActivity. openHome resets
 * HomeFixture and sets AppManager.pageState to MainView before building the activity, so a value
 * left by another test cannot decide the page. Tests chain tap, rationale and answerSystem, then
 * read the next screen through started, which skips permission-request intents.
 */
package com.cyvato.chuantushizi.home

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import app.pdf.task.ConvertTarget
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.camera.CameraActivity
import com.cyvato.chuantushizi.ui.module.main.AppManager
import com.cyvato.chuantushizi.ui.module.main.MainActivity
import com.cyvato.chuantushizi.ui.module.mine.MineActivity
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity
import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each home tile opens its job: camera tiles through the permission dialogs, the others their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class HomeTilesTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
    /**
     * The activity that permission requests and their results go through in answerSystem.
     */
    private lateinit var home: MainActivity

    @Before
    fun openHome() {
        HomeFixture.reset(app)
        AppManager.pageState.value = MainActivity.PageState.MainView
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Taps a tile by its text, or by its description where its art has no text. */
    private fun tap(label: String) {
        // a VIP-only tile's name ends in the VIP mark, hence substring
        if (compose.onAllNodesWithText(label, substring = true).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNodeWithText(label, substring = true).performClick()
        } else {
            compose.onNodeWithContentDescription(label).performClick()
        }
        // Idling makes the dialogs or intents posted by the tap exist before the caller inspects
        // them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next screen started (the system permission dialog's intents are answered apart). */
    private fun started(): Intent? {
        var intent = shadowOf(app).nextStartedActivity
        // Drops the intents that the permission request itself posts. It returns null when no
        // other screen started.
        while (intent != null && intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) intent = shadowOf(app).nextStartedActivity
        return intent
    }

    private fun rationale(button: Int) {
        // Casting to AlertDialog makes the test fail if the latest dialog is some other kind.
        // button is BUTTON_POSITIVE or BUTTON_NEGATIVE.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system permission dialog's answer. */
    private fun answerSystem(granted: Boolean) {
        val request = shadowOf(home).lastRequestedPermission
        // Only CAMERA may have been requested. Granting it on the app as well keeps later
        // permission checks consistent with the answer.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The result goes straight into onRequestPermissionsResult with the request's own code,
        // the same path a real system answer takes.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cameraTileAsksThroughItsDialogThenOpensTheCameraInItsMode() {
        tap("拍照翻译")
        // After the tap only the rationale dialog is shown, so no screen has started yet. The
        // camera starts only after both dialogs accept.
        assertNull(started())
        rationale(DialogInterface.BUTTON_POSITIVE)
        answerSystem(granted = true)
        val camera = started()!!
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(ScanType.Translate, camera.getSerializableExtra("camera_type"))
    }

    @Test
    fun denyingInTheAppsDialogOrTheSystemsEndsInTheToast() {
        tap("文字识别")
        rationale(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("未获得权限，无法继续", ShadowToast.getTextOfLatestToast())
        // Both refusal paths end in the same toast. The reset keeps the first toast from
        // satisfying the second check.
        ShadowToast.reset()
        tap("文字识别")
        rationale(DialogInterface.BUTTON_POSITIVE)
        answerSystem(granted = false)
        assertEquals("未获得权限，无法继续", ShadowToast.getTextOfLatestToast())
        // After the system denial no camera screen may start.
        assertNull(started())
    }

    @Test
    fun withThePermissionEveryCameraTileOpensItsMode() {
        // With CAMERA granted up front no dialog appears, so each tap starts the camera directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        HomeFixture.vip(true) // removing handwriting is VIP-only on the stand-in server
        val tiles = listOf(
            "文字识别" to ScanType.OCR, "拍照翻译" to ScanType.Translate, "文件扫描" to ScanType.ScanFile,
            "身份证扫描" to ScanType.ScanIDCard, "票据识别" to ScanType.VatInvoice, "手写识别" to ScanType.Handwrite,
            "去除手写" to ScanType.RemoveHandwrite,
        )
        // The label is the assert message, so a failure names its tile. Each pass consumes its
        // started intent, leaving the queue empty for the next tile on the same home activity.
        for ((label, mode) in tiles) {
            tap(label)
            val camera = started()!!
            assertEquals(label, CameraActivity::class.java.name, camera.component!!.className)
            assertEquals(label, mode, camera.getSerializableExtra("camera_type"))
        }
    }

    @Test
    fun pdfTilesOpenTheirScreens() {
        // PDF转Word and PDF转图片 both open PDFConvertActivity and differ in the type extra, TO_WORD
        // or TO_IMAGE. The second tile is checked by that extra alone.
        tap("PDF转Word")
        started()!!.let {
            assertEquals(PDFConvertActivity::class.java.name, it.component!!.className)
            assertEquals(ConvertTarget.TO_WORD, it.getSerializableExtra("type"))
        }
        tap("PDF转图片")
        assertEquals(ConvertTarget.TO_IMAGE, started()!!.getSerializableExtra("type"))
        tap("PDF合并")
        assertEquals(PDFMergeActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun bannerAndVipIconOpenVipAndTheProfileIconOpensMine() {
        // 开通会员 and VIP both lead to VipActivity, matched by text or by description through tap. 我的
        // opens MineActivity.
        tap("开通会员")
        assertEquals(VipActivity::class.java.name, started()!!.component!!.className)
        tap("VIP")
        assertEquals(VipActivity::class.java.name, started()!!.component!!.className)
        tap("我的")
        assertEquals(MineActivity::class.java.name, started()!!.component!!.className)
    }
}
