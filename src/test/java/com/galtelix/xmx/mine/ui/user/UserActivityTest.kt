package com.galtelix.xmx.mine.ui.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.fanorfollow.UserFansOrFollowActivity
import com.galtelix.xmx.mine.ui.user.post.UserPostSearchActivity
import com.galtelix.xmx.repository.network.awaitResource
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import com.galtelix.xmx.mine.ui.user.comment.UserAllCommentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A user tapped in my follows list opens their page (its posts' pager shown at the default screen size, no summary
 * editing): name, follow state and post count; the button unfollows; 更多 → 屏蔽 blocks them and 解除屏蔽 lifts it; their
 * post's card wishes, follows and reports; my own page (though I block someone) lists my posts, its search row opens
 * their search, and 删除 deletes my post.
 */
@RunWith(RobolectricTestRunner::class)
class UserActivityTest {

    @Test
    fun aFollowedUsersPageShowsThemAndUnfollows() {
        TestBackend.init()
        val other = TestBackend.seed("user", """{"username":"晒单达人"}""").trim('[', ']', '"')
        TestBackend.seed("unboxing", """{"userId":"$other","title":"开箱","content":"好物","wishDetails":{"wishCount":4}}""")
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
        val screen = page.resources.displayMetrics
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        page.window.decorView.run { measure(exactly(screen.widthPixels), exactly(screen.heightPixels)); layout(0, 0, screen.widthPixels, screen.heightPixels) }
        assertTrue(page.findViewById<View>(R.id.vpContainer).height > screen.heightPixels / 4)
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnSummary).visibility)

        follow.performClick()
        TestBackend.waitFor("unfollowed") { follow.text.toString() == "关注" }
        assertFalse(TestBackend.table("like").contains(other))

        // 更多 → 屏蔽 blocks the user: the page shows 解除屏蔽 instead of the posts, which lifts it
        page.findViewById<View>(R.id.ivMore).performClick()
        TestBackend.waitFor("more sheet") { TestBackend.shown(page, "屏蔽") != null }
        TestBackend.shown(page, "屏蔽")!!.performClick()
        TestBackend.waitFor("block sheet") { TestBackend.shown(page, "屏蔽此内容") != null }
        TestBackend.shown(page, "屏蔽此内容")!!.performClick()
        TestBackend.waitFor("blocked") { page.findViewById<View>(R.id.vpContainer).visibility == View.GONE }
        TestBackend.shown(page, "解除屏蔽")!!.performClick()
        TestBackend.waitFor("unblocked") { page.findViewById<View>(R.id.vpContainer).visibility == View.VISIBLE }

        // their post's card: 想要 wishes it, 关注 follows its author, 举报 asks for the reason
        TestBackend.shown(page, "想要 4")!!.performClick()
        TestBackend.waitFor("wished") { TestBackend.shown(page, "想要 5") != null }
        card(page, "想要 5").findViewById<View>(R.id.tvFollow).performClick()
        TestBackend.waitFor("followed again") { TestBackend.table("like").contains(other) }
        card(page, "想要 5").findViewById<View>(R.id.tvMore).performClick()
        TestBackend.waitFor("report reasons") { TestBackend.shown(page, "广告") != null }

        // my own page lists my posts though I block someone; 删除 deletes my post; its search row, tapped, opens the search of my posts
        TestBackend.seed("block", """{"userId":"${me.id}","type":"user","typeId":"$other"}""")
        val post = TestBackend.seed("unboxing", """{"userId":"${me.id}","title":"我的开箱"}""").trim('[', ']', '"')
        val mine = Robolectric.buildActivity(UserActivity::class.java, Intent().putExtra("id", me.id)).setup().get()
        TestBackend.waitFor("my post") { TestBackend.shown(mine, "我的开箱") != null }
        card(mine, "我的开箱").findViewById<View>(R.id.tvMore).performClick()
        TestBackend.waitFor("my post deleted") { !TestBackend.table("unboxing").contains(post) && TestBackend.shown(mine, "我的开箱") == null }
        TestBackend.tap(mine.findViewById(R.id.rlSearch))
        var search: Intent? = null
        TestBackend.waitFor("post search opened") {
            search = search ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == UserPostSearchActivity::class.java.name }
            search != null
        }
        assertEquals(me.id, search!!.getStringExtra("userId"))
        // the 回复 tab's own tabs stand above its list
        mine.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContainer).setCurrentItem(3, false)
        TestBackend.waitFor("回复 shown") { mine.supportFragmentManager.fragments.any { it is UserAllCommentFragment && it.isResumed } }
        val replies = mine.supportFragmentManager.fragments.first { it is UserAllCommentFragment }.requireView()
        assertTrue(TestBackend.placed(replies.findViewById(R.id.tbLayout)).bottom <= IntArray(2).also(replies.findViewById<View>(R.id.vp)::getLocationInWindow)[1])
    }

    private fun card(page: UserActivity, text: String) =
        generateSequence(TestBackend.shown(page, text)) { it.parent as? View }.first { it.parent is RecyclerView }
}
