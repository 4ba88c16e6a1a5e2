package com.cyvato.chuantushizi.account

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.feedback.FeedbackActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private lateinit var activity: FeedbackActivity

    @After
    fun close() = Stub.closeAll()

    @Before
    fun open() {
        Stub.reset()
        activity = Stub.launch(FeedbackActivity::class.java)
    }

    /**
     * Clicks, then runs the main looper for 300 ms so the toast is posted. If no new toast was
     * shown, an earlier toast's text comes back.
     */
    private fun submit(): String? {
        activity.binding.submitButton.performClick()
        Stub.idleUntil(300)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun typeAndContentAreRequired() {
        // The type is checked before the content, so an empty form reports the missing type first.
        assertEquals("请选择反馈类型", submit())
        activity.binding.typeGroup.check(R.id.radio_ui)
        assertEquals("请输入您的问题或建议", submit())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun feedbackIsSentAndThePageCloses() {
        // The random phone number makes this content unique, so single() below finds only this
        // test's entry among feedback kept from earlier runs.
        val content = "识别结果有错字 " + Stub.newPhone()
        activity.binding.typeGroup.check(R.id.radio_suggest)
        activity.binding.contentInput.setText(content)
        activity.binding.contactInput.setText("qq 12345")
        activity.binding.submitButton.performClick()
        Stub.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("反馈已提交，我们将尽快处理", ShadowToast.getTextOfLatestToast())
        // The data is a JSON array of every feedback item the server holds; call fails unless the
        // answer's code is 200.
        val sent = Stub.call("debug/feedback") as JSONArray
        val mine = (0 until sent.length()).map { sent.getJSONObject(it) }.single { it.optString("content") == content }
        assertEquals("产品建议", mine.getString("type"))
        assertEquals("qq 12345", mine.getString("contact"))
    }

    @Test
    fun backClosesWithoutSending() {
        // Asserted with no idling, so the back button must finish the activity within the click
        // itself.
        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
