/*
 * Drives the old phone login. requestCode types a phone on the login screen and checks that the
 * send button's text and background colours differ. It then taps send, confirms the dialog, and
 * builds the screen the login started, which must receive the phone number. The tests type into
 * the verify screen either the code AVSMS.lastCodeFor recorded for that phone or a different one.
 * The right code logs in and closes the screen. A wrong code leaves no user, clears the box and
 * shows a toast.
 */
package com.galtelix.xmx.old

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import com.avos.avoscloud.AVSMS
import com.avos.avoscloud.AVUser
import com.galtelix.xmx.R
import com.galtelix.xmx.login.LoginActivity
import com.galtelix.xmx.login.VerifySmsMvpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The old login by phone and SMS code (LoginActivity -> VerifySmsMvpActivity). */
@RunWith(RobolectricTestRunner::class)
class OldLoginTest {

    /** Types the phone, asks for the code, confirms the dialog; returns the verify screen the login screen opened. */
    private fun requestCode(phone: String): VerifySmsMvpActivity {
        // Starting logged out means the later current-user checks reflect only this login.
        AVUser.logOut()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone_num).setText(phone)
        val send = login.findViewById<com.google.android.material.button.MaterialButton>(R.id.button_send_sms)
        // Fails if the label would draw in the same colour as the button's tint for its present
        // state.
        assertNotEquals(send.currentTextColor, send.backgroundTintList!!.getColorForState(send.drawableState, 0))
        send.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the work queued by the dialog's confirm run before the finish check.
        ShadowLooper.idleMainLooper()
        assertTrue(login.isFinishing)
        val next = shadowOf(login).nextStartedActivity
        assertEquals(phone, next.getStringExtra("phoneNumber"))
        return Robolectric.buildActivity(VerifySmsMvpActivity::class.java, next).setup().get()
    }

    @Test
    fun theSmsCodeLogsIn() {
        val verify = requestCode("13800000001")
        // Only the text is set and no button is pressed, so filling the box is expected to submit;
        // idling lets the login callback run.
        verify.findViewById<EditText>(R.id.et_verify_code).setText(AVSMS.lastCodeFor("13800000001"))
        ShadowLooper.idleMainLooper()
        assertEquals("13800000001", AVUser.getCurrentUser().mobilePhoneNumber)
        assertTrue(verify.isFinishing)
    }

    @Test
    fun aWrongCodeDoesNotLogInAndClearsTheBoxes() {
        val verify = requestCode("13800000002")
        val code = AVSMS.lastCodeFor("13800000002")
        val input = verify.findViewById<EditText>(R.id.et_verify_code)
        // Chooses a six-digit code that always differs from the sent one: if the sent code is
        // 000000 it types 111111, otherwise 000000.
        input.setText(if (code == "000000") "111111" else "000000")
        ShadowLooper.idleMainLooper()
        assertNull(AVUser.getCurrentUser())
        assertFalse(verify.isFinishing)
        // The box must be emptied after a wrong code.
        assertEquals("", input.text.toString())
        assertEquals("验证码填写错误", ShadowToast.getTextOfLatestToast())
    }
}
