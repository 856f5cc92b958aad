// Stands in for the app's missing UrlMatcher: the texts in a comment that the given pattern matches, in order.
package com.galtelix.xmx.circle.ui.comment

object UrlMatcher {
    @JvmStatic
    fun findMatches(pattern: String, text: CharSequence): List<Any> =
        Regex(pattern).findAll(text).map { it.value }.filter { it.isNotEmpty() }.toList()
}
