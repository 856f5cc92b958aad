/*
 * Lets Room keep each of four list types in a single text column. Every converter method writes
 * its list as a Gson JSON array string, and the matching revert method reads it back. Room picks
 * the pair by the field's declared type, so each read must name the same element type its write
 * used.
 */
package com.galtelix.xmx.repository.entity.converter

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

class CommonListConverter {


    @TypeConverter
    fun converterUnboxingBeanList(list: List<UnboxingBean>): String {
        return GsonUtils.toJson(list)
    }
    @TypeConverter
    fun revertUnboxingBeanList(json: String): List<UnboxingBean>? {
        return try {
            // The anonymous TypeToken subclass keeps UnboxingBean as the element type at runtime.
            // A plain class literal would lose it to erasure, and Gson would then build generic
            // map objects instead.
            GsonUtils.fromJson(json, object : TypeToken<List<UnboxingBean>>() {}.type)
        }catch (e: Exception) {
            // Text that fails to parse is logged and becomes a null list, so one bad row does not
            // fail the whole query.
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterAwardList(list: List<AwardBean>): String {
        return GsonUtils.toJson(list)
    }
    @TypeConverter
    fun revertAwardList(json: String): List<AwardBean>? {
        return try {
            GsonUtils.fromJson(json, object : TypeToken<List<AwardBean>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterProdBeanList(list: List<ProdBean>): String {
        return GsonUtils.toJson(list)
    }
    @TypeConverter
    fun revertProdBeanList(json: String): List<ProdBean>? {
        return try {
            GsonUtils.fromJson(json, object : TypeToken<List<ProdBean>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterStringList(list: List<String>): String {
        // An empty list is stored as "[]" and reads back as an empty list, not null.
        return GsonUtils.toJson(list)
    }
    @TypeConverter
    fun revertStringList(json: String): List<String>? {
        return try {
            GsonUtils.fromJson(json, object : TypeToken<List<String>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
