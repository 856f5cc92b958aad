/*
 * Seeds recommendations through the app's own recommendProd call, run blocking so they exist
 * before any page loads. It then opens the recommendation history page and reads its RecyclerView.
 * The first test checks the first row's intro, its 审核中 state, and that the back button sits above
 * the refresh layout. The second seeds 21 entries, waits for 20 to show, and calls onLoadMore
 * directly to reach the 21st.
 */
package com.galtelix.xmx.mine.ui.recommend

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A product I recommended (as the recommend page sends it) is on my recommendation history page, under review. */
@RunWith(RobolectricTestRunner::class)
class BusinessesRecommendHistoryActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun myRecommendationIsListed() {
        TestBackend.init()
        TestBackend.login("129" + (10_000_000..99_999_999).random())
        val body = JSONObject.parseObject("""{"intro":"好用的台灯","url":"https://shop.example/lamp","cover":"421000",
            "discount":"9折","note":"","phone":""}""")
        // awaitResource inside runBlocking makes the request finish before navigation starts, so
        // the history's first load already includes it.
        runBlocking { ApiServices.userService.recommendProd(body.toJsonBody()).awaitResource() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/businesses/recommend/history")
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(BusinessesRecommendHistoryActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter count is polled because the history loads asynchronously. The list is laid
        // out only afterwards, so getChildAt(0) has a row to return.
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("好用的台灯", list.getChildAt(0).findViewById<TextView>(R.id.tvIntro).text.toString())
        assertEquals("审核中", list.getChildAt(0).findViewById<TextView>(R.id.tvState).text.toString())
        // This compares the back button's bottom edge with the refresh layout's top, as placed
        // reports them. It checks that the list begins no higher than the button ends.
        assertTrue("返回 above the list", TestBackend.placed(page.findViewById(R.id.backButton)).bottom <= TestBackend.placed(page.findViewById(R.id.refreshLayout)).top)
    }

    @Test
    fun loadingMoreListsTheNextPage() {
        TestBackend.init()
        TestBackend.login("129" + (10_000_000..99_999_999).random())
        // 21 entries is one more than the 20 the first load is waited for, so the next page must
        // supply exactly one row.
        for (i in 1..21) {
            val body = JSONObject.parseObject("""{"intro":"推荐$i","url":"https://shop.example/$i","cover":"c$i","discount":"9折","note":"","phone":""}""")
            runBlocking { ApiServices.userService.recommendProd(body.toJsonBody()).awaitResource() }
        }
        val page = Robolectric.buildActivity(BusinessesRecommendHistoryActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        settle { (list.adapter?.itemCount ?: 0) == 20 }

        // onLoadMore is called with the refresh layout instead of a simulated scroll. The adapter
        // is then expected to grow from 20 to 21.
        page.onLoadMore(page.findViewById(R.id.refreshLayout))
        settle { list.adapter!!.itemCount == 21 }
        assertEquals(21, list.adapter!!.itemCount)
    }
}
