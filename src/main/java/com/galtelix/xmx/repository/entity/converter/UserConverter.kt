package com.galtelix.xmx.repository.entity.converter

import OooOO0.OooO0OO.OooO00o.OooO00o.OooO0o
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.UserBean

class UserConverter {

    @TypeConverter
    fun converterUserBean(bean: UserBean): String {
        return OooO0o.OooO0Oo(bean)
    }
    @TypeConverter
    fun revertUserBean(json: String): UserBean? {
        return try {
            // A bad stored value reads back as a null user. The exception is only printed.
            OooO0o.OooO00o(json, UserBean::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
