/*
 * Checks the login gate in three cases, with Robolectric's application as the context. setUp wires
 * ARouter by hand: the interceptor service goes in through LogisticsCenter before ARouter.init,
 * then a login route to the local LoginScreen is added after it. setUp also calls
 * LoginHelper.release. Each test sets the session through UserSession and asks LoginGuard,
 * CheckLoginStatusCallback or LoginChecker. It checks both the answer and whether an activity was
 * started on the application.
 */
package com.galtelix.xmx.common.util

import android.app.Activity
import com.alibaba.android.arouter.core.InterceptorServiceImpl
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginHelperTest {

    /** Stands in for the login screen the route leads to. */
    class LoginScreen : Activity()

    /**
     * A getter, so every use reads the current Robolectric application rather than one captured
     * when the test class is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        // No route tables are generated in this build: register the interceptor service and the
        // login route by hand, as the generated ones would.
        LogisticsCenter.addRouteGroupDynamic("arouter") {
            it["/arouter/service/interceptor"] = RouteMeta.build(
                RouteType.PROVIDER, InterceptorServiceImpl::class.java, "/arouter/service/interceptor", "arouter", -1, Int.MIN_VALUE
            )
        }
        ARouter.init(app)
        ARouter.getInstance().addRouteGroup {
            it[LoginHelper.LOGIN_PATH] = RouteMeta.build(
                RouteType.ACTIVITY, LoginScreen::class.java, LoginHelper.LOGIN_PATH, "common", -1, Int.MIN_VALUE
            )
        }
        LoginHelper.release()
    }

    @Test
    fun loggedOutGoesToTheLoginPage() {
        // An empty user id is how these tests put the session in the logged-out state.
        UserSession.saveValue("user.x-xmx-user-id", "")

        // checkLogin answers false at once; the start of the login screen comes later, outside
        // this call.
        assertFalse(LoginGuard.checkLogin(app, isJump = true))

        // the app's interceptor (XmxInterceptor) runs on ARouter's pool thread, then the start is posted
        var started = shadowOf(app).nextStartedActivity
        // Polls for up to 15 s, sleeping 5 ms and draining the main looper each round, until the
        // posted start shows up on the application's shadow.
        val deadline = System.currentTimeMillis() + 15000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(app).nextStartedActivity
        }
        // If the deadline passes with nothing started, started is still null and this line throws
        // instead of asserting.
        assertEquals(LoginScreen::class.java.name, started.component!!.className)
    }

    @Test
    fun loggedOutWithoutJumpOpensNothing() {
        UserSession.saveValue("user.x-xmx-user-id", "")

        // The second argument is false, so the logged-out check returns false and must start no
        // activity.
        assertFalse(CheckLoginStatusCallback.commonHandle(app, false))

        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun loggedInPassesWithoutOpeningAnything() {
        // A minimal user with only _id and username is enough for saveUserInfo to make the session
        // count as logged in. The !! fails the test if parsing gives null.
        UserSession.saveUserInfo(JsonUtils.fromJson("""{"_id":"u1","username":"amy"}""", UserInfoBean::class.java)!!)

        assertTrue(LoginChecker.checkLogin(app, true))

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
