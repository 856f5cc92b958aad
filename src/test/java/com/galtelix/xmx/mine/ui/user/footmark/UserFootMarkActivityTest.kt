package com.galtelix.xmx.mine.ui.user.footmark

import android.app.Activity
import android.os.Bundle
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A recommendation's detail that I opened is listed under 足迹 (好文) below its day; selected in the edit mode (编辑), it is deleted (删除). */
@RunWith(RobolectricTestRunner::class)
class UserFootMarkActivityTest {

    @Test
    fun anOpenedDetailIsListedAndDeleted() {
        TestBackend.init()
        val recommend = TestBackend.seed("prodRecommend", """{"title":"周末特价"}""").trim('[', ']', '"')
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        runBlocking { ApiServices.prodService.getProdRecommendDetail(recommend).awaitResource() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/foot/mark", Bundle())
        TestBackend.waitFor("footprints started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserFootMarkActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("footprint") { TestBackend.shown(page, "周末特价") != null }

        TestBackend.shown(page, "编辑")!!.performClick()
        generateSequence(TestBackend.shown(page, "周末特价")) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        TestBackend.shown(page, "删除")!!.performClick()
        TestBackend.waitFor("deleted") { TestBackend.shown(page, "周末特价") == null }
        assertFalse(TestBackend.table("footprint").contains(recommend))
    }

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
        for (bar in listOf(page.mBinding.imgBack, page.mBinding.tbLayout, page.mBinding.tvEdit)) assertTrue(TestBackend.placed(bar).bottom <= list.top)
        val tabs = page.mBinding.tbLayout
        tabs.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(tabs.width, tabs.height, android.graphics.Bitmap.Config.ARGB_8888)))
        assertTrue(tabs.tabSelectedIndicator.bounds.width() < tabs.getTabAt(0)!!.view.width / 2)
    }
}
