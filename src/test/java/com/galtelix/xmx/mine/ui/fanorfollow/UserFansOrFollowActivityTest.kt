/*
 * Covers two follow lists. In the first test, a user is followed through the API before the page
 * opens, and the page must list that user and unfollow them on the server. In the second, a tag is
 * followed the same way, and my own follows page must mark it as followed and size its list to the
 * pager. Each page is built from the intent that the router starts from a bare Activity. Polling
 * is done by settle, which returns at the latest after 15 s; the assertions after it decide the
 * outcome.
 */
package com.galtelix.xmx.mine.ui.fanorfollow

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** My follows page, opened by its route, lists the user I followed; its button unfollows on the server. My own follows page marks a followed tag as followed, its list over the whole page. */
@RunWith(RobolectricTestRunner::class)
class UserFansOrFollowActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun theFollowedUserIsListedAndCanBeUnfollowed() {
        TestBackend.init()
        val other = TestBackend.seed("user", """{"username":"被关注的人"}""").trim('[', ']', '"')
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        // The follow is made through the API and awaited, so it exists on the server before the
        // page loads.
        runBlocking { ApiServices.userService.followUser(other).awaitResource() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page is told to list follows, with the logged-in user's id.
        ARouter.getInstance().build("/mine/activity/fan/or/follow").withString("type", "follow")
            .withString("userId", me.id).navigation(from)
        var intent: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept in intent as soon as it appears.
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(UserFansOrFollowActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvContent)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // Exactly one row is expected: the only user followed by this fresh account.
        assertEquals(1, list.adapter!!.itemCount)
        // Measuring and laying out the list at 1080×1920 makes it create its row views, so
        // getChildAt(0) exists.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("被关注的人", row.findViewById<TextView>(R.id.tvUsername).text.toString())
        val follow = row.findViewById<TextView>(R.id.tvFollow)
        assertEquals(page.getString(R.string.mn_followed), follow.text.toString())

        follow.performClick()
        // The like table must no longer mention the other user's id once the unfollow reaches the
        // server.
        settle { !TestBackend.table("like").contains(other) }
        assertFalse(TestBackend.table("like").contains(other))
    }

    @Test
    fun aFollowedTagShowsFollowed() {
        TestBackend.init()
        TestBackend.login("135" + (10_000_000..99_999_999).random())
        val tag = TestBackend.seed("tag", """{"content":"关注的标签","type":"tag"}""").trim('[', ']', '"')
        // The tag is followed with kind "tag" and the seeded id, and awaited before the page
        // opens.
        runBlocking { ApiServices.userService.followTag("tag", tag).awaitResource() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This own-follows route takes no extras.
        ARouter.getInstance().build("/mine/activity/own/fan/or/follow").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(MineFollowedActivity::class.java, intent).setup().get()
        fun name() = TestBackend.shown(page, "关注的标签")

        settle { name() != null }
        // the list takes its page (not half of it, under an empty state frame)
        assertEquals(TestBackend.placed(page.findViewById(R.id.viewPager)).height(), TestBackend.placed(page.findViewById(R.id.rvContent)).height())
        // The row is taken as two levels above the view showing the tag's name.
        val row = name()!!.parent.parent as android.view.View
        assertEquals(page.getString(R.string.mn_followed), row.findViewById<TextView>(R.id.tvFollow).text.toString())
    }
}
