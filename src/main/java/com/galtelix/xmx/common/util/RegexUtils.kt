// Stands in for the app's missing RegexUtils: every match of a pattern in a text.
package com.galtelix.xmx.common.util

import java.util.regex.Pattern

object RegexUtils {

    /** All matches of regex in input, in order; empty when input is null or nothing matches. */
    @JvmStatic
    fun findAll(regex: String, input: CharSequence?): List<String> {
        if (input == null) return emptyList()
        val matcher = Pattern.compile(regex).matcher(input)
        val result = mutableListOf<String>()
        while (matcher.find()) result.add(matcher.group())
        return result
    }

    @JvmStatic
    fun getMatches(regex: String, input: CharSequence?): List<String> = findAll(regex, input)
}
