/*
 * Drives the feedback page end to end. A fresh user is logged in on TestBackend, the feedback
 * route is followed from a bare activity, and the intent that routing starts is used to build the
 * page. The test then types and submits feedback, waits for the page to finish, and looks for the
 * text in the backend's feedback table.
 */
package com.galtelix.xmx.mine.ui.feedback

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Feedback written on its page reaches the server, and the page closes. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    /**
     * Polls the condition until it holds or 15 seconds pass, idling the main looper and sleeping 5
     * ms between checks. On timeout it returns quietly, so the assertion after it is what reports
     * the failure.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun feedbackIsSent() {
        TestBackend.init()
        // A random 8-digit tail after "128" gives an 11-digit number such as 12812345678, so each
        // run most likely logs in a new user.
        TestBackend.login("128" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/feedback")
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue, so it is kept the moment
        // it first appears; a later read would not return it again.
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(FeedBackActivity::class.java, intent).setup().get()
        assertEquals("反馈内容", page.findViewById<EditText>(R.id.etFeedback).hint.toString())
        page.findViewById<EditText>(R.id.etFeedback).setText("签到页面加载有点慢")
        page.findViewById<TextView>(R.id.btnSubmit).performClick()
        settle { page.isFinishing }
        assertTrue(page.isFinishing)
        assertTrue(TestBackend.table("feedback").contains("签到页面加载有点慢"))
    }
}
