package com.galtelix.xmx.mine.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The block list, opened by its route, shows the user I blocked; unblocking removes the block on the server. */
@RunWith(RobolectricTestRunner::class)
class BlockActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun aBlockedUserIsListedAndCanBeUnblocked() {
        TestBackend.init()
        val other = TestBackend.seed("user", """{"username":"被屏蔽的人"}""").trim('[', ']', '"')
        val me = TestBackend.login("135" + (10_000_000..99_999_999).random())
        TestBackend.seed("block", """{"userId":"${me.id}","type":"user","typeId":"$other"}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/block").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(BlockActivity::class.java, intent).setup().get()
        val users = page.supportFragmentManager.fragments.first { it.arguments?.getString("type") == "user" }
        val list = users.requireView().findViewById<RecyclerView>(R.id.rvList)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("被屏蔽的人", row.findViewById<TextView>(R.id.tvContent).text.toString())

        row.findViewById<TextView>(R.id.tvUnblock).performClick()
        settle { !TestBackend.table("block").contains(other) }
        assertFalse(TestBackend.table("block").contains(other))
    }
}
