/*
 * Checks a system message's detail page against TestBackend. A message addressed to the logged-in
 * user is seeded unread, then fetched back through the app's own systemMessages call, so the page
 * receives the same object type the list passes. The page must show the title and content and flip
 * statusRead on the server. After delete and the dialog's 是, it must finish with the record gone.
 */
package com.galtelix.xmx.mine.ui.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A system message opened as its list row opens it shows its text, the server marks it read, and deleting it closes the page. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun anUnreadMessageIsShownAndMarkedRead() {
        TestBackend.init()
        val me = TestBackend.login("131" + (10_000_000..99_999_999).random())
        // The seed result is stripped of surrounding brackets and quotes to give the bare id. Both
        // the lookup below and the final absence check use that id.
        val id = TestBackend.seed("system_message", """{"title":"系统通知","content":"您的晒单已通过审核","statusRead":false,"toUserId":"${me.id}"}""")
            .trim('[', ']', '"')
        // awaitResource runs inside runBlocking, so the messages are loaded before navigation
        // starts. first throws if the seeded id is not among the returned messages.
        val message = runBlocking { ApiServices.homeService.systemMessages().awaitResource() }.data!!.first { it.id == id }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/message/detail", Bundle().apply {
            putSerializable("message", message)
            putString("title", message.title)
        })
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        assertEquals("系统通知", page.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("您的晒单已通过审核", page.findViewById<TextView>(R.id.textContent).text.toString())
        // The read flag is polled rather than checked once, because it is written by a request the
        // page makes on its own.
        settle { TestBackend.table("system_message").contains("\"statusRead\":true") }
        assertTrue(TestBackend.table("system_message").contains("\"statusRead\":true"))

        page.findViewById<android.view.View>(R.id.btnDelete).performClick()
        // Delete first raises a confirmation; shown returns null until a view with the text 是
        // exists, and clicking that view confirms the delete.
        settle { TestBackend.shown(page, "是") != null }
        TestBackend.shown(page, "是")!!.performClick()
        settle { page.isFinishing }
        assertTrue(page.isFinishing)
        // The bare id no longer appearing anywhere in the table shows the record was removed, not
        // just flagged.
        assertFalse(TestBackend.table("system_message").contains(id))
    }

}
