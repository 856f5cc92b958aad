/*
 * Follows one user through UserSession. It parses the user from JSON with JsonUtils, saves it, and
 * reads it back through each getter. It then blanks the stored keys and checks that the session
 * reads as logged out. setUp hands AppContextHolder the Robolectric application before each test.
 */
package com.galtelix.xmx.common.util

import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun savedUserReadsBackUntilLoggedOut() {
        val user = JsonUtils.fromJson(
            """{"_id":"u42","username":"tom","avatar":"a/1.png","mobilePhoneNumber":"13800138000","sessionToken":"tk"}""",
            UserInfoBean::class.java
        )!!
        // Nothing has been saved yet, so currentUser must be null at the start.
        assertNull(UserSession.currentUser())

        UserSession.saveUserInfo(user)

        assertTrue(UserSession.isLogin())
        assertEquals("u42", UserSession.currentUserId())
        assertEquals("u42", UserSession.userId)
        assertEquals("tom", UserSession.getUserInfo()!!.username)
        assertEquals("13800138000", UserSession.getPhone())
        // The sessionToken from the JSON is readable under the raw key user.x-xmx-user-token, with
        // "" as the default.
        assertEquals("tk", UserSession.getValue("user.x-xmx-user-token", ""))

        // Logging out blanks the stored user keys, as the settings screen does.
        listOf("user.x-xmx-user-id", "user.x-xmx-user-token", "SP_KEY_USER_INFO", "SP_KEY_USER_NAME",
            "SP_KEY_USER_AVATAR", "SP_KEY_USER_PHONE").forEach { UserSession.saveValue(it, "") }

        // Once the id key is blank, isLogin turns false even though no clear method was called.
        assertFalse(UserSession.isLogin())
        assertNull(UserSession.getUserInfo())
        // After logout currentUserId gives an empty string, not null, while getUserInfo gives
        // null.
        assertEquals("", UserSession.currentUserId())
    }
}
