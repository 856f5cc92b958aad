// Stands in for the app's missing GsonHelper: the JSON calls of JsonUtils under the names its callers use.
package com.galtelix.xmx.common.util

import java.lang.reflect.Type

object GsonHelper {

    @JvmStatic
    fun <T> fromJsonClass(json: String, clazz: Class<T>): T = JsonUtils.gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = JsonUtils.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = JsonUtils.fromJson(json, type)

    @JvmStatic
    fun toJson(value: Any?): String = JsonUtils.toJson(value)
}
