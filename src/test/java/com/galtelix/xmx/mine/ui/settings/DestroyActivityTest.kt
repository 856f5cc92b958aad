/*
 * Runs account deletion for a freshly logged-in phone. The destroy route is opened via ARouter
 * with the reason 不再使用, and the page must show the bound phone. The code sent to that phone is
 * read from the backend and entered. Confirming shows a view whose tvConfirm button, from the
 * common module, completes the deletion. The test waits for the page to start another activity,
 * then checks the session token, the absence of the phone from the user table, and the stored
 * reason.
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Destroying the account from its page takes the SMS code sent to the bound phone; the server then drops the user. */
@RunWith(RobolectricTestRunner::class)
class DestroyActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun theAccountIsDestroyedWithTheSmsCode() {
        TestBackend.init()
        val phone = "134" + (10_000_000..99_999_999).random()
        TestBackend.login(phone)

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/destroy").withString("reason", "不再使用").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(DestroyActivity::class.java, intent).setup().get()
        val phoneText = page.findViewById<TextView>(R.id.phoneText)
        // The phone text starts empty and is filled once the page loads the user, so it is awaited
        // before comparison.
        settle { phoneText.text.isNotEmpty() }
        assertEquals(phone, phoneText.text.toString())

        page.findViewById<TextView>(R.id.sendCodeButton).performClick()
        settle { TestBackend.server.smsCode(phone) != null }
        assertEquals("短信验证码", page.findViewById<EditText>(R.id.verifyCodeEdit).hint.toString())
        page.findViewById<EditText>(R.id.verifyCodeEdit).setText(TestBackend.server.smsCode(phone))
        page.findViewById<TextView>(R.id.confirmButton).performClick()
        // One idle pass lets the confirmation appear in the page's decor view before its button is
        // looked up.
        ShadowLooper.idleMainLooper()
        page.window.decorView.findViewById<TextView>(com.galtelix.xmx.common.R.id.tvConfirm).performClick()
        // the app's answer: the session blanked and the main screen opened (so no answer reaches the next test)
        settle { shadowOf(page).nextStartedActivity != null }
        assertEquals("", UserSession.getString("user.x-xmx-user-token"))
        // The phone's absence anywhere in the user table shows the user record was removed.
        assertFalse(TestBackend.table("user").contains(phone))
        assertTrue(TestBackend.table("destroy_reason").contains("不再使用"))
    }
}
