/*
 * Checks ARouter's generated route tables against what ARouter resolves at run time, and checks
 * that a routed page receives its string extra. everyRouteReachesItsClass loads the app's root
 * table into a map of group classes, creates each group to fill its path map, then builds each
 * path and completes it through LogisticsCenter. aRoutedPageGetsItsExtrasInjected navigates from a
 * plain activity, captures the started intent and builds HomeMainActivity from it. startTheApp
 * repeats the application's start-up when Robolectric's application is not a BaseApplication.
 */
package com.galtelix.xmx.start

import app.ui.click.data.api.TestBackend
import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.home.HomeMainActivity
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Every route of the app's tables (build/Routes.java) is reachable by its path; routed pages get their extras. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    @Before
    fun startTheApp() {
        TestBackend.init() // the app's services read the base URL once: the test server's, whichever test runs first
        // what MainApplication does at start, while the manifest does not name it yet
        val app = RuntimeEnvironment.getApplication()
        if (app !is BaseApplication) {
            AppContextHolder.init(app)
            MainAppInitializer().init()
        }
    }

    @Test
    fun everyRouteReachesItsClass() {
        val groups = HashMap<String, Class<out IRouteGroup>>()
        // The root table maps each group name to its group class; each group class is then created
        // through its no-argument constructor and fills atlas with path to RouteMeta.
        `ARouter$$Root$$app`().loadInto(groups)
        var routes = 0
        for (group in groups.values) {
            val atlas = HashMap<String, RouteMeta>()
            group.getConstructor().newInstance().loadInto(atlas)
            for ((path, meta) in atlas) {
                val postcard = ARouter.getInstance().build(path)
                // completion fills the postcard's destination and type from the router's tables;
                // the path is passed as the assertion message so a mismatch names the route.
                LogisticsCenter.completion(postcard)
                assertEquals(path, meta.destination, postcard.destination)
                assertEquals(path, meta.type, postcard.type)
                routes++
            }
        }
        // Guards against an empty root table, where the loops would assert nothing and the test
        // would pass.
        assertTrue(routes > 0)
    }

    @Test
    fun aRoutedPageGetsItsExtrasInjected() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/home/activity/main").withString("taskUrl", "https://shop.example/task/1").navigation(from)
        val deadline = System.currentTimeMillis() + 15000
        var started = shadowOf(from).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(from).nextStartedActivity
        }
        val home = Robolectric.buildActivity(HomeMainActivity::class.java, started).setup().get()
        // BaseActivity$$ARouter$$Autowired, reached through BaseActivity.onCreate's inject
        assertEquals("https://shop.example/task/1", home.mTaskUrl)
        assertTrue(home.supportFragmentManager.fragments.single() is HomeMainFragment)
    }
}
