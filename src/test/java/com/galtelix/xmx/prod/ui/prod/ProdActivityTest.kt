package com.galtelix.xmx.prod.ui.prod

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The product detail (/prod/activity/prod) shows a seeded product; its like shows liked; its service button reaches the 7moor stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProdActivityTest {

    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theDetailShowsTheProductAndItsServiceButtonAsksTheKfStandIn() {
        TestBackend.init()
        val user = TestBackend.login("138" + (10_000_000..99_999_999).random())
        val id = TestBackend.seed("prod", """{"title":"保温杯","price":"59","summary":"316钢","cover":"c.jpg"}""").trim('[', ']', '"')
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/prod/activity/prod").withString("id", id).navigation(from)
        var started = shadowOf(from).nextStartedActivity
        idleUntil { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val detail = Robolectric.buildActivity(ProdActivity::class.java, started).setup().get()
        idleUntil { detail.binding.tvTitle.text.toString() == "保温杯" }
        assertEquals("保温杯", detail.binding.tvTitle.text.toString())
        assertEquals("￥59", detail.binding.tvPrice.text.toString())
        // 去购买's white words show on the buy bar's fill
        assertNotEquals(Color.WHITE, (detail.binding.buyLayout.background as ColorDrawable).color)
        // the close shows its art; 收藏 stays on one line; the like icon, tapped, shows liked apart from not liked
        assertTrue(detail.binding.ivClose.drawable != null)
        assertEquals(1, detail.binding.tvLikeCount.run { TestBackend.placed(this); lineCount })
        val unliked = detail.binding.ivLike.drawable.current
        TestBackend.tap(detail.binding.likeBtn)
        idleUntil { detail.binding.ivLike.isSelected }
        assertNotEquals(unliked, detail.binding.ivLike.drawable.current)

        ShadowLog.clear()
        detail.binding.serviceBtn.performClick()
        // the stand-in starts no chat: it only logs who asked, about which product card
        val said = ShadowLog.getLogsForTag("KfStartHelper").single().msg
        assertTrue(said, said.contains(user.id.toString()) && said.endsWith(id + " from ProdActivity")
            && said.startsWith("7moor customer service is not available here"))
    }

    /** A product that the server doesn't hold shows the error page over the detail. */
    @Test
    fun anUnknownProductShowsTheErrorPage() {
        TestBackend.init()
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdActivity::class.java).putExtra("id", "no-such-prod")
        val detail = Robolectric.buildActivity(ProdActivity::class.java, intent).setup().get()
        val layer = detail.binding.refreshLayout.parent as ViewGroup
        fun page() = ((layer.getChildAt(1) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString()
        idleUntil { page() == detail.getString(R.string.loadsir_no_network_text) }
        assertEquals(detail.getString(R.string.loadsir_no_network_text), page())
    }
}
