package com.galtelix.xmx.repository.entity.converter

import OooOO0.OooO0OO.OooO00o.OooO00o.OooO0o
import OooOO0.OooO0oo.OooO0OO.o0ooOO0.OooO00o
import androidx.room.TypeConverter
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

/**
 * Room column converters that store each bean list as one JSON text column. Each converter/revert
 * pair must use the same element type.
 */
class CommonListConverter {


    @TypeConverter
    fun converterUnboxingBeanList(list: List<UnboxingBean>): String {
        return OooO0o.OooO0Oo(list)
    }
    @TypeConverter
    fun revertUnboxingBeanList(json: String): List<UnboxingBean>? {
        return try {
            // The anonymous subclass keeps the element type argument, which erasure would drop
            // from a plain class literal.
            OooO0o.OooO0O0(json, object : OooO00o<List<UnboxingBean>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            // Unparseable stored text gives null instead of failing the query. The stack trace is
            // only printed.
            null
        }
    }



    @TypeConverter
    fun converterAwardList(list: List<AwardBean>): String {
        return OooO0o.OooO0Oo(list)
    }
    @TypeConverter
    fun revertAwardList(json: String): List<AwardBean>? {
        return try {
            OooO0o.OooO0O0(json, object : OooO00o<List<AwardBean>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterProdBeanList(list: List<ProdBean>): String {
        return OooO0o.OooO0Oo(list)
    }
    @TypeConverter
    fun revertProdBeanList(json: String): List<ProdBean>? {
        return try {
            OooO0o.OooO0O0(json, object : OooO00o<List<ProdBean>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterStringList(list: List<String>): String {
        return OooO0o.OooO0Oo(list)
    }
    @TypeConverter
    fun revertStringList(json: String): List<String>? {
        return try {
            OooO0o.OooO0O0(json, object : OooO00o<List<String>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
