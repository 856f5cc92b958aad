// Stands in for the app's missing JSON helper (JsonUtils): Gson to and from JSON.
package com.galtelix.xmx.common.util

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtils {

    @JvmStatic
    val gson: Gson = Gson()

    /** Null for null or blank input. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? =
        if (json.isNullOrBlank()) null else gson.fromJson(json, clazz)

    /** For generic targets (TypeToken types). */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
