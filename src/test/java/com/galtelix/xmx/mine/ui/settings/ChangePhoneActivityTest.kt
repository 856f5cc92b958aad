/*
 * Opens the change-phone route through ARouter for a logged-in user and checks both input hints.
 * It enters a new random number, requests its code, and reads that code straight from the
 * backend's SMS record. Committing must finish the page, put the new phone in the server's user
 * table, and update the phone UserSession holds.
 */
package com.galtelix.xmx.mine.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Changing the bound phone from its page takes the new phone's SMS code; the server and the session then hold it. */
@RunWith(RobolectricTestRunner::class)
class ChangePhoneActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun theNewPhoneIsBoundWithItsCode() {
        TestBackend.init()
        TestBackend.login("133" + (10_000_000..99_999_999).random())
        // The prefix 132 differs from the 133 used at login, so the new 11-digit number always
        // differs from the logged-in one.
        val newPhone = "132" + (10_000_000..99_999_999).random()

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/change/phone").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(ChangePhoneActivity::class.java, intent).setup().get()
        assertEquals(listOf("手机号", "验证码"), listOf(R.id.editTextPhone, R.id.editTextVerifyCode).map { page.findViewById<EditText>(it).hint.toString() })
        page.findViewById<EditText>(R.id.editTextPhone).setText(newPhone)
        page.findViewById<TextView>(R.id.buttonGetVerify).performClick()
        // smsCode stays null until the send request reaches the backend, so it is polled before
        // being typed in.
        settle { TestBackend.server.smsCode(newPhone) != null }
        page.findViewById<EditText>(R.id.editTextVerifyCode).setText(TestBackend.server.smsCode(newPhone))
        page.findViewById<TextView>(R.id.buttonCommit).performClick()
        // Waiting for the page to finish lets the commit complete before server and session are
        // read.
        settle { page.isFinishing }
        assertTrue(TestBackend.table("user").contains(newPhone))
        assertEquals(newPhone, UserSession.getUserInfo()?.mobilePhoneNumber)
    }
}
