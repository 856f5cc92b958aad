// Stands in for the app's missing text helpers: hasText, hasContent, isNotNullOrEmpty, isNotEmptyText, isJson.
package com.galtelix.xmx.common.ext

import com.alibaba.fastjson.JSON

/** True for a string with at least one non-blank character. */
@JvmName("stringHasText")
fun String?.hasText(): Boolean = !this.isNullOrBlank()

fun hasText(text: String?): Boolean = text.hasText()

fun String?.hasContent(): Boolean = hasText()

fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

fun String?.isNotEmptyText(): Boolean = !this.isNullOrEmpty()

/** True when the string parses as a JSON object or array. */
@JvmName("stringIsJson")
fun String?.isJson(): Boolean {
    if (this.isNullOrBlank()) return false
    return try {
        JSON.parse(this).let { it is com.alibaba.fastjson.JSONObject || it is com.alibaba.fastjson.JSONArray }
    } catch (e: Exception) {
        false
    }
}

/** For a value of any type: its text form is tested. */
fun isJson(value: Any?): Boolean = value?.toString().isJson()

/** hasText under the name the unboxing editor uses. */
fun CharSequence?.isValidText(): Boolean = !this.isNullOrBlank()
