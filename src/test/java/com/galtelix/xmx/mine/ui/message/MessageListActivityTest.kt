/*
 * Opens the message list route for a user with one seeded comment message. Through TestBackend it
 * checks three things: that the row appears, that the server's copy is marked read, and that the
 * seal button is not shown for this message. The page is built from the intent the route starts.
 */
package com.galtelix.xmx.mine.ui.message

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 消息 row's route lists a comment left to me (no seal block under it), and the server counts it read from then on. */
@RunWith(RobolectricTestRunner::class)
class MessageListActivityTest {

    @Test
    fun myMessagesAreListedAndRead() {
        TestBackend.init()
        val me = TestBackend.login("135" + (10_000_000..99_999_999).random())
        TestBackend.seed("message", """{"toUserId":"${me.id}","type":"comment_topic","content":"写得真好","myContent":"我的开箱","user":{"username":"路人甲"}}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/message/list", Bundle())
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        TestBackend.waitFor("list started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvMessage)
        // Without an explicit measure and layout the RecyclerView may bind no rows. Doing both at
        // 1080 by 1920 on every poll lets the row's text be found once the data arrives.
        TestBackend.waitFor("message row") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); TestBackend.shown(page, "写得真好") != null }
        assertTrue(TestBackend.table("message").contains("\"read\":true"))
        assertFalse(page.findViewById<View>(R.id.btnSeal).isShown)
    }
}
