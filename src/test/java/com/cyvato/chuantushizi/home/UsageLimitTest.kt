/*
 * Tests FuncServiceManager's daily limits per service key. Uses are stored through
 * recordServiceUsage, checked through checkUsageThenRun, and read back as "used/limit" strings
 * from usageCounts. Each test first calls HomeFixture.reset with a limit list, because
 * FuncServiceManager keeps its state between tests. After every check the main looper is idled, so
 * a posted refusal toast or job has run before the asserts. The last test makes the same checks by
 * tapping the home screen tiles.
 */
package com.cyvato.chuantushizi.home

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import app.manager.FuncServiceManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.room.UsageRecord
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.ui.module.main.AppManager
import com.cyvato.chuantushizi.ui.module.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The daily limits: counted per service and day in Room, VIP from LoginManager, a refused run ends in the toast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class UsageLimitTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    /**
     * The empty rule launches no activity; the tile test builds MainActivity with Robolectric, and
     * this rule then finds its composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()

    /**
     * Stores `times` uses of the service key, one call each. runBlocking makes sure all of them
     * are done before the next assert reads a count.
     */
    private fun use(key: String, times: Int) = runBlocking { repeat(times) { FuncServiceManager.recordServiceUsage(serviceName = key) } }

    /** Runs through the limit check: whether the job ran. */
    private fun runs(scanType: ScanType? = null, key: String? = null): Boolean {
        // Set only by the job itself, so it stays false when the check refuses the run.
        var ran = false
        FuncServiceManager.checkUsageThenRun(scanType, null, key) { ran = true }
        // The job or the refusal toast may be posted to the main thread; idling runs it before
        // `ran` is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ran
    }

    @Test
    fun aJobWithoutServiceKeyIsNeverLimited() {
        // Every server limit gets a free limit of 0, so any keyed job would be refused. OCR and
        // ScanFile still run, and no toast appears.
        HomeFixture.reset(app, HomeFixture.serverLimits.map { it.copy(freeLimitPerDay = 0) })
        assertTrue(runs(ScanType.OCR))
        assertTrue(runs(ScanType.ScanFile))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDisabledOrMissingLimitLetsEveryUseThrough() {
        // The only limit is for translate, with its flag false. Handwrite has no entry at all.
        HomeFixture.reset(app, listOf(FuncServiceLimit("translate", false, 0)))
        use("translate", 5)
        assertTrue(runs(ScanType.Translate))
        assertTrue(runs(ScanType.Handwrite)) // no limit entry at all
        // A limit with its flag false gets no count string.
        assertNull(FuncServiceManager.usageCounts.value["translate"])
    }

    @Test
    fun theFreeLimitCountsTodaysUsesAndRefusesWithTheToastOnceReached() {
        // With the default limits, pdf2word allows two uses a day, as the "1/2" count shows.
        HomeFixture.reset(app)
        use("pdf2word", 1)
        assertEquals("1/2", FuncServiceManager.usageCounts.value["pdf2word"])
        assertTrue(runs(key = "pdf2word"))
        use("pdf2word", 1)
        assertEquals("2/2", FuncServiceManager.usageCounts.value["pdf2word"])
        // At 2/2 the run is refused. A user who is not VIP gets the toast with the VIP offer
        // added.
        assertFalse(runs(key = "pdf2word"))
        assertEquals("此功能没有足够的使用次数，充值vip获取更多使用次数", ShadowToast.getTextOfLatestToast())
        // the count is today's: yesterday's record is kept apart, and records older than 30 days are cleaned up
        val dao = FuncServiceManager.usageManager.usageRecordDao
        // Room refuses queries on the main thread, which is the thread a Robolectric test runs on.
        runBlocking(Dispatchers.IO) {
            // Nine uses stored under another day's key never show in today's "2/2", and the
            // cleanup removes that record.
            dao.upsert(UsageRecord("pdf2word_20000101", 9, 0L))
            FuncServiceManager.cleanExpiredUsageRecords()
            assertNull(dao.getRecord("pdf2word_20000101"))
            // Today's record, keyed by dayKey, survives the cleanup with its two uses.
            assertEquals(2, dao.getRecord(UsageRecordManager.dayKey("pdf2word"))!!.count)
        }
    }

    @Test
    fun aVipHasTheVipLimitOrNoneAndIsRefusedWithoutTheOffer() {
        // removeHandwrite: free limit 0, VIP limit 1. handwrite: free limit 0, no VIP limit
        // (null).
        HomeFixture.reset(app, listOf(FuncServiceLimit("removeHandwrite", true, 0, 1), FuncServiceLimit("handwrite", true, 0, null)))
        assertFalse(runs(ScanType.RemoveHandwrite)) // free limit 0: VIP only
        HomeFixture.vip(true)
        // The counts are computed again after the switch to VIP, so removeHandwrite now reads
        // against the VIP limit 1.
        FuncServiceManager.refreshServiceLimits()
        assertEquals("0/1", FuncServiceManager.usageCounts.value["removeHandwrite"])
        assertTrue(runs(ScanType.RemoveHandwrite))
        use("removeHandwrite", 1)
        assertFalse(runs(ScanType.RemoveHandwrite))
        // A VIP who is refused gets the shorter toast, with no offer.
        assertEquals("此功能没有足够的使用次数", ShadowToast.getTextOfLatestToast())
        use("handwrite", 10)
        assertTrue(runs(ScanType.Handwrite)) // no VIP limit
        // "*" stands for no limit, so ten uses still let the job run.
        assertEquals("10/*", FuncServiceManager.usageCounts.value["handwrite"])
    }

    @Test
    fun theHomeTilesShowTheCountsAndAVipOnlyTileRefuses() {
        HomeFixture.reset(app)
        use("pdf2word", 2)
        // Set before the activity is built, so it opens on the main view.
        AppManager.pageState.value = MainActivity.PageState.MainView
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("2/2").assertExists()
        // pdf2word is at 2/2, so this tap is refused with the first toast.
        compose.onNodeWithText("PDF转Word").performClick()
        // The VIP-only tile, with a free limit of 0, gives the second toast.
        compose.onNodeWithText("去除手写", substring = true).performClick() // the name ends in the VIP-only mark
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("此功能没有足够的使用次数，充值vip获取更多使用次数", ShadowToast.getTextOfLatestToast())
        // Neither refused tap opened a screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
