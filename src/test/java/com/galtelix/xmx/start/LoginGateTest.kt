package com.galtelix.xmx.start

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.initializer.MainAppInitializer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A route on XmxInterceptor's list stops at the login gate while nobody is logged in. The screens behind the
 * gate are not in the build yet, so the gated path (/mine/activity/feedback) leads to a page of the test's own.
 */
@RunWith(RobolectricTestRunner::class)
class LoginGateTest {

    class GatedPage : Activity()

    @Before
    fun startTheApp() {
        // what MainApplication does at start, while the manifest does not name it yet
        val app = RuntimeEnvironment.getApplication()
        if (app !is BaseApplication) {
            AppContextHolder.init(app)
            MainAppInitializer().init()
        }
    }

    @Test
    fun aGatedRouteStopsAtTheLoginGateWhenLoggedOut() {
        assertFalse(UserSession.isLogin())
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/mine/activity/feedback"] =
                RouteMeta.build(RouteType.ACTIVITY, GatedPage::class.java, "/mine/activity/feedback", "mine", -1, Int.MIN_VALUE)
        }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val done = CountDownLatch(1)
        var interrupted: Postcard? = null
        ARouter.getInstance().build("/mine/activity/feedback").navigation(from, object : NavCallback() {
            override fun onInterrupt(postcard: Postcard) {
                interrupted = postcard
                done.countDown()
            }

            override fun onArrival(postcard: Postcard) {
                done.countDown()
            }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("/mine/activity/feedback", interrupted?.path)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(from).nextStartedActivity)

        // a route off the list goes through
        val open = CountDownLatch(1)
        ARouter.getInstance().build("/home/activity/main").navigation(from, object : NavCallback() {
            override fun onArrival(postcard: Postcard) = open.countDown()
        })
        val deadline = System.currentTimeMillis() + 5000
        var started = shadowOf(from).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(from).nextStartedActivity
        }
        assertEquals("com.galtelix.xmx.home.HomeMainActivity", started?.component?.className)
    }
}
