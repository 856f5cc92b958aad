/*
 * Seeds two unboxing posts that differ only in tab, opens the group-buy list through ARouter and
 * checks what the launched screen shows. A plain Activity is built only to navigate from. The
 * started Intent is read off its shadow and then used to build the real list activity. The title
 * should come from the "title" extra, and the list should hold only the post whose tab is
 * groupBuyInteraction.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The group-buy list (/circle/activity/unboxing/groupBuyInteraction) shows its title and only the group-buy posts. */
@RunWith(RobolectricTestRunner::class)
class UnboxingListGroupBuyInteractionActivityTest {

    @Test
    fun theListShowsTheGroupBuyPosts() {
        TestBackend.init()
        // The app initializer runs only when Robolectric's application is not already a
        // BaseApplication.
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        TestBackend.seed("unboxing", """{"title":"拼团耳机","tab":"groupBuyInteraction"}""")
        TestBackend.seed("unboxing", """{"title":"普通晒单","tab":"experience"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing/groupBuyInteraction").withString("title", "拼团").navigation(from)
        var started: Intent? = null
        // The elvis keeps the first Intent caught, because nextStartedActivity removes the Intent
        // it returns.
        waitFor("list opened") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingListGroupBuyInteractionActivity::class.java, started).setup().get()
        waitFor("posts shown") { screen.items.isNotEmpty() }
        assertEquals("拼团", screen.binding.titleText.text.toString())
        // "普通晒单", seeded with tab experience, must be absent.
        assertEquals(listOf("拼团耳机"), screen.items.map { (it as UnboxingBean).title })
    }
}
