package com.galtelix.xmx.mine.ui.user

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.fanorfollow.UserFansOrFollowActivity
import com.galtelix.xmx.repository.network.awaitResource
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user tapped in my follows list opens their page: name, follow state and post count; the button unfollows. */
@RunWith(RobolectricTestRunner::class)
class UserActivityTest {

    @Test
    fun aFollowedUsersPageShowsThemAndUnfollows() {
        TestBackend.init()
        val other = TestBackend.seed("user", """{"username":"晒单达人"}""").trim('[', ']', '"')
        TestBackend.seed("unboxing", """{"userId":"$other","title":"开箱","content":"好物"}""")
        val me = TestBackend.login("137" + (10_000_000..99_999_999).random())
        runBlocking { ApiServices.userService.followUser(other).awaitResource() }

        val follows = Robolectric.buildActivity(UserFansOrFollowActivity::class.java,
            Intent().putExtra("type", "follow").putExtra("userId", me.id)).setup().get()
        val list = follows.findViewById<RecyclerView>(R.id.rvContent)
        TestBackend.waitFor("follows") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        var intent: Intent? = null
        TestBackend.waitFor("user page started") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.also { intent = it } != null }

        val page = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        val name = page.findViewById<TextView>(R.id.tvName)
        val tabs = page.findViewById<TabLayout>(R.id.tbLayout)
        TestBackend.waitFor("user info and posts") { name.text.toString() == "晒单达人" && tabs.getTabAt(0)?.text == "晒单(1条)" }
        val follow = page.findViewById<TextView>(R.id.tvFollow)
        assertEquals("已关注", follow.text.toString())

        follow.performClick()
        TestBackend.waitFor("unfollowed") { follow.text.toString() == "关注" }
        assertFalse(TestBackend.table("like").contains(other))
    }
}
