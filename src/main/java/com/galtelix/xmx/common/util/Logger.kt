// Stands in for the app's missing log object (Logger): log()/d()/info() write to logcat.
package com.galtelix.xmx.common.util

import android.util.Log

object Logger {

    private const val TAG = "xmx"

    /** The first part is the tag; the rest are joined into the message. */
    @JvmStatic
    fun log(tag: String, vararg messages: Any?) {
        Log.d(tag, messages.joinToString(" "))
    }

    @JvmStatic
    fun d(tag: String, message: Any?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun info(message: Any?) {
        Log.i(TAG, message.toString())
    }
}
