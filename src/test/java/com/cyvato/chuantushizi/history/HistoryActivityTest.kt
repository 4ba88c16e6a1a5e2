/*
 * Drives the history screen under Robolectric against the server reached through Stub. Each test
 * signs in, seeds entries with getScanKingApi().addHistory, launches HistoryActivity, and then
 * checks its state (historyItems, loadMoreEnd, isDownloading, bottomDrawerState, contentText)
 * together with what Compose renders. The helpers share the lateinit fields phone and activity. So
 * signedIn has to run before addText or becomeVip, and open has to run before any check on
 * activity. Server-side results are read back with serverNames, and local effects through
 * ShadowToast and the shadowed content resolver.
 */
package com.cyvato.chuantushizi.history

import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import app.manager.LoginManager
import com.cyvato.chuantushizi.account.Stub
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.history.HistoryActivity
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    /**
     * createEmptyComposeRule starts no activity of its own, so the tests find the screen that
     * Stub.launch opened inside open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set from Stub.signIn for each test, and passed by becomeVip to the debug/vip call, so VIP is
     * granted to this test's account only.
     */
    private lateinit var phone: String
    /**
     * Assigned only in open. Reading it in a test before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: HistoryActivity

    /**
     * Calls Stub.closeAll after every test, whether the test passed or failed.
     */
    @After
    fun close() = Stub.closeAll()

    /**
     * Stub.reset comes before Stub.signIn, so each test starts clean with its own sign-in.
     * aFailedLoadIsReported calls reset again to undo this sign-in.
     */
    @Before
    fun signedIn() {
        Stub.reset()
        phone = Stub.signIn()
    }

    /** Saves a history entry through the app's own API, as the scan and PDF screens do. */
    private fun addText(name: String, lines: String = "[\"第一行\",\"第二行\"]") =
        Stub.onIo { getScanKingApi().addHistory(1, name, json = MultipartBody.Part.createFormData("json", lines)) }

    /**
     * Saves the entry with type 4 and an image form part, where addText uses type 1 and a json
     * part. The bytes come from the inline Base64 text, so the test needs no asset file.
     */
    private fun addImage(name: String) = Stub.onIo {
        val png = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"
        )
        getScanKingApi().addHistory(4, name, file = MultipartBody.Part.createFormData("image", "$name.png", png.toRequestBody("image/png".toMediaType())))
    }

    /**
     * Grants 30 days on the server, then refreshes LoginManager so the app's cached user reflects
     * it. The assertion fails early if the refresh did not take.
     */
    private fun becomeVip() {
        Stub.call("debug/vip?phone=$phone&days=30")
        Stub.onIo { LoginManager.refreshUserInfo() }
        assertTrue(LoginManager.isVipActive)
    }

    /**
     * With loaded > 0 it waits until at least that many entries have arrived, so callers can index
     * historyItems straight away. With the default 0 it returns without waiting.
     */
    private fun open(loaded: Int = 0): HistoryActivity {
        activity = Stub.launch(HistoryActivity::class.java)
        if (loaded > 0) Stub.idleUntil { activity.historyItems.size >= loaded }
        return activity
    }

    /** Taps the icon of the row numbered [row] (HistoryActivity.HistoryItem). */
    private fun tapIcon(description: String, row: Int = 0) {
        // row picks among all nodes with that description, one per list row. Stub.idleUntil(500)
        // then lets the tap's follow-up work run before the caller checks anything.
        compose.onAllNodesWithContentDescription(description)[row].performClick()
        Stub.idleUntil(500)
    }

    /**
     * Reads up to 50 entries straight from the server, bypassing the screen, and returns their
     * names in the server's order.
     */
    private fun serverNames(): List<String> {
        val page = Stub.call("history/list?page=1&size=50") as JSONObject
        val items = page.getJSONArray("data")
        return (0 until items.length()).map { items.getJSONObject(it).getString("name") }
    }

    /**
     * Seeds 23 entries. The first page holds 20 with 记录23 first, because entries come newest
     * first. The second page adds the remaining 3, ending with 记录1, after which loadMoreEnd must
     * be true.
     */
    @Test
    fun entriesArePagedTwentyAtATimeNewestFirstUntilTheLastPage() {
        repeat(23) { addText("记录${it + 1}") }
        open(loaded = 20)
        assertEquals(20, activity.historyItems.size)
        assertEquals("记录23", activity.historyItems.first().name)
        assertFalse(activity.loadMoreEnd.value)
        compose.onNodeWithText("记录23").assertExists()

        // Index 20 is one past the last loaded row. The test relies on scrolling there to request
        // page two.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
        Stub.idleUntil { activity.historyItems.size == 23 }
        assertEquals("记录1", activity.historyItems.last().name)
        assertTrue(activity.loadMoreEnd.value)  // the end flag: no more pages are asked for
    }

    @Test
    fun anEmptyHistoryShowsOnlyTheHeaderAndStopsLoading() {
        // With nothing seeded there are no items to wait for, so the wait is on loadMoreEnd alone.
        open()
        Stub.idleUntil { activity.loadMoreEnd.value }
        assertTrue(activity.historyItems.isEmpty())
        assertTrue(activity.loadMoreEnd.value)
    }

    @Test
    fun aFailedLoadIsReported() {
        Stub.reset()  // no token: the server refuses the list
        open()
        Stub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // Only the prefix 加载失败 is checked, so any detail the screen appends after it still passes.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载失败"))
    }

    @Test
    fun deleteRemovesTheEntryHereAndAtTheServer() {
        addText("留下")
        addText("删掉")
        open(loaded = 2)
        // Entries come newest first, so row 0 is 删掉, added last. Afterwards both the screen list
        // and the server list must hold only 留下.
        tapIcon("删除", row = 0)
        Stub.idleUntil { activity.historyItems.size == 1 }
        assertEquals(listOf("留下"), activity.historyItems.map { it.name })
        assertEquals(listOf("留下"), serverNames())
    }

    @Test
    fun aFailedDeleteIsReportedAndTheEntryStays() {
        addText("已在别处删除")
        open(loaded = 1)
        // Deletes the entry at the server without going through the screen. The screen still lists
        // it, so its own delete request fails and the entry must stay in historyItems.
        Stub.call("history/delete?id=${activity.historyItems[0].id}")
        tapIcon("删除")
        Stub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("历史记录删除失败", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.historyItems.size)
    }

    @Test
    fun downloadingNeedsVip() {
        addImage("照片")
        open(loaded = 1)
        tapIcon("下载到手机")
        assertEquals("历史记录需要开通VIP才可查看", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity reads the intents recorded by the shadow of activity, so only
        // screens started from this activity count.
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aVipDownloadsTheFileToDownloads() {
        becomeVip()
        addImage("照片")
        open(loaded = 1)
        tapIcon("下载到手机")
        // Once isDownloading is false, the last insert recorded by the shadowed resolver is taken
        // as the saved file.
        Stub.idleUntil { !activity.isDownloading.value }
        val saved = shadowOf(activity.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.uri)
        // _display_name and relative_path are MediaStore column keys. The generated name is read
        // back rather than predicted, then checked for the IMG_ prefix and the .png suffix.
        val name = saved.contentValues.getAsString("_display_name")
        assertEquals(Environment.DIRECTORY_DOWNLOADS, saved.contentValues.getAsString("relative_path"))
        compose.onNodeWithText("/Download/$name").assertExists()
        // A copy with the same name must also sit in the app's external Pictures directory and
        // must not be empty.
        val copy = java.io.File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        assertTrue(name.startsWith("IMG_") && name.endsWith(".png") && copy.length() > 0)
    }

    @Test
    fun aTextEntryIsExportedTrimmedAndSharedThroughTheDrawer() {
        becomeVip()
        addText("识字结果")
        open(loaded = 1)
        tapIcon("下载到手机")
        Stub.idleUntil { !activity.isDownloading.value }
        val name = shadowOf(activity.contentResolver).insertStatements.last().contentValues.getAsString("_display_name")
        // A text entry is exported to the external Documents directory. The file holds the two
        // strings of the json array joined by a newline, with no brackets or quotes.
        val txt = java.io.File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name)
        assertEquals("第一行\n第二行", txt.readText())

        // The test expects a 确定 button after the download and taps it before the share icon.
        compose.onNodeWithText("确定").performClick()
        tapIcon("分享文件")
        Stub.idleUntil { activity.bottomDrawerState.isOpen }
        // The drawer's contentText must match the exported file's trimmed text.
        assertEquals("第一行\n第二行", activity.contentText)
        compose.onNodeWithText("分享到微信").performClick()
        Stub.idleUntil { activity.bottomDrawerState.isClosed }
        // On Robolectric the share target's app is absent, so the drawer closes and this toast is
        // the expected outcome.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }
}
