/*
 * Runs the old settings screens under Robolectric to test logging out and resetting the password
 * with an SMS code. Logging out is confirmed through the popup window the settings screen shows.
 * The reset flow asks for a code, reads it back from AVSMS, submits a new password, and then logs
 * out and tries the old login screen with a wrong password and with the new one.
 */
package com.galtelix.xmx.old

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.avos.avoscloud.AVSMS
import com.avos.avoscloud.AVUser
import com.galtelix.xmx.R
import com.galtelix.xmx.login.LoginActivity
import com.galtelix.xmx.setting.ResetPasswordActivity
import com.galtelix.xmx.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Old settings — log out; reset the password by SMS code (then the phone + password login takes it). */
@RunWith(RobolectricTestRunner::class)
class OldSettingTest {

    @Test
    fun logoutFromThePopupLogsOut() {
        logInAs("13800000011")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.item_logout).performClick()
        // The confirm item lives in the last PopupWindow the application showed, not in the
        // settings activity's own views.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.pop_item_logout).performClick()
        assertNull(AVUser.getCurrentUser())
        // Both hold: the current user is cleared and the settings screen closes itself.
        assertTrue(setting.isFinishing)
    }

    @Test
    fun aResetPasswordLogsInAndAWrongOneDoesNot() {
        val user = logInAs("13800000012")
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        reset.findViewById<View>(R.id.button_get_verify).performClick()
        // The code can only be read after the get-verify click above has asked for one for this
        // phone.
        reset.findViewById<EditText>(R.id.et_verify_code).setText(AVSMS.lastCodeFor("13800000012"))
        reset.findViewById<EditText>(R.id.et_password).setText("secret1")
        reset.findViewById<EditText>(R.id.et_password_confirm).setText("secret1")
        // The button's label is checked before it is tapped, so the tap hits the submit action.
        reset.findViewById<TextView>(R.id.text_reset_password).also { assertEquals("提交", it.text.toString()) }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(reset.isFinishing)
        // single() needs exactly one UserProfile row for this user, and that row must have its
        // passwordChangedAt set.
        assertNotNull(stored("UserProfile", "userId", user.objectId).single().getDate("passwordChangedAt"))

        // Logging out first means that a true result below, and the objectId check, can only come
        // from this login.
        AVUser.logOut()
        assertFalse(passwordLogin("13800000012", "wrong"))
        // A failed login keeps the screen open and shows this toast.
        assertEquals("登录失败,请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(passwordLogin("13800000012", "secret1"))
        assertEquals(user.objectId, AVUser.getCurrentUser().objectId)
    }

    /** Phone + password on the old login screen; whether the screen closed (logged in). */
    private fun passwordLogin(phone: String, password: String): Boolean {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switches the screen to the phone and password form; the assert on the login button
        // checks that the form is showing.
        login.findViewById<View>(R.id.text_change_login_method).performClick()
        login.findViewById<EditText>(R.id.et_phone_num).setText(phone)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<View>(R.id.button_login).also { assertTrue(it.isShown) }.performClick()
        ShadowLooper.idleMainLooper()
        // A finishing login activity is taken as a successful login.
        return login.isFinishing
    }
}
