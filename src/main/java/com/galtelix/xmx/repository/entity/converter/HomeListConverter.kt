/*
 * Gives Room a text form for the object-valued columns of the home list: a fastjson JSONObject,
 * HtmlCoverBean, UserBean and the nested HomeListBean types. Each value is written with a toJson
 * call and read back with a fromJson call that names its exact class. Every read turns a parse
 * failure into null. JSONObject alone goes through fastjson and is nullable in both directions.
 */
package com.galtelix.xmx.repository.entity.converter

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.HomeListBean
import com.galtelix.xmx.repository.entity.HtmlCoverBean
import com.galtelix.xmx.repository.entity.common.UserBean

class HomeListConverter {

    @TypeConverter
    fun converterJSONObject(data: JSONObject?): String? {
        // A null object gives a null string, so Room stores SQL NULL rather than text.
        return data?.toJSONString()
    }
    @TypeConverter
    fun revertJSONObject(json: String): JSONObject? {
        return try {
            // Text that is not a JSON object makes parseObject throw, and the catch below turns
            // that into null.
            JSON.parseObject(json)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterHtmlCover(data: HtmlCoverBean): String {
        return GsonUtils.toJson(data)
    }
    @TypeConverter
    fun revertHtmlCover(json: String): HtmlCoverBean? {
        return try {
            GsonUtils.fromJson(json, HtmlCoverBean::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterUserBean(data: UserBean): String {
        // Writes the same Gson form as UserConverter, so rows written by either class read back
        // the same way.
        return GsonUtils.toJson(data)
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



    @TypeConverter
    fun converterItems(data: HomeListBean.Items): String {
        return GsonUtils.toJson(data)
    }
    @TypeConverter
    fun revertItems(json: String): HomeListBean.Items? {
        return try {
            GsonUtils.fromJson(json, HomeListBean.Items::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterListData(list: List<HomeListBean.Data>): String {
        return GsonUtils.toJson(list)
    }
    @TypeConverter
    fun revertListData(json: String): List<HomeListBean.Data>? {
        return try {
            // This list reader needs a TypeToken to keep HomeListBean.Data as the element type.
            // The single-object readers get by with a class literal.
            GsonUtils.fromJson(json, object : TypeToken<List<HomeListBean.Data>>() {}.type)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterAwards(data: HomeListBean.Items.Awards): String {
        return GsonUtils.toJson(data)
    }
    @TypeConverter
    fun revertAwards(json: String): HomeListBean.Items.Awards? {
        return try {
            GsonUtils.fromJson(json, HomeListBean.Items.Awards::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }



    @TypeConverter
    fun converterHeader(data: HomeListBean.Header): String {
        return GsonUtils.toJson(data)
    }
    @TypeConverter
    fun revertHeader(json: String): HomeListBean.Header? {
        return try {
            // A malformed header string leaves a null field on the entity instead of raising an
            // exception.
            GsonUtils.fromJson(json, HomeListBean.Header::class.java)
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
