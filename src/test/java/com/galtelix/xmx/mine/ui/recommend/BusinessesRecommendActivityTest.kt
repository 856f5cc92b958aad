/*
 * Opens the business recommend route from a bare activity and builds the page from the started
 * intent. It then taps the control labelled 添加图片 with the backend's tap helper.
 */
package com.galtelix.xmx.mine.ui.recommend

import android.app.Activity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 推荐商家: the product-picture control says what it does (添加图片); a touch on its word opens the album. */
@RunWith(RobolectricTestRunner::class)
class BusinessesRecommendActivityTest {

    @Test
    fun thePictureControlSaysWhatItDoes() {
        TestBackend.init()
        TestBackend.login("129" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/businesses/recommend")
        TestBackend.waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(BusinessesRecommendActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.tap(TestBackend.shown(page, "添加图片")!!)
        // nextStartedActivity is read once with no wait, so the album intent must already have
        // been started when tap returns.
        assertNotNull("album opened", shadowOf(page).nextStartedActivity)
    }
}
