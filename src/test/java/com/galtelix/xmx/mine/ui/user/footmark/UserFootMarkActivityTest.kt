/*
 * Drives the footprints page through its route, with footprints made by the server or seeded at
 * set times. The first test records a footprint by opening a recommendation's detail, then selects
 * and deletes it in edit mode; the second checks that tapping a day header after a delete selects
 * only that day's rows and that a refused delete keeps them. The third loads past a full page and
 * forces a failed pull, and the last checks where the title bar sits. The helpers open the page,
 * seed footprints and tap a view's clickable ancestor.
 */
package com.galtelix.xmx.mine.ui.user.footmark

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** A recommendation's detail that I opened is listed under 足迹 (好文) below its day; selected in the edit mode (编辑), it is deleted (删除). */
@RunWith(RobolectricTestRunner::class)
class UserFootMarkActivityTest {

    @Test
    fun anOpenedDetailIsListedAndDeleted() {
        TestBackend.init()
        val recommend = TestBackend.seed("prodRecommend", """{"title":"周末特价"}""").trim('[', ']', '"')
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        // Fetching the detail as the logged-in user is what leaves the footprint the page lists.
        runBlocking { ApiServices.prodService.getProdRecommendDetail(recommend).awaitResource() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/foot/mark", Bundle())
        // Peek only waits; nextStartedActivity on the next line takes the intent.
        TestBackend.waitFor("footprints started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserFootMarkActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("footprint") { TestBackend.shown(page, "周末特价") != null }

        TestBackend.shown(page, "编辑")!!.performClick()
        // Climbs from the title to its first clickable ancestor, the row, whose tap selects it in
        // edit mode.
        generateSequence(TestBackend.shown(page, "周末特价")) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        TestBackend.shown(page, "删除")!!.performClick()
        TestBackend.waitFor("deleted") { TestBackend.shown(page, "周末特价") == null }
        // The footprint table no longer holds the recommendation's id.
        assertFalse(TestBackend.table("footprint").contains(recommend))
    }

    /** After a delete, a day tapped in the edit mode selects that day's footprints; a delete that the server refuses keeps them. */
    @Test
    fun aDayTappedAfterADeleteSelectsItsOwnFootprints() {
        TestBackend.init()
        val user = TestBackend.login("138" + (10_000_000..99_999_999).random())
        // 甲 is one second after 乙, both on 3 May; 丙 is on 2 May and 丁 on 1 May, so deleting 甲 and
        // 乙 empties the 3 May day.
        footprints(user, "甲" to noon(3) + 1, "乙" to noon(3), "丙" to noon(2), "丁" to noon(1))
        val page = open()
        val list = page.vpAdapter.currentFragment as UserFootMarkFragment
        TestBackend.waitFor("footprints") { TestBackend.shown(page, "丁") != null }
        TestBackend.shown(page, "编辑")!!.performClick()
        tapRow(page, "甲")
        tapRow(page, "乙")
        TestBackend.shown(page, "删除")!!.performClick()
        TestBackend.waitFor("deleted") { TestBackend.shown(page, "甲") == null }

        TestBackend.shown(page, "编辑")!!.performClick()
        // Tapping the 2 May header should select only 丙, not 丁 from the day below.
        tapRow(page, "2024年05月02日")
        // The second child of a title's parent holds its 已选 or 未选 mark.
        val mark = { title: String -> ((TestBackend.shown(page, title)!!.parent as ViewGroup).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf("已选", "未选"), listOf(mark("丙"), mark("丁")))
        // With the token replaced, the server refuses the delete, and 丙 must stay both shown and
        // stored.
        UserSession.putString(UserSession.KEY_USER_TOKEN, "expired")
        TestBackend.shown(page, "删除")!!.performClick()
        TestBackend.waitFor("refused") { list.mViewModel.deleteResult.value?.status == Status.ERROR }
        assertTrue(TestBackend.shown(page, "丙") != null && TestBackend.table("footprint").contains("丙"))
    }

    /** A further page that brings nothing keeps the list and ends the load; a pull that fails ends too, so the error page's retry pulls again. */
    @Test
    fun anEmptyFurtherPageKeepsTheList() {
        TestBackend.init()
        val user = TestBackend.login("138" + (10_000_000..99_999_999).random())
        // Twenty footprints on 1 May, one second apart; the wait below expects 21 items, one more
        // than the rows.
        footprints(user, *(1..20).map { "第${it}篇" to noon(1) + it }.toTypedArray())
        val page = open()
        val list = page.vpAdapter.currentFragment as UserFootMarkFragment
        val layout = list.mBinding.refreshLayout
        TestBackend.waitFor("a full page") { list.items.size == 21 }
        // Kept so that the next page's result can be spotted by identity when it replaces this
        // one.
        val first = list.mViewModel.footMarkResult.value
        layout.autoLoadMore()
        TestBackend.waitFor("next page") { list.mViewModel.footMarkResult.value !== first }
        // Each poll advances the looper 100 ms so the load-more can finish and the layout return
        // to None.
        TestBackend.waitFor("load ended") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); layout.state == RefreshState.None }
        assertTrue(list.items.size == 21 && list.mBinding.rvList.isShown)

        UserSession.putString(UserSession.KEY_USER_TOKEN, "expired")
        layout.autoRefresh()
        TestBackend.waitFor("pull failed") { list.mViewModel.footMarkResult.value?.status == Status.ERROR }
        val failed = list.mViewModel.footMarkResult.value
        // Lets a second pass before the tap on the second child of the refresh layout's parent,
        // the view whose tap pulls again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (layout.parent as ViewGroup).getChildAt(1).performClick()
        TestBackend.waitFor("retried") { list.mViewModel.footMarkResult.value !== failed }
        TestBackend.waitFor("retry ended") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); layout.state == RefreshState.None }
    }

    /**
     * Seconds at local noon of the given May 2024 day; the milliseconds that set leaves are
     * dropped by the division, so noon(3) is a whole second well inside 3 May.
     */
    private fun noon(day: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, day, 12, 0, 0) }.timeInMillis / 1000

    /** The user's footprints of recommendations, each a title with the second it was made. */
    private fun footprints(user: UserInfoBean, vararg at: Pair<String, Long>) = TestBackend.seed("footprint", at.joinToString(",", "[", "]") { (title, sec) ->
        """{"userId":"${user.id}","type":"prodRecommend","typeId":"r$sec","prodRecommend":{"printId":"r$sec","title":"$title"},"createdAt":{"_type":"Timestamp","sec":$sec,"ord":$sec}}"""
    })

    private fun open(): UserFootMarkActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/foot/mark", Bundle())
        TestBackend.waitFor("footprints started") { shadowOf(from).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(UserFootMarkActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /**
     * Taps the nearest ancestor with a click listener of the view showing the text.
     */
    private fun tapRow(page: Activity, text: String) =
        generateSequence(TestBackend.shown(page, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun theTitleBarStandsAboveTheList() {
        TestBackend.init()
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/foot/mark", Bundle())
        TestBackend.waitFor("footprints started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserFootMarkActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // the back arrow, the tabs and 编辑 at the top, the list under them; the tab line under the word, not the tab's width
        val list = TestBackend.placed(page.mBinding.viewPager)
        // Each bar's bottom must be at or above the pager's top.
        for (bar in listOf(page.mBinding.imgBack, page.mBinding.tbLayout, page.mBinding.tvEdit)) assertTrue(TestBackend.placed(bar).bottom <= list.top)
        val tabs = page.mBinding.tbLayout
        // Drawing once gives the selected indicator its bounds before they are read.
        tabs.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(tabs.width, tabs.height, android.graphics.Bitmap.Config.ARGB_8888)))
        assertTrue(tabs.tabSelectedIndicator.bounds.width() < tabs.getTabAt(0)!!.view.width / 2)
    }
}
