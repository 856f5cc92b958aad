/*
 * Seeds an unboxing post and my comment on it, opens the comments page through its route from a
 * bare Activity, and waits for the unboxing tab's list to fill. It then checks that the list is as
 * tall as the pager and that its first row shows the comment text.
 */
package com.galtelix.xmx.mine.ui.user.comment

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** My comments page lists, over its whole page, the comment I left on an unboxing post. */
@RunWith(RobolectricTestRunner::class)
class UserCommentActivityTest {

    /**
     * Idles the main looper every 5 ms until the condition holds or 15 s pass; it returns quietly
     * on timeout, leaving the assertions to fail.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun myUnboxingCommentIsListed() {
        TestBackend.init()
        val me = TestBackend.login("126" + (10_000_000..99_999_999).random())
        val post = TestBackend.seed("unboxing", """{"title":"新耳机开箱"}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"unboxing","typeId":"$post","userId":"${me.id}","content":"音质真不错"}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/comment")
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // Built from the captured intent, so the page gets whatever extras the route adds.
        val page = Robolectric.buildActivity(UserCommentActivity::class.java, intent).setup().get()
        val tab = page.supportFragmentManager.fragments.first { it.arguments?.getString("type") == "unboxing" }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvList)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // the list takes its page (not half of it, beside an empty state frame)
        assertEquals(TestBackend.placed(page.findViewById(R.id.vp)).height(), TestBackend.placed(list).height())
        // Laid out by hand only after the height check, so getChildAt(0) has a row without
        // changing the heights compared above.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("音质真不错", list.getChildAt(0).findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
