/*
 * Starts MainActivity under Robolectric and follows the privacy prompt through to the home page.
 * AppManager.pageState is set back to Privacy before each test, because it outlives activities.
 * Agreeing stores sc_is_agree_to_agreement in AppPreferences, and a later launch skips the prompt.
 * Declining finishes the activity and writes no agreement.
 */
package com.cyvato.chuantushizi.ui.module.main

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.manager.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun freshProcess() {
        // AppManager's page state lives as long as the process; each test starts a new one.
        AppManager.pageState.value = MainActivity.PageState.Privacy
    }

    private fun waitForHome() {
        // Idles the main looper on each poll so the loading steps can run; gives up after 10 s.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            AppManager.pageState.value == MainActivity.PageState.MainView
        }
        // Checks that the home page really rendered, not only that the state changed.
        compose.onNodeWithText("PDF转Word").assertExists()
    }

    @Test
    fun agreeLeadsThroughLoadingToHomeAndLaterLaunchesSkipPrivacy() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("个人信息保护指引").assertExists()
        compose.onNodeWithText("同意").performClick()
        assertTrue(AppPreferences.prefs.getBoolean("sc_is_agree_to_agreement", false))
        waitForHome()
        compose.onNodeWithText("身份证扫描").assertExists()
        // the stand-in server's limits (stubs/server/data.json) show in the tiles: PDF to Word is free twice a day
        compose.waitUntil(5_000) { compose.onAllNodesWithText("0/2").fetchSemanticsNodes().isNotEmpty() }

        // Tears down the first activity and resets pageState the way a new process would, so only
        // the stored preference can make the next launch skip the prompt.
        first.pause().stop().destroy()
        AppManager.pageState.value = MainActivity.PageState.Privacy
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("个人信息保护指引").assertDoesNotExist()
        waitForHome()
    }

    @Test
    fun disagreeClosesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText("不同意").performClick()
        assertTrue(activity.isFinishing)
        // The default false is returned, meaning no agreement was stored.
        assertEquals(false, AppPreferences.prefs.getBoolean("sc_is_agree_to_agreement", false))
    }
}
