/*
 * Walks from SettingsActivity to BlockActivity for a user who has blocked one seeded user. The
 * settings ScrollView is scrolled so the share-list row can be tapped, and its intent is checked
 * for type userInfoShareList. The view is then scrolled back and the block list row tapped. On the
 * block page, the user fragment is found by its type argument and its list is laid out. The
 * blocked name is checked in the first row, whose unblock click must delete the block record on
 * the server.
 */
package com.galtelix.xmx.mine.ui.settings

import android.content.Intent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The settings page scrolls to its last row; the block list, opened from its 黑名单, shows the user I blocked; unblocking removes the block on the server. */
@RunWith(RobolectricTestRunner::class)
class BlockActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun aBlockedUserIsListedAndCanBeUnblocked() {
        TestBackend.init()
        // The blocked user is seeded before login. Its bare id serves as the block's typeId and
        // later as the marker whose absence proves the unblock.
        val other = TestBackend.seed("user", """{"username":"被屏蔽的人"}""").trim('[', ']', '"')
        val me = TestBackend.login("135" + (10_000_000..99_999_999).random())
        TestBackend.seed("block", """{"userId":"${me.id}","type":"user","typeId":"$other"}""")

        // the settings page scrolls to its last row, 第三方信息共享清单, which opens its list; its 黑名单 opens the block list
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val share = settings.findViewById<View>(R.id.userInfoShareItem)
        (share.parent.parent as ScrollView).run { TestBackend.placed(this); scrollTo(0, share.bottom) }
        TestBackend.tap(share)
        var intent: Intent? = null
        settle { shadowOf(settings).nextStartedActivity?.also { intent = it } != null }
        assertEquals("userInfoShareList", intent!!.getStringExtra("type"))
        (share.parent.parent as ScrollView).scrollTo(0, 0)
        TestBackend.tap(settings.findViewById(R.id.blockListItem))
        // Clearing intent means a timed-out wait leaves null rather than the share list's intent.
        intent = null
        settle { shadowOf(settings).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(BlockActivity::class.java, intent).setup().get()
        // the back arrow and the tabs stand above the list
        assertTrue(TestBackend.placed(page.findViewById(R.id.back)).bottom <= TestBackend.placed(page.findViewById(R.id.tbLayout)).top
            && TestBackend.placed(page.findViewById(R.id.tbLayout)).bottom <= TestBackend.placed(page.findViewById(R.id.viewPager)).top)
        // first throws if no attached fragment has type user, so setup must already have created
        // the user tab.
        val users = page.supportFragmentManager.fragments.first { it.arguments?.getString("type") == "user" }
        val list = users.requireView().findViewById<RecyclerView>(R.id.rvList)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out at 1080 by 1920 makes the list create child rows, so
        // getChildAt(0) is not null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("被屏蔽的人", row.findViewById<TextView>(R.id.tvContent).text.toString())

        row.findViewById<TextView>(R.id.tvUnblock).performClick()
        // The other user's id vanishing from the block table means the record was deleted, not
        // just hidden.
        settle { !TestBackend.table("block").contains(other) }
        assertFalse(TestBackend.table("block").contains(other))
    }
}
