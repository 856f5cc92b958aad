// Stands in for the app's missing UserSession (also imported as SpUtils, alias below): the app's key-value
// store in SharedPreferences, and the logged-in user kept in it.
package com.galtelix.xmx.common.util

import android.content.Context
import android.content.SharedPreferences
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.repository.entity.AppConfigsBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import java.util.UUID

object UserSession {

    const val SP_NAME = "xmx"
    const val KEY_USER_ID = "user.x-xmx-user-id"
    const val KEY_USER_TOKEN = "user.x-xmx-user-token"
    const val KEY_USER_INFO = "SP_KEY_USER_INFO"
    const val KEY_USER_NAME = "SP_KEY_USER_NAME"
    const val KEY_USER_AVATAR = "SP_KEY_USER_AVATAR"
    const val KEY_USER_PHONE = "SP_KEY_USER_PHONE"
    const val KEY_APP_CONFIG = "SP_KEY_APP_CONFIG"
    private const val KEY_UUID = "SP_KEY_UUID"

    private val sp: SharedPreferences
        get() = AppContextHolder.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    // ---- key-value ----

    /** Stores a String, Boolean, Int, Long or Float; anything else is stored as its toString(). */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun saveValue(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun putLong(key: String, value: Long) = put(key, value)

    @JvmStatic
    fun setKeySpTm(key: String, time: Long) = put(key, time)

    @JvmStatic
    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    @JvmStatic
    fun get(key: String, default: String = ""): String = getString(key, default)

    @JvmStatic
    fun getValue(key: String, default: String = ""): String = getString(key, default)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long = -1L): Long = sp.getLong(key, default)

    /** Whether markViewed was called for this item of this type. */
    @JvmStatic
    fun isViewed(type: String, id: String?): Boolean = getBoolean("viewed_${type}_$id")

    @JvmStatic
    fun markViewed(type: String, id: String?) = put("viewed_${type}_$id", true)

    /** An id for this installation, made on first use and kept. */
    @JvmStatic
    fun getUuid(): String = getString(KEY_UUID).ifEmpty { UUID.randomUUID().toString().also { put(KEY_UUID, it) } }

    // ---- the logged-in user ----

    /**
     * Keeps the user and the id/token the requests send; the user counts as logged in from now on.
     * Fields the server left out are null here despite their types (Gson), hence orEmpty().
     */
    @JvmStatic
    fun saveUserInfo(user: UserInfoBean) {
        sp.edit()
            .putString(KEY_USER_ID, user.id.orEmpty().ifEmpty { user.user?.objectId.orEmpty() })
            .putString(KEY_USER_TOKEN, user.sessionToken)
            .putString(KEY_USER_INFO, JsonUtils.toJson(user))
            .putString(KEY_USER_NAME, user.username)
            .putString(KEY_USER_AVATAR, user.avatar)
            .putString(KEY_USER_PHONE, user.mobilePhoneNumber)
            .apply()
    }

    @JvmStatic
    fun saveUserInfoBean(user: UserInfoBean) = saveUserInfo(user)

    /** The logged-in user, or null when nobody is logged in (the keys were blanked on logout). */
    @JvmStatic
    fun getUserInfo(): UserInfoBean? {
        if (getString(KEY_USER_ID).isEmpty()) return null
        return JsonUtils.fromJson(getString(KEY_USER_INFO), UserInfoBean::class.java)
    }

    @JvmStatic
    fun currentUser(): UserInfoBean? = getUserInfo()

    @JvmStatic
    fun getCurrentUser(): UserInfoBean? = getUserInfo()

    /** True when a user is logged in. */
    @JvmStatic
    fun isLogin(): Boolean = getUserInfo() != null

    /** The logged-in user's id, "" when logged out. */
    @JvmStatic
    fun currentUserId(): String = getString(KEY_USER_ID)

    @JvmStatic
    fun getUserId(): String = currentUserId()

    val userId: String
        @JvmName("userIdValue") get() = currentUserId()

    val objectId: String
        get() = currentUserId()

    val username: String
        get() = getString(KEY_USER_NAME)

    @JvmStatic
    fun getUserName(): String = username

    val avatar: String
        get() = getString(KEY_USER_AVATAR)

    @JvmStatic
    fun getUserPhone(): String = getString(KEY_USER_PHONE)

    @JvmStatic
    fun getPhone(): String = getUserPhone()

    // ---- other things kept here ----

    /** The app configuration last stored under SP_KEY_APP_CONFIG, or null. */
    @JvmStatic
    fun getAppConfig(): AppConfigsBean? = JsonUtils.fromJson(getString(KEY_APP_CONFIG), AppConfigsBean::class.java)

    @JvmStatic
    fun appConfig(): AppConfigsBean? = getAppConfig()

    /** Adds a calendar event with a reminder; see CalendarHelper.addEvent. */
    @JvmStatic
    fun openCalendar(context: Context, title: String?, description: String?, startSeconds: Long, reminderMinutes: Int): Boolean =
        CalendarHelper.addEvent(context, title, description, startSeconds, reminderMinutes)
}

typealias SpUtils = UserSession
