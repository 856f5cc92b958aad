/*
 * Stores a TimeAtBean as one Gson JSON string and reads it back. converter and revert form a Room
 * pair, and revert yields null when the stored text does not parse.
 */
package com.galtelix.xmx.repository.entity.converter

import com.blankj.utilcode.util.GsonUtils
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.TimeAtBean

class TimeAtConverter {

    @TypeConverter
    fun converter(bean: TimeAtBean): String {
        return GsonUtils.toJson(bean)
    }
    @TypeConverter
    fun revert(json: String): TimeAtBean? {
        return try {
            GsonUtils.fromJson(json, TimeAtBean::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
