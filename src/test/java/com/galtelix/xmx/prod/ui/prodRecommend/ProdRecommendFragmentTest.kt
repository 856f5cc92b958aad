package com.galtelix.xmx.prod.ui.prodRecommend

import android.view.View
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.prod.ProdMainFragment
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The 好物 tab of the main screen: a page per tag of the configs' prodTags listing that tag's recommendations, newest first, and the deals' bulletins. */
@RunWith(RobolectricTestRunner::class)
class ProdRecommendFragmentTest {

    @Test
    fun theProdTabListsTheRecommendationsOfEachTagAndItsBulletins() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        val tag = "t" + System.nanoTime()
        // the 唠嗑 tab reads its topic menus from the same configs
        TestBackend.seed("config", """{"prodTags":["$tag","其他$tag"],"topicMenus":[]}""")
        TestBackend.seed("bulletin", """{"title":"公告$tag","tab":"prod"}""")
        TestBackend.seed("prodRecommend", """{"title":"折叠伞","summary":"晴雨两用","tag":"$tag"}""")
        TestBackend.seed("prodRecommend", """{"title":"保温杯","summary":"316钢","tag":"$tag"}""")
        TestBackend.seed("prodRecommend", """{"title":"台灯","tag":"其他$tag"}""")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navProd
        val prodTab = main.supportFragmentManager.fragments.single { it is ProdMainFragment } as ProdMainFragment
        val deadline = System.currentTimeMillis() + 15000
        fun list() = prodTab.childFragmentManager.fragments.firstOrNull { it.isResumed } as ProdRecommendFragment?
        fun titles() = list()?.adapter?.items?.map { (it as ProdRecommendBean).title }.orEmpty()
        while ((!titles().containsAll(listOf("保温杯", "折叠伞")) || prodTab.mBinding.vfBulletin.childCount == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
        val shown = titles()
        assertEquals(listOf("保温杯", "折叠伞"), shown)
        assertEquals("公告$tag", (prodTab.mBinding.vfBulletin.getChildAt(0) as TextView).text)
        val rv = list()!!.mBinding.rvContent
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val row = rv.findViewHolderForAdapterPosition(shown.indexOf("保温杯"))!!.itemView
        assertEquals("保温杯", row.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
