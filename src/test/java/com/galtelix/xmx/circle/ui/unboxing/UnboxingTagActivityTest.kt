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

/** A tag's unboxing list (/circle/activity/unboxing/list/tag) shows the tag's head and only its posts. */
@RunWith(RobolectricTestRunner::class)
class UnboxingTagActivityTest {

    @Test
    fun theTagShowsItsPosts() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        TestBackend.seed("tag", """{"content":"耳机","intro":"聊聊耳机","followCount":3}""")
        TestBackend.seed("unboxing", """{"title":"降噪耳机","tag":"耳机"}""")
        TestBackend.seed("unboxing", """{"title":"机械键盘","tag":"键盘"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing/list/tag").withString("tag", "耳机").navigation(from)
        var started: Intent? = null
        waitFor("tag opened") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingTagActivity::class.java, started).setup().get()
        waitFor("posts shown") { screen.items.isNotEmpty() && screen.mTagInfo != null }
        assertEquals("#耳机#", screen.mBinding.tvTagName.text.toString())
        assertEquals("3人关注", screen.mBinding.tvFollowCount.text.toString())
        assertEquals(listOf("降噪耳机"), screen.items.map { (it as UnboxingBean).title })
    }
}
