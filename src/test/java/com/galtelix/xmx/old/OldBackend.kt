package com.galtelix.xmx.old

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.AVQuery
import com.avos.avoscloud.AVSMS
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.FindCallback
import com.avos.avoscloud.LogInCallback
import com.avos.avoscloud.RequestMobileCodeCallback
import com.avos.avoscloud.SaveCallback
import org.robolectric.shadows.ShadowLooper

/** Logs out and [phone] in as the old app does after an SMS code (the LeanCloud stand-in keeps the user for the process). */
fun logInAs(phone: String): AVUser {
    AVUser.logOut()
    AVSMS.requestSMSCodeInBackground(phone, null, object : RequestMobileCodeCallback() {
        override fun done(e: AVException?) {}
    })
    AVUser.signUpOrLoginByMobilePhoneInBackground(phone, AVSMS.lastCodeFor(phone), object : LogInCallback<AVUser>() {
        override fun done(user: AVUser?, e: AVException?) {}
    })
    ShadowLooper.idleMainLooper()
    return AVUser.getCurrentUser()
}

/** Saves a new object of [className] with [fields], as the app saves its objects. */
fun save(className: String, vararg fields: Pair<String, Any?>): AVObject {
    val obj = AVObject(className)
    fields.forEach { (k, v) -> obj.put(k, v) }
    obj.saveInBackground(object : SaveCallback() {
        override fun done(e: AVException?) {}
    })
    ShadowLooper.idleMainLooper()
    return obj
}

/** The stored objects of [className] whose [key] equals [value]. */
fun stored(className: String, key: String, value: Any?): List<AVObject> {
    val found = ArrayList<AVObject>()
    AVQuery<AVObject>(className).whereEqualTo(key, value).findInBackground(object : FindCallback<AVObject>() {
        override fun done(list: MutableList<AVObject>?, e: AVException?) { found += list.orEmpty() }
    })
    ShadowLooper.idleMainLooper()
    return found
}
