package com.galtelix.xmx.mine.ui.sign

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.message.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The points page lists a task with dog food waiting; claiming it adds the food to my account on the server; 更多's popup stands out and opens the messages; checking in adds the 20g that its popup (as wide as a center popup) says, and 签到 then looks checked in. */
@RunWith(RobolectricTestRunner::class)
class IntegralActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    /** The colour drawn at (x, y) of the view. */
    private fun View.drawn(x: Int = width / 8, y: Int = height / 2): Int =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }.getPixel(x, y)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWaitingRewardIsClaimed() {
        TestBackend.init()
        val phone = "130" + (10_000_000..99_999_999).random()
        TestBackend.login(phone)
        val supType = "share" + (1000..9999).random()
        TestBackend.seed("task", """{"supType":"$supType","title":"分享一次","toReceiveRewordWeight":30,
            "rewardDogFoodWeightPerCount":10,"buttonNormalTitle":"去分享","types":[],"maxCountPerDay":3,"toCompleteCount":0}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/integral").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(IntegralActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle)?.text == "分享一次" }
        settle { list.measure(0, 0); list.layout(0, 0, 1080, 4000); row() != null }
        val button = row()!!.findViewById<TextView>(R.id.tvButton)
        assertEquals("待领取", button.text.toString())

        button.performClick()
        settle { TestBackend.table("user").contains("\"dogFoodWeight\":30") }
        assertTrue(TestBackend.table("user").contains("\"dogFoodWeight\":30"))

        settle { page.findViewById<TextView>(R.id.continuousDaysText).text.isNotEmpty() }
        // the last day's white words (its 40g) stand out from its fill
        val day7 = page.findViewById<TextView>(R.id.day7)
        val fill = ((day7.parent as View).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(day7.currentTextColor, fill) >= 3)
        // 更多's popup stands on a ground of its own (the page's is white); its 消息, tapped, opens the messages
        list.requestLayout() // laid out by hand above
        TestBackend.tap(page.findViewById(R.id.moreButton))
        settle { page.window.decorView.findViewById<View>(R.id.messageView) != null }
        val message = page.window.decorView.findViewById<View>(R.id.messageView)
        assertNotEquals(Color.WHITE, (message.parent as View).drawn(1, 1))
        TestBackend.tap(message)
        var messages: Intent? = null
        settle { shadowOf(page).nextStartedActivity?.also { messages = it } != null }
        assertEquals(MessageListActivity::class.java.name, messages?.component?.className)
        // 签到, tapped, checks in and then looks checked in
        val checkin = page.findViewById<View>(R.id.checkinButton)
        val unchecked = checkin.drawn()
        TestBackend.tap(checkin)
        settle { TestBackend.shown(page, "签到成功，获得20g狗粮") != null && TestBackend.table("user").contains("\"dogFoodWeight\":50") }
        assertNotEquals(unchecked, checkin.drawn())
        assertEquals((page.resources.displayMetrics.widthPixels * 0.8f).toInt(), TestBackend.shown(page, "签到成功，获得20g狗粮")!!.width)
        assertTrue(TestBackend.table("user").contains("\"dogFoodWeight\":50"))
    }

}
