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

/** My profile page shows my name from the server and its rows at the default size; the phone row opens the change-phone page; tapping the name opens the rename page with that name, which saves a new one and closes. */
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

        // every row shows whole at the default size, a finger high; the phone row, tapped, opens the change-phone page
        for (row in listOf(R.id.layoutPhone, R.id.layoutSetPassword, R.id.layoutSummary, R.id.layoutName, R.id.layoutAvatar, R.id.layoutCover))
            assertTrue(TestBackend.placed(page.findViewById(row)).height() >= 24)
        TestBackend.tap(page.findViewById(R.id.layoutPhone))
        var phone: Intent? = null
        settle { shadowOf(page).nextStartedActivity?.also { phone = it } != null }
        assertEquals(ChangePhoneActivity::class.java.name, phone?.component?.className)
        TestBackend.tap(page.findViewById(R.id.layoutName))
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
