/*
 * Stores a UserBean as one Gson JSON string for Room and reads it back. It returns null instead of
 * throwing when the stored text cannot be parsed.
 */
package com.galtelix.xmx.repository.entity.converter

import com.blankj.utilcode.util.GsonUtils
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.UserBean

class UserConverter {

    @TypeConverter
    fun converterUserBean(bean: UserBean): String {
        return GsonUtils.toJson(bean)
    }
    @TypeConverter
    fun revertUserBean(json: String): UserBean? {
        return try {
            GsonUtils.fromJson(json, UserBean::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
