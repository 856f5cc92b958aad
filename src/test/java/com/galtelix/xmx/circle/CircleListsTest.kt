package com.galtelix.xmx.circle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.circle.ui.topic.TopicListFragment
import com.galtelix.xmx.circle.ui.unboxing.UnboxingListFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The circle tabs of the main screen: each CircleMainFragment shows its list of what the server holds; a 晒单 card follows and reports. */
@RunWith(RobolectricTestRunner::class)
class CircleListsTest {

    @Before
    fun startTheApp() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
    }

    private lateinit var rv: RecyclerView
    private lateinit var main: MainActivity

    /** Opens a bottom tab and waits (up to 5 s) for the list page picked to fill; answers the titles its rows show. */
    private fun shownTitles(tab: Int, index: Int, expected: Int, page: (Fragment) -> Boolean): List<String> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = tab
        val host = main.supportFragmentManager.fragments[index] as CircleMainFragment
        fun find(f: Fragment): Fragment? = if (page(f)) f else f.childFragmentManager.fragments.firstNotNullOfOrNull(::find)
        var list: BaseListFragment<*, *>? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            list = find(host) as BaseListFragment<*, *>?
            if (list != null && list.items.size >= expected) break
            Thread.sleep(50)
        }
        val rv = list!!.getRecyclerView()!!
        this.rv = rv
        this.main = main
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun unboxingTabListsThePosts() {
        TestBackend.seed("user", """{"_id":"cu-u1","username":"晒单人"}""")
        TestBackend.seed("unboxing", """[{"title":"开箱一","userId":"cu-u1","images":[],"videos":[],"createdAt":{"sec":4000000100,"ord":1}},
            {"title":"开箱二","userId":"cu-u1","images":[],"videos":[],"createdAt":{"sec":4000000200,"ord":1}}]""")
        assertEquals(listOf("开箱二", "开箱一"), shownTitles(R.id.navUnboxing, 2, 2) { it is UnboxingListFragment }.take(2))
        // a card's 关注 follows its author, its 举报 asks for the reason
        val me = TestBackend.login("129" + (10_000_000..99_999_999).random())
        rv.getChildAt(0).findViewById<View>(R.id.tvFollow).performClick()
        TestBackend.waitFor("author followed") { TestBackend.table("like").contains(""""typeId":"cu-u1","userId":"${me.id}"""") }
        rv.getChildAt(0).findViewById<View>(R.id.tvMore).performClick()
        TestBackend.waitFor("report reasons") { TestBackend.shown(main, "广告") != null }
    }

    @Test
    fun topicTabListsTheTopicsOfEachTag() {
        TestBackend.seed("user", """{"_id":"cu-u2","username":"唠嗑人"}""")
        TestBackend.seed("tag", """{"content":"cu好物"}""")
        TestBackend.seed("topic", """[{"title":"话题一","tag":"cu好物","content":"cu好物一","userId":"cu-u2","images":[],"createdAt":{"sec":100,"ord":1}},
            {"title":"话题二","tag":"cu好物","content":"cu好物二","userId":"cu-u2","images":[],"createdAt":{"sec":200,"ord":1}}]""")
        assertEquals(listOf("话题二", "话题一"), shownTitles(R.id.navTopic, 3, 2) { it is TopicListFragment && it.mTag == "cu好物" })
    }
}
