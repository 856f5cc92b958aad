/*
 * Navigates through ARouter from a plain activity to the common web route with a url extra. It
 * builds CommonWebActivity from the intent that was started and checks the web view's last loaded
 * url through its Robolectric shadow.
 */
package com.galtelix.xmx.common.web.page

import android.app.Activity
import android.content.Intent
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app browser, opened by its route with a url, loads that url. */
@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {

    @Test
    fun theUrlIsLoaded() {
        TestBackend.init()
        TestBackend.login("132" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // navigation(from) starts the page from that activity, so the intent is read from from's
        // shadow, not the application's.
        ARouter.getInstance().build("/common/activity/web/common").withString("url", "https://site.example/about").navigation(from)
        waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The activity is built from the captured intent, so it sees the url extra exactly as the
        // route put it.
        val page = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        // The url must reach the web view unchanged.
        assertEquals("https://site.example/about", shadowOf(page.webView).lastLoadedUrl)
    }
}
