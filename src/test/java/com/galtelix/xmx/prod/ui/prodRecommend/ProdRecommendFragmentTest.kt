package com.galtelix.xmx.prod.ui.prodRecommend

import android.content.Intent
import android.widget.TextView
import androidx.core.view.children
import com.galtelix.xmx.common.base.popup.BulletinPopup
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.prod.ProdMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The 好物 tab of the main screen: a page per tag of the configs' prodTags showing that tag's recommendations, newest
 * first, and the deals' bulletins; a row opens its recommendation, a tag without any shows the empty page.
 */
@RunWith(RobolectricTestRunner::class)
class ProdRecommendFragmentTest {

    @Test
    fun theProdTabShowsTheRecommendationsOfEachTagAndItsBulletins() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        val tag = "t" + System.nanoTime()
        // the 唠嗑 tab reads its topic menus from the same configs
        TestBackend.seed("config", """{"prodTags":["$tag","其他$tag","空$tag"],"topicMenus":[]}""")
        TestBackend.seed("bulletin", """{"title":"公告$tag","tab":"prod"}""")
        TestBackend.seed("prodRecommend", """{"title":"折叠伞","summary":"晴雨两用","tag":"$tag"}""")
        TestBackend.seed("prodRecommend", """{"title":"保温杯","summary":"316钢","tag":"$tag"}""")
        TestBackend.seed("prodRecommend", """{"title":"台灯","tag":"其他$tag"}""")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navProd
        val prodTab = main.supportFragmentManager.fragments.single { it is ProdMainFragment } as ProdMainFragment
        fun list() = prodTab.childFragmentManager.fragments.firstOrNull { it.isResumed } as ProdRecommendFragment?
        fun rows() = list()?.mBinding?.rvContent?.let(TestBackend::rows).orEmpty()
        fun titles() = rows().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }
        TestBackend.waitFor("no rows shown") { titles() == listOf("保温杯", "折叠伞") && prodTab.mBinding.vfBulletin.childCount > 0 }
        assertEquals("公告$tag", (prodTab.mBinding.vfBulletin.getChildAt(0) as TextView).text)
        // tapped, the bulletins open in the middle of the screen
        TestBackend.tap(prodTab.mBinding.vfBulletin)
        val bulletins = (main.window.decorView as android.view.ViewGroup).children.filterIsInstance<BulletinPopup>().single()
        TestBackend.placed(bulletins.mBinding.root).run { assertTrue("the bulletins at $this", Math.abs(centerY() - main.window.decorView.height / 2) <= 1) }
        TestBackend.tap(bulletins.mBinding.root.findViewById(R.id.ivClose))
        rows()[0].performClick()
        var next: Intent? = null
        TestBackend.waitFor("no detail opened") { next = next ?: shadowOf(main).nextStartedActivity; next != null }
        assertEquals(ProdRecommendActivity::class.java.name, next!!.component!!.className)

        // the third tag's page, as a swipe leaves it (a tab's smooth scroll runs only where frames are drawn)
        prodTab.mBinding.vpContent.setCurrentItem(2, false)
        TestBackend.waitFor("no empty page") { list()?.view?.let { TestBackend.drawn(it, main.getString(R.string.loadsir_empty_text)) } != null }
    }
}
