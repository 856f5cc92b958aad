package com.galtelix.xmx.home

import android.app.Activity
import android.content.Intent
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.home.ui.page.HomeContentFragment
import com.galtelix.xmx.home.ui.page.HomeContentMoreActivity
import com.galtelix.xmx.home.ui.page.HomeFlowFragment
import com.galtelix.xmx.home.ui.page.HomeFollowFragment
import com.galtelix.xmx.common.LoadFragmentActivity
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.HomeListBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The home tab (首页) of the main screen shows the parts of the home feed that the server holds. */
@RunWith(RobolectricTestRunner::class)
class HomeContentTest {

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    private fun startedFrom(from: Activity): Intent? {
        var started: Intent? = null
        idleUntil { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        return started
    }

    private fun start() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
    }

    @Test
    fun theHomeTabShowsTheSeededParts() {
        start()
        val tag = System.nanoTime()
        TestBackend.seed("home_list", """[{"order":1,"offset":0,"header":{"title":"今日好物$tag"},"items":{"data":[{"title":"台灯"}]}},
            {"order":2,"offset":0,"header":{"title":"限时团购$tag"}}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments[0] as HomeMainFragment
        val content = home.childFragmentManager.findFragmentById(R.id.flContent) as HomeContentFragment
        fun shown() = content.adapter.items.mapNotNull { (it as HomeListBean).header?.title }.filter { it.endsWith("$tag") }
        idleUntil { shown().size >= 2 }
        assertEquals(listOf("今日好物$tag", "限时团购$tag"), shown().distinct())
    }

    /** A part's "more" page (/home/activity/content, id = the part) lists the part's items. */
    @Test
    fun theMorePageListsThePartsItems() {
        start()
        val id = TestBackend.seed("home_list", """{"header":{"title":"台灯专场"},"items":{"data":[{"title":"台灯"},{"title":"落地灯"}]}}""")
            .trim('[', ']', '"')
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/home/activity/content").withString("id", id).navigation(from)
        val more = Robolectric.buildActivity(HomeContentMoreActivity::class.java, startedFrom(from)).setup().get()
        idleUntil { more.adapter.items.isNotEmpty() }
        assertEquals(listOf("台灯", "落地灯"), more.adapter.items.map { (it as HomeListBean.Data).title })
    }

    private fun hosted(path: String): Any {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/load/fragment").withString("path", path).navigation(from)
        return Robolectric.buildActivity(LoadFragmentActivity::class.java, startedFrom(from)).setup().get()
            .supportFragmentManager.fragments.single()
    }

    /** The follow page (/home/fragment/follow) lists the flow items of the users that the logged-in user follows. */
    @Test
    fun theFollowPageListsTheFollowedUsersItems() {
        start()
        val me = TestBackend.login("139" + (10_000_000..99_999_999).random()).id
        val tag = System.nanoTime()
        TestBackend.seed("like", """{"kind":"user","typeId":"friend$tag","userId":"$me"}""")
        TestBackend.seed("home_flow", """[{"mode":"topic","title":"关注的$tag","userId":"friend$tag"},
            {"mode":"topic","title":"陌生人的$tag","userId":"other$tag"}]""")
        val follow = hosted("/home/fragment/follow") as HomeFollowFragment
        idleUntil { follow.adapter.items.isNotEmpty() }
        assertEquals(listOf("关注的$tag"), follow.adapter.items.map { (it as HomeFlowItemBean).title }.distinct())
    }

    /** The activity flow (/home/fragment/flow, hosted by /common/activity/load/fragment) lists the flow's items. */
    @Test
    fun theFlowListsTheSeededItems() {
        start()
        val tag = System.nanoTime()
        TestBackend.seed("home_flow", """[{"mode":"topic","title":"晒晒书桌$tag"},{"mode":"image","title":"新品上架$tag"}]""")
        val flow = hosted("/home/fragment/flow") as HomeFlowFragment
        fun shown() = flow.adapter.items.map { (it as HomeFlowItemBean).title }.filter { it.endsWith("$tag") }
        idleUntil { shown().size >= 2 }
        assertEquals(setOf("晒晒书桌$tag", "新品上架$tag"), shown().toSet())
    }
}
