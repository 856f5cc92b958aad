/*
 * Opens MainActivity directly, without the splash, and checks its bottom navigation. It expects
 * five item titles in order and five host fragments from the app's own package. Only the first
 * fragment is visible at the start, and after an item is selected only that item's fragment is
 * shown. The two CircleMainFragment instances are told apart by the bar title each shows.
 * startTheApp first points the services at TestBackend and runs the application's start-up by hand
 * when Robolectric's application is not a BaseApplication.
 */
package com.galtelix.xmx.start

import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.CircleMainFragment
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.mine.MineMainFragment
import com.galtelix.xmx.prod.ProdMainFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The main screen (/app/activity/main): the five bottom tabs, each showing its host fragment. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun startTheApp() {
        TestBackend.init() // the app's services read the base URL once: the test server's, whichever test runs first
        // what MainApplication does at start, while the manifest does not name it yet
        val app = RuntimeEnvironment.getApplication()
        // The context holder is set and MainAppInitializer is run only when the application is not
        // a BaseApplication, and the holder is set first.
        if (app !is BaseApplication) {
            AppContextHolder.init(app)
            MainAppInitializer().init()
        }
    }

    @Test
    fun eachTabShowsItsHost() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val menu = main.mBinding.bottomNav.menu
        assertEquals(listOf("首页", "好物", "晒单", "唠嗑", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })

        val tabs = main.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.galtelix") } // Glide adds its own
        assertEquals(
            listOf(HomeMainFragment::class.java, ProdMainFragment::class.java, CircleMainFragment::class.java,
                CircleMainFragment::class.java, MineMainFragment::class.java),
            tabs.map { it.javaClass })
        assertEquals(listOf(false, true, true, true, true), tabs.map { it.isHidden })

        // navUnboxing is the third item, so index 2 becomes the only visible fragment, and its bar
        // title is "晒单".
        main.mBinding.bottomNav.selectedItemId = R.id.navUnboxing
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, true, false, true, true), tabs.map { it.isHidden })
        assertEquals("晒单", (tabs[2] as CircleMainFragment).mBinding.tvBarTitle.text.toString())

        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, true, true, false, true), tabs.map { it.isHidden })
        assertEquals("唠嗑", (tabs[3] as CircleMainFragment).mBinding.tvBarTitle.text.toString())
    }
}
