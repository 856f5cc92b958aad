/*
 * Runs AppScreen in-process against TestBackend's server with a seeded user and steps that open
 * the account tab, switch the login form mode, fill phone and password, tick the agreement and
 * submit. The test passes when UserSession reports the seeded username afterwards.
 */
package com.galtelix.xmx

import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command's steps: taps on labels reach their clickable rows, and type= fills the login form. */
@RunWith(RobolectricTestRunner::class)
class AppScreenTest {

    @Test
    fun aSeededUserLogsInByPhoneAndPasswordFromTheMineTab() {
        TestBackend.init()
        LoginHelper.release()
        // The eight-digit suffix makes an eleven-digit phone, e.g. 133 + 12345678 = 13312345678,
        // so runs against the same server seed distinct users.
        val phone = "133" + (10_000_000..99_999_999).random()
        TestBackend.seed("user", """{"mobilePhoneNumber":"$phone","username":"小红",
            "hashPassword":"8d9caeac5a93e26669b2d5ad07f466b4917cbcd35cfb6ac113aeb16e17c32365"}""")
        // Joined with newlines because AppScreen splits the property on them; the first entry
        // names the activity and the rest are steps.
        System.setProperty(AppScreen.ARGS, listOf("com.galtelix.xmx.MainActivity", "tap=我的", "tap=登录/注册",
            "tap=switchModeButton", "type=phoneInput:$phone", "type=passwordInput:123456", "tap=agreementCheckBox",
            "tap=loginButton").joinToString("\n"))
        try {
            AppScreen().start()
        } finally {
            // Cleared in finally so a later AppScreen run in the same JVM does not replay these
            // steps.
            System.clearProperty(AppScreen.ARGS)
        }
        assertEquals("小红", UserSession.username)
    }
}
