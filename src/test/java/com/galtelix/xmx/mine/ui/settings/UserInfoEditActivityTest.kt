package com.galtelix.xmx.mine.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** My profile page shows my name from the server; tapping it opens the rename page with that name, which saves a new one and closes. */
@RunWith(RobolectricTestRunner::class)
class UserInfoEditActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun myNameIsShownAndOpensTheRenamePage() {
        TestBackend.init()
        val me = TestBackend.login("127" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/info")
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(UserInfoEditActivity::class.java, intent).setup().get()
        val name = page.findViewById<TextView>(R.id.tvUsername)
        settle { name.text.toString() == me.username }
        assertEquals(me.username, name.text.toString())

        page.findViewById<android.view.View>(R.id.layoutName).performClick()
        var rename: Intent? = null
        settle { shadowOf(page).nextStartedActivity?.also { rename = it } != null }
        assertEquals("com.galtelix.xmx.mine.ui.settings.ChangeUserNameActivity", rename?.component?.className)
        assertEquals(me.username, rename?.getStringExtra("username"))

        val renamePage = Robolectric.buildActivity(ChangeUserNameActivity::class.java, rename).setup().get()
        renamePage.findViewById<android.widget.EditText>(R.id.editNickName).setText("新昵称")
        renamePage.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        settle { renamePage.isFinishing }
        assertTrue(renamePage.isFinishing)
        assertTrue(TestBackend.table("user").contains("\"username\":\"新昵称\""))
    }
}
