package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.UnboxingAwardedBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An unboxing catalog (/circle/activity/unboxing/catalog/detail) shows the awarded notices of the catalog and its posts
 * newest or (最热) most liked first; 中奖公示 lists the awarded posts; 去晒单 is not over the title.
 */
@RunWith(RobolectricTestRunner::class)
class UnboxingCatalogActivityTest {

    @Test
    fun theCatalogShowsItsAwardedNotice() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        val catalog = TestBackend.seed("tag_catalog", """{"content":"数码","type":"unboxing","tags":[]}""").trim('[', ']', '"')
        TestBackend.seed("unboxing_awarded", """{"catalogId":"$catalog","awardedWholeNotice":"恭喜晒单人的耳机晒单获奖"}""")
        TestBackend.seed("unboxing", """[{"catalogId":"$catalog","title":"新帖","likeCount":1,"createdAt":{"sec":200,"ord":1}},
            {"catalogId":"$catalog","title":"热帖","likeCount":5,"createdAt":{"sec":100,"ord":1}}]""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing/catalog/detail").withString("id", catalog).navigation(from)
        var started: Intent? = null
        waitFor("catalog opened") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingCatalogActivity::class.java, started).setup().get()
        // the card shows once the catalog is in too (the loading page covers the content till then)
        waitFor("notice shown") { screen.binding.awardedFlipper.childCount > 0 && screen.binding.cdAwarded.isShown }
        assertEquals("恭喜晒单人的耳机晒单获奖", (screen.binding.awardedFlipper.getChildAt(0) as TextView).text.toString())

        // 最热 lists the most liked first (最新: the newest)
        fun first() = screen.supportFragmentManager.fragments.filterIsInstance<UnboxingListFragment>().firstOrNull()
            ?.mDataList?.firstOrNull()?.let { (it as UnboxingBean).title }
        waitFor("newest first") { first() == "新帖" }
        screen.binding.tbSortLayout.getTabAt(1)!!.select()
        waitFor("most liked first") { first() == "热帖" }

        // 去晒单 has its own room, not over the catalog's title; 中奖公示, tapped, lists the awarded posts of every catalog,
        // page after page by the time they were awarded
        assertFalse(Rect.intersects(TestBackend.placed(screen.binding.btnPublish), TestBackend.placed(screen.binding.tvTitle)))
        val at = (1..21).joinToString(",") { """{"catalogId":"$catalog-2","content":"获奖$catalog$it","awardedAt":{"sec":${4100000000 + it},"ord":1}}""" }
        TestBackend.seed("unboxing_awarded", "[$at]")
        TestBackend.tap(screen.binding.btnAwarded)
        val page = Robolectric.buildActivity(UnboxingAwardedListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        fun shown() = page.adapter.items.count { (it as? UnboxingAwardedBean)?.content?.startsWith("获奖$catalog") == true }
        waitFor("first page") { shown() == 20 }
        page.onLoadMore(page.binding.refreshLayout)
        waitFor("second page") { shown() == 21 }
    }
}
