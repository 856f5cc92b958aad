/*
 * Exercises the main screen's circle tabs: selecting a bottom-nav item, finding the list fragment
 * nested under that tab, and checking its rows against seeded data. The tabs are reached by index
 * in the main activity's fragment manager, and pages are found by a recursive search through child
 * fragment managers. Taps on rows and menu entries are checked through the intents they start,
 * usually read from the starting activity's shadow. startTheApp must run first, because it resets
 * the backend and initialises the application when Robolectric supplied a different application
 * class.
 */
package com.galtelix.xmx.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.business.treehole.TreeHoleActivity
import com.galtelix.xmx.business.userNeed.UserNeedMainActivity
import com.galtelix.xmx.circle.ui.bulletin.BulletinDetailActivity
import com.galtelix.xmx.circle.ui.home.CircleHomeFragment
import com.galtelix.xmx.circle.ui.topic.publish.TopicPublishActivity
import com.galtelix.xmx.circle.ui.unboxing.publish.UnboxingEditorPublishActivity
import com.galtelix.xmx.circle.ui.topic.TopicChildFragment
import com.galtelix.xmx.circle.ui.topic.TopicListFragment
import com.galtelix.xmx.circle.ui.unboxing.UnboxingListFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The circle tabs of the main screen: each CircleMainFragment shows its list of what the server holds, with the publish
 * menu of its type, and the 唠嗑 tab its topic menus and award banner (which opens its page); a 晒单 card follows and
 * reports, my own deletes my post. A bulletin's detail shows the bulletin and its comments; its comment bar opens the editor.
 */
@RunWith(RobolectricTestRunner::class)
class CircleListsTest {

    @Before
    fun startTheApp() {
        TestBackend.init()
        // MainAppInitializer runs only when the test application is not a BaseApplication, so app
        // setup happens once and is not done twice.
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
    }

    /**
     * The RecyclerView from the last shownTitles call, kept so a test can tap rows after reading
     * their titles.
     */
    private lateinit var rv: RecyclerView
    /**
     * The MainActivity built by shownTitles, kept so later lookups search the same screen.
     */
    private lateinit var main: MainActivity

    /**
     * This is a depth-first search: it returns f itself if it matches, otherwise the first match
     * found among its child fragments at any depth, or null.
     */
    private fun find(f: Fragment, page: (Fragment) -> Boolean): Fragment? =
        if (page(f)) f else f.childFragmentManager.fragments.firstNotNullOfOrNull { find(it, page) }

    /** Opens a bottom tab and waits (up to 5 s) for the list page picked to fill; answers the titles its rows show. */
    private fun shownTitles(tab: Int, index: Int, expected: Int, page: (Fragment) -> Boolean): List<String> {
        // Each call builds its own MainActivity, and the fields below are pointed at it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = tab
        var list: BaseListFragment<*, *>? = null
        // The loop runs at most 100 rounds with 50 ms of sleep each, about 5 s in all, and stops
        // early once the page holds at least the expected number of items.
        for (i in 0 until 100) {
            // Running the main looper lets pending fragment transactions and list updates land
            // before the lookup.
            ShadowLooper.idleMainLooper()
            // index selects the tab's top-level fragment; for example, 2 is the unboxing tab's
            // fragment in the test below.
            list = find(main.supportFragmentManager.fragments[index], page) as BaseListFragment<*, *>?
            if (list != null && list.items.size >= expected) break
            Thread.sleep(50)
        }
        // If no matching page appeared within the loop, the !! here fails the test.
        val rv = list!!.getRecyclerView()!!
        this.rv = rv
        this.main = main
        // The list is measured and then laid out 1080 wide and 5000 tall by hand, so its rows
        // exist as children before they are read.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 5000)
        // The titles come from each laid-out row's tvTitle, in on-screen order.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun unboxingTabListsThePosts() {
        val me = TestBackend.login("129" + (10_000_000..99_999_999).random())
        TestBackend.seed("user", """{"_id":"cu-u1","username":"晒单人"}""")
        // The three posts differ only in createdAt.sec, with 100, 200 and 300 after the same base,
        // so the newest-first order is 我的开箱, 开箱二, 开箱一.
        TestBackend.seed("unboxing", """[{"title":"开箱一","userId":"cu-u1","images":[],"videos":[],"createdAt":{"sec":4000000100,"ord":1}},
            {"title":"开箱二","userId":"cu-u1","images":[],"videos":[],"createdAt":{"sec":4000000200,"ord":1}},
            {"title":"我的开箱","userId":"${me.id}","images":[],"videos":[],"createdAt":{"sec":4000000300,"ord":1}}]""")
        // At least three items are required before reading, and only the first three titles are
        // compared.
        assertEquals(listOf("我的开箱", "开箱二", "开箱一"), shownTitles(R.id.navUnboxing, 2, 3) { it is UnboxingListFragment }.take(3))
        // a card's 关注 follows its author, its 举报 asks for the reason; 删除 on my own card deletes my post
        rv.getChildAt(1).findViewById<View>(R.id.tvFollow).performClick()
        // The follow counts only once a like row ties typeId cu-u1 to my user id.
        TestBackend.waitFor("author followed") { TestBackend.table("like").contains(""""typeId":"cu-u1","userId":"${me.id}"""") }
        // On another user's card, tvMore brings up the report choices, and one of them reads 广告.
        rv.getChildAt(1).findViewById<View>(R.id.tvMore).performClick()
        TestBackend.waitFor("report reasons") { TestBackend.shown(main, "广告") != null }
        // Row 0 is my own post, so the same tvMore there leads to deletion instead of a report.
        rv.getChildAt(0).findViewById<View>(R.id.tvMore).performClick()
        // The deletion must show on both sides: the post is gone from the server table and from
        // the screen.
        TestBackend.waitFor("my post deleted") { !TestBackend.table("unboxing").contains("我的开箱") && TestBackend.shown(main, "我的开箱") == null }
    }

    /** 唠嗑 shows a page per tag with the tag's topics, newest first; a tag without topics shows the empty page. */
    @Test
    fun topicTabShowsTheTopicsOfEachTag() {
        TestBackend.seed("user", """{"_id":"cu-u2","username":"唠嗑人"}""")
        // Two tags are seeded, and only cu好物 gets topics; cu空 is there to bring up the empty page.
        TestBackend.seed("tag", """[{"content":"cu空"},{"content":"cu好物"}]""")
        // createdAt.sec values of 100 and 200 put 话题二 above 话题一.
        TestBackend.seed("topic", """[{"title":"话题一","tag":"cu好物","content":"cu好物一","userId":"cu-u2","images":[],"createdAt":{"sec":100,"ord":1}},
            {"title":"话题二","tag":"cu好物","content":"cu好物二","userId":"cu-u2","images":[],"createdAt":{"sec":200,"ord":1}}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        // This finds the topic list page for a given tag inside the topic tab, which is fragment
        // index 3, or returns null if that page does not exist yet.
        fun page(tag: String) = find(main.supportFragmentManager.fragments[3]) { it is TopicListFragment && it.mTag == tag } as TopicListFragment?
        // the tag's page, as a swipe leaves it (a tab's smooth scroll runs only where frames are drawn)
        fun open(tag: String) = (page(tag)!!.parentFragment as TopicChildFragment).mBinding.vpContent
            .let { pager -> pager.setCurrentItem((0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == tag }, false) }
        // The titles come from whatever rows the tag page's list currently shows, as
        // TestBackend.rows returns them.
        fun shown() = TestBackend.rows(page("cu好物")!!.getRecyclerView()).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }
        // The cu好物 page exists only after the tag list has loaded and the pager has built its
        // pages.
        TestBackend.waitFor("no tag pages") { page("cu好物") != null }
        open("cu好物")
        // the newest on top; the older one once the list is scrolled to it
        TestBackend.waitFor("newest topic not shown") { shown().firstOrNull() == "话题二" }
        // Scrolling to position 1 brings the older topic into the laid-out rows.
        page("cu好物")!!.getRecyclerView().scrollToPosition(1)
        TestBackend.waitFor("older topic not shown") { "话题一" in shown() }
        open("cu空")
        // The empty tag's page must draw the app's empty-state string; the view?.let guard keeps
        // the check false until the page has a view.
        TestBackend.waitFor("no empty page") { page("cu空")!!.view?.let { TestBackend.drawn(it, main.getString(R.string.loadsir_empty_text)) } != null }
    }

    /** However many tags there are, each tag tab shows its words whole on one line; a touch on a tab opens its page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun eachTagTabShowsItsWordsAndOpensItsPage() {
        // Seven tags of different lengths are seeded, from one character to six, to test that
        // every tab fits its words on one line.
        TestBackend.seed("tag", """[{"content":"数码"},{"content":"闲聊"},{"content":"晒物"},{"content":"好价"},{"content":"问扔友就对了"},{"content":"闲"},{"content":"求助"}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        var child: TopicChildFragment? = null
        // The tab strip is found anew on each poll, and the wait ends once it has all seven tabs.
        TestBackend.waitFor("the tag tabs") { child = find(main.supportFragmentManager.fragments[3]) { it is TopicChildFragment } as TopicChildFragment?; (child?.mBinding?.tbLayout?.tabCount ?: 0) >= 7 }
        val tabs = child!!.mBinding.tbLayout
        // The longest tag's text must take exactly one line.
        assertEquals(1, (TestBackend.drawn(tabs, "问扔友就对了") as TextView).lineCount)
        TestBackend.tap(TestBackend.drawn(tabs, "闲")!!)
        // After the tap, the pager's current page must be the one titled 闲.
        assertEquals("闲", child!!.mBinding.vpContent.run { adapter!!.getPageTitle(currentItem) })
    }

    /** Taps the row that shows the text, on top of the main screen, and answers the screen that it opens. */
    private fun tapOpens(main: MainActivity, text: String): String? {
        TestBackend.waitFor("$text not shown") { TestBackend.shown(main, text) != null }
        (TestBackend.shown(main, text)!!.parent as View).performClick()
        var next: Intent? = null
        // The first started intent is kept once seen, so later polls do not replace it with null.
        TestBackend.waitFor("nothing opened") { next = next ?: shadowOf(main).nextStartedActivity; next != null }
        // This returns the started component's class name, or null if the intent names no
        // component.
        return next!!.component?.className
    }

    @Test
    fun theFloatingButtonsPublishMenuOpensTheEditorsAndTheTreeHole() {
        TestBackend.login("135" + (10_000_000..99_999_999).random())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This selects a bottom tab, waits until that tab's first child fragment is a resumed
        // CircleHomeFragment, and then taps its floating button to open the publish menu.
        fun menu(tab: Int, index: Int) {
            main.mBinding.bottomNav.selectedItemId = tab
            var home: CircleHomeFragment? = null
            TestBackend.waitFor("no circle home") {
                home = main.supportFragmentManager.fragments[index].childFragmentManager.fragments.firstOrNull() as CircleHomeFragment?
                home?.isResumed == true
            }
            home!!.mBinding.floatButton.performClick()
        }
        // On the unboxing tab, index 2, the menu's 晒单 entry must start the unboxing editor.
        menu(R.id.navUnboxing, 2)
        assertEquals(UnboxingEditorPublishActivity::class.java.name, tapOpens(main, "晒单"))
        // On the topic tab, index 3, one menu holds two entries, for the topic editor and for the
        // tree hole.
        menu(R.id.navTopic, 3)
        assertEquals(TopicPublishActivity::class.java.name, tapOpens(main, "动态"))
        assertEquals(TreeHoleActivity::class.java.name, tapOpens(main, "旺财树洞"))
    }

    @Test
    fun aTopicMenuEntryOpensItsPage() {
        val title = "求助${System.nanoTime()}"
        // The config holds one topic menu entry whose url is a route path; its title is made
        // unique with nanoTime so tapOpens finds only it.
        TestBackend.seed("config", """{"topicMenus":[{"title":"$title","url":"/user/need/activity/main","cover":"","tag":"","type":"","tab":""}]}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        assertEquals(UserNeedMainActivity::class.java.name, tapOpens(main, title))
    }

    @Test
    fun theTopicTabsAwardBannerOpensItsPage() {
        TestBackend.login("127" + (10_000_000..99_999_999).random())
        // The award activity's cover and url come from config; the url is checked as the extra
        // passed on.
        TestBackend.seed("config", """{"topicAwardActivity":{"cover":"award.png","url":"https://award.example/cu"}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        var child: TopicChildFragment? = null
        // The banner counts as ready only when it is shown and has a click listener, since a
        // visible but inert image would fail the tap.
        TestBackend.waitFor("the banner shown") { child = find(main.supportFragmentManager.fragments[3]) { it is TopicChildFragment } as TopicChildFragment?; child?.mBinding?.ivAward?.run { isShown && hasOnClickListeners() } == true }
        TestBackend.tap(child!!.mBinding.ivAward)
        var page: Intent? = null
        // The started intent is looked for first on the application and then on the main activity,
        // and the first one found is kept.
        TestBackend.waitFor("its page opened") { page = page ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(main).nextStartedActivity; page != null }
        assertEquals("https://award.example/cu", page!!.getStringExtra("url"))
    }

    @Test
    fun aBulletinsDetailShowsItAndItsComments() {
        TestBackend.login("128" + (10_000_000..99_999_999).random())
        TestBackend.seed("user", """{"_id":"cu-u3","username":"公告人"}""")
        // The bulletin gets one comment count, HTML content and a topic tab; its trimmed seed
        // reply becomes the id for the route and the comment.
        val id = TestBackend.seed("bulletin", """{"title":"cu公告","userId":"cu-u3","htmlContent":"<p>x</p>","commentCount":1,"tab":"topic"}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"bulletin","typeId":"$id","content":"cu公告评论","userId":"cu-u3"}""")
        // A bare Activity serves as the starting point, so the ARouter route's started intent can
        // be read from its shadow.
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/circle/activity/bulletin").withString("id", id).navigation(from)
        var next: Intent? = null
        TestBackend.waitFor("nothing opened") { next = next ?: shadowOf(from).nextStartedActivity; next != null }
        val page = Robolectric.buildActivity(BulletinDetailActivity::class.java, next).setup().get()
        TestBackend.waitFor("the bulletin and its comment") { page.binding.tvTitle.text.toString() == "cu公告" && page.adapter.items.isNotEmpty() }
        // Reflection reads BridgeWebView's private messageHandlers map, and the handler registered
        // as onXmxDetailLoadFinish is then called directly with "success" and a no-op callback,
        // standing in for the signal from the page's script.
        @Suppress("UNCHECKED_CAST") (com.github.lzyzsd.jsbridge.BridgeWebView::class.java.getDeclaredField("messageHandlers").apply { isAccessible = true }
            .get(page.webView) as Map<String, com.github.lzyzsd.jsbridge.BridgeHandler>)["onXmxDetailLoadFinish"]!!.handler("success") {}
        // The comment text must be drawn somewhere in the decor view, not merely held in the
        // adapter.
        TestBackend.waitFor("the page shown") { TestBackend.drawn(page.window.decorView, "cu公告评论") != null }
        TestBackend.placed(page.binding.tvTitle)
        TestBackend.tap(page.binding.viewCommentParent)
        // Tapping the comment bar must attach the activity's comment popup to the window.
        TestBackend.waitFor("the comment editor") { page.mCommentPopup.isAttachedToWindow }
        // The back control must be placed at least 24 wide.
        assertTrue(TestBackend.placed(page.binding.viewVnBack).width() >= 24)
    }
}
