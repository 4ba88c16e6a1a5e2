package com.cyvato.chuantushizi

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.platform.AndroidUiDispatcher
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's main-thread dispatcher and frame clock keep the Choreographer of the test that first made them, while
 * Robolectric gives each test a new clock and an empty main looper. Pointed at this test's Choreographer, and no
 * longer waiting for a dispatch that was queued when the last test ended, Compose settles in every test of a class.
 */
class ComposeClockRule : TestWatcher() {
    override fun starting(description: Description) {
        val main = AndroidUiDispatcher.Main
        // Both the dispatcher and the frame clock keep their own choreographer field, so both are
        // pointed at this test's instance.
        listOf(main[ContinuationInterceptor], main[MonotonicFrameClock]).forEach {
            ReflectionHelpers.setField(it, "choreographer", Choreographer.getInstance())
        }
        // If these flags were left true, the dispatcher would wait for a callback that the new
        // empty looper never runs.
        ReflectionHelpers.setField(main[ContinuationInterceptor], "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(main[ContinuationInterceptor], "scheduledFrameDispatch", false)
    }
}
