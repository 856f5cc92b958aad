package com.galtelix.xmx.home

import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.home.ui.page.HomeContentFragment
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.HomeListBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The home tab (首页) of the main screen shows the parts of the home feed that the server holds. */
@RunWith(RobolectricTestRunner::class)
class HomeContentTest {

    @Test
    fun theHomeTabShowsTheSeededParts() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        val tag = System.nanoTime()
        TestBackend.seed("home_list", """[{"order":1,"offset":0,"header":{"title":"今日好物$tag"},"items":{"data":[{"title":"台灯"}]}},
            {"order":2,"offset":0,"header":{"title":"限时团购$tag"}}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments[0] as HomeMainFragment
        val content = home.childFragmentManager.findFragmentById(R.id.flContent) as HomeContentFragment
        fun shown() = content.adapter.items.mapNotNull { (it as HomeListBean).header?.title }.filter { it.endsWith("$tag") }
        val deadline = System.currentTimeMillis() + 5000
        while (shown().size < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertEquals(listOf("今日好物$tag", "限时团购$tag"), shown().distinct())
    }
}
