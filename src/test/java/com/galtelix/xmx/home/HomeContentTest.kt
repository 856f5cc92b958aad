package com.galtelix.xmx.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.databinding.CirclePopupSealBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.home.ui.page.HomeContentFragment
import com.galtelix.xmx.home.ui.page.HomeContentMoreActivity
import com.galtelix.xmx.home.ui.detail.HomeFlowActivity
import com.galtelix.xmx.home.ui.page.HomeFlowFragment
import com.galtelix.xmx.home.ui.page.HomeFollowFragment
import com.galtelix.xmx.common.LoadFragmentActivity
import com.galtelix.xmx.common.view.tablayout.tab.XmxHomeTabView
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.HomeListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home tab (首页) of the main screen shows the parts of the home feed that the server holds. */
@RunWith(RobolectricTestRunner::class)
class HomeContentTest {

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    /** Lets answers still on their way (a second page asked for by mistake) arrive. */
    private fun settle() = repeat(30) { Thread.sleep(10); ShadowLooper.idleMainLooper() }

    private fun startedFrom(from: Activity): Intent? {
        var started: Intent? = null
        idleUntil { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        return started
    }

    private fun start() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
    }

    /** The main screen's 首页 once it shows the home tabs seeded now (the server lists them newest first, so first). */
    private fun home(tabs: String): HomeMainFragment {
        val count = TestBackend.seed("home_tab", tabs).split(",").size
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments[0] as HomeMainFragment
        idleUntil { home.mBinding.tbLayout.tabCount >= count }
        return home
    }

    /** The page of the home tab at [index] once the tab is chosen: the one page that the pager resumes. */
    private fun HomeMainFragment.page(index: Int): Fragment {
        mBinding.tbLayout.getTabAt(index)!!.select()
        var page: Fragment? = null
        idleUntil { page = childFragmentManager.fragments.singleOrNull { it.isResumed }; page != null }
        return page!!
    }

    private fun View.title() = findViewById<TextView>(R.id.tvTitle).text.toString()

    /** The text of the state page (LoadSir) over a list, if one shows. */
    private fun statePage(list: View) = (((list.parent as ViewGroup).getChildAt(1) as? ViewGroup)?.getChildAt(0) as? TextView)?.text

    /** 首页 shows a tab per home tab of the server, each the page its route names with its params; a tab without parts shows the empty page. */
    @Test
    fun theHomeTabsAreTheServersPages() {
        start()
        val tag = System.nanoTime()
        val home = home("""[{"name":"活动$tag","routeName":"/home/fragment/flow"},{"name":"关注$tag","routeName":"/home/fragment/follow"},
            {"name":"推荐$tag","routeName":"/home/fragment/content","routeParams":{"id":"g$tag","isFirst":true}}]""")
        assertEquals(listOf("推荐$tag", "关注$tag", "活动$tag"),
            (0..2).map { (home.mBinding.tbLayout.getTabAt(it)!!.customView as XmxHomeTabView).textView.text.toString() })
        val content = home.page(0) as HomeContentFragment
        val empty = content.getString(R.string.loadsir_empty_text)
        idleUntil { statePage(content.mBinding.refreshLayout) == empty }
        assertEquals(empty, statePage(content.mBinding.refreshLayout))
        assertEquals(listOf("g$tag", true), listOf(content.id, content.isFirst))
        assertTrue(home.page(1) is HomeFollowFragment && home.page(2) is HomeFlowFragment)
    }

    /** The home tab shows the seeded parts' rows; a pull loads them and the home tabs again, each row shows once and the header closes. */
    @Test
    fun theHomeTabShowsTheSeededPartsOnce() {
        start()
        val tag = System.nanoTime()
        TestBackend.seed("home_list", """[{"order":1,"offset":0,"header":{"title":"今日好物$tag"},"items":{"data":[{"title":"台灯"}]}},
            {"order":2,"offset":0,"header":{"title":"限时团购$tag"}}]""")
        val home = home("""{"name":"推荐","routeName":"/home/fragment/content","routeParams":{"isFirst":true}}""")
        val content = home.page(0) as HomeContentFragment
        fun shown() = TestBackend.rows(content.getRecyclerView()).map { it.title() }.filter { it.endsWith("$tag") }
        idleUntil { shown().size >= 2 }
        assertEquals(listOf("今日好物$tag", "限时团购$tag"), shown())
        // a tab added since (the oldest, so last): the reload that the pull asks for keeps this page
        val tabs = home.mBinding.tbLayout.tabCount
        TestBackend.seed("home_tab", """{"name":"关注$tag","routeName":"/home/fragment/follow","createdAt":{"sec":1,"ord":1}}""")
        content.mBinding.refreshLayout.autoRefresh()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        idleUntil { home.mBinding.tbLayout.tabCount > tabs }
        settle()
        assertEquals(listOf("今日好物$tag", "限时团购$tag"), shown())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, content.mBinding.refreshLayout.state)
    }

    /** A part's header on the home tab opens its "more" page (/home/activity/content, id = the part), which lists the part's items. */
    @Test
    fun thePartsHeaderOpensItsMorePage() {
        start()
        val title = "台灯专场" + System.nanoTime()
        TestBackend.seed("home_list", """{"order":0,"offset":0,"header":{"title":"$title"},"items":{"data":[{"title":"台灯"},{"title":"落地灯"}]}}""")
        val content = home("""{"name":"首页","routeName":"/home/fragment/content"}""").page(0) as HomeContentFragment
        val main = content.requireActivity()
        val rv = content.getRecyclerView()
        var header: TextView? = null
        idleUntil {
            rv.measure(0, 0); rv.layout(0, 0, 1080, 20000)
            header = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle) }.firstOrNull { it.text == title }
            header != null
        }
        header!!.performClick()
        val more = Robolectric.buildActivity(HomeContentMoreActivity::class.java, startedFrom(main)).setup().get()
        idleUntil { more.adapter.items.isNotEmpty() }
        assertEquals(listOf("台灯", "落地灯"), more.adapter.items.map { (it as HomeListBean.Data).title })
    }

    private fun hosted(path: String): Any {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/load/fragment").withString("path", path).navigation(from)
        return Robolectric.buildActivity(LoadFragmentActivity::class.java, startedFrom(from)).setup().get()
            .supportFragmentManager.fragments.single()
    }

    /** The follow page (/home/fragment/follow, a home tab) lists the flow items of the users that the logged-in user follows. */
    @Test
    fun theFollowPageListsTheFollowedUsersItems() {
        start()
        val me = TestBackend.login("139" + (10_000_000..99_999_999).random()).id
        val tag = System.nanoTime()
        TestBackend.seed("like", """{"kind":"user","typeId":"friend$tag","userId":"$me"}""")
        TestBackend.seed("home_flow", """[{"mode":"topic","title":"关注的$tag","userId":"friend$tag"},
            {"mode":"topic","title":"陌生人的$tag","userId":"other$tag"}]""")
        val follow = home("""{"name":"关注","routeName":"/home/fragment/follow"}""").page(0) as HomeFollowFragment
        idleUntil { follow.adapter.items.isNotEmpty() }
        settle()
        assertEquals(listOf("关注的$tag"), follow.adapter.items.map { (it as HomeFlowItemBean).title })
    }

    /** A followed user's item of mode banner is listed and shown like the others. */
    @Test
    fun theFollowPageShowsABannerItem() {
        start()
        val me = TestBackend.login("139" + (10_000_000..99_999_999).random()).id
        val tag = System.nanoTime()
        TestBackend.seed("like", """{"kind":"user","typeId":"friend$tag","userId":"$me"}""")
        TestBackend.seed("home_flow", """{"mode":"banner","title":"横幅$tag","userId":"friend$tag"}""")
        val follow = home("""{"name":"关注","routeName":"/home/fragment/follow"}""").page(0) as HomeFollowFragment
        idleUntil { follow.adapter.items.isNotEmpty() }
        settle()
        assertEquals(listOf("横幅$tag"), TestBackend.rows(follow.mBinding.rvContent).map { it.title() })
    }

    /** Logged out, the follow page shows its not-logged-in page and lists nothing. */
    @Test
    fun theFollowPageAsksToLogInWhenLoggedOut() {
        start()
        TestBackend.seed("home_flow", """{"mode":"topic","title":"推荐的${System.nanoTime()}"}""")
        val follow = home("""{"name":"关注","routeName":"/home/fragment/follow"}""").page(0) as HomeFollowFragment
        settle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hc_not_login_text), statePage(follow.mBinding.refreshLayout))
        assertEquals(0, follow.adapter.items.size)
    }

    /** The activity flow (/home/fragment/flow, a home tab) shows the flow's rows; a home activity's row opens its detail page. */
    @Test
    fun theFlowShowsTheSeededRows() {
        start()
        val tag = System.nanoTime()
        TestBackend.seed("home_flow", """[{"mode":"topic","title":"晒晒书桌$tag"},{"mode":"image","title":"新品上架$tag","type":"home_activity","typeId":"a$tag"}]""")
        val flow = home("""{"name":"活动","routeName":"/home/fragment/flow"}""").page(0) as HomeFlowFragment
        fun shown() = TestBackend.rows(flow.getRecyclerView()).map { it.title() }.filter { it.endsWith("$tag") }
        idleUntil { shown().size >= 2 }
        settle()
        assertEquals(listOf("新品上架$tag", "晒晒书桌$tag"), shown())
        TestBackend.rows(flow.getRecyclerView()).first { it.title() == "新品上架$tag" }.performClick()
        assertEquals(HomeFlowActivity::class.java.name, startedFrom(flow.requireActivity())!!.component!!.className)
    }

    /**
     * A topic's row in the flow opens the seal popup of the seal provider (/circle/service/common/seal): its
     * seal drops in, the seal reaches the server, and the same topic can't be sealed twice.
     */
    @Test
    fun aFlowRowSealsItsTopicOnce() {
        start()
        TestBackend.login("136" + (10_000_000..99_999_999).random())
        val tag = System.nanoTime()
        TestBackend.seed("home_flow", """{"mode":"topic","type":"topic","typeId":"t$tag","title":"盖章的$tag","topic":{"_id":"t$tag","user":{"objectId":"a$tag","username":"作者"}}}""")
        val flow = hosted("/home/fragment/flow") as HomeFlowFragment
        val decor = flow.requireActivity().window.decorView as ViewGroup
        fun sealPopup(): SealPopup {
            val rv = flow.getRecyclerView()
            var row: View? = null
            idleUntil {
                rv.measure(0, 0); rv.layout(0, 0, 1080, 20000)
                row = (0 until rv.childCount).map(rv::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == "盖章的$tag" }
                row != null
            }
            val before = (0 until decor.childCount).map(decor::getChildAt)
            row!!.findViewById<View>(R.id.tvSeal).performClick()
            var popup: SealPopup? = null
            idleUntil { popup = (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<SealPopup>().firstOrNull { it !in before }; popup != null }
            return popup!!
        }
        val first = sealPopup().mBinding as CirclePopupSealBinding
        idleUntil { first.tvGetSealTip.text.endsWith("每天仅有3次盖章机会！") }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(first.btnSeal.isShown && first.ivClose.isShown)
        first.btnSeal.performClick()
        idleUntil { TestBackend.table("seal").contains("t$tag") }

        val popup = sealPopup()
        val again = popup.mBinding as CirclePopupSealBinding
        idleUntil { again.tvSealChance.text.startsWith("今日还剩余2次") }
        again.btnSeal.performClick()
        val answer = (popup.mViewModel as CircleViewModel).topicResult
        idleUntil { answer.value != null }
        assertEquals("ta已经收到你的勋章啦~", answer.value!!.error!!.message)
        assertEquals(1, Regex("\"t$tag\"").findAll(TestBackend.table("seal")).count())
    }
}
