/*
 * Navigates with ARouter from a bare Activity while no user is logged in. The gated path must end
 * in onInterrupt with no activity started, and a latch lets the test wait for whichever callback
 * comes. An ungated path is then followed until an activity start appears, and its target class is
 * checked.
 */
package com.galtelix.xmx.start

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.util.UserSession
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A route on XmxInterceptor's list (the user's liked page) stops at the login gate while nobody is logged in. */
@RunWith(RobolectricTestRunner::class)
class LoginGateTest {

    @Test
    fun aGatedRouteStopsAtTheLoginGateWhenLoggedOut() {
        assertFalse(UserSession.isLogin())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Either onInterrupt or onArrival counts this down, so the wait ends on either outcome,
        // and interrupted tells them apart.
        val done = CountDownLatch(1)
        var interrupted: Postcard? = null
        ARouter.getInstance().build("/mine/activity/user/like").navigation(from, object : NavCallback() {
            override fun onInterrupt(postcard: Postcard) {
                interrupted = postcard
                done.countDown()
            }

            override fun onArrival(postcard: Postcard) {
                done.countDown()
            }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("/mine/activity/user/like", interrupted?.path)
        // Drains the main looper first, so a start posted there would already be recorded before
        // the test asserts that none happened.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(from).nextStartedActivity)

        // a route off the list goes through
        val open = CountDownLatch(1)
        ARouter.getInstance().build("/home/activity/main").navigation(from, object : NavCallback() {
            override fun onArrival(postcard: Postcard) = open.countDown()
        })
        // Polls for up to 15 seconds and idles every 5 ms, because the start comes through the
        // main looper after routing completes.
        val deadline = System.currentTimeMillis() + 15000
        var started = shadowOf(from).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(from).nextStartedActivity
        }
        assertEquals("com.galtelix.xmx.home.HomeMainActivity", started?.component?.className)
    }
}
