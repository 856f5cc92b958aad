package com.galtelix.xmx.repository.entity.converter

import OooOO0.OooO0OO.OooO00o.OooO00o.OooO0o
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.TimeAtBean

class TimeAtConverter {

    @TypeConverter
    fun converter(bean: TimeAtBean): String {
        return OooO0o.OooO0Oo(bean)
    }
    @TypeConverter
    fun revert(json: String): TimeAtBean? {
        return try {
            // Unparseable text returns null after printing the stack trace, rather than failing
            // the read.
            OooO0o.OooO00o(json, TimeAtBean::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
