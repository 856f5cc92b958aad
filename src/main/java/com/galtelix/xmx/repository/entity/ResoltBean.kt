// Stands in for the app's missing ResoltBean: the task that a web page's doTask hands the app (TaskHelper).
package com.galtelix.xmx.repository.entity

/**
 * A task that a web page asks the app to do (its doTask): [type] names it; a share task shares [title], [url],
 * [content] and [image]; any other opens its page, [routeName] (an item kind or a route) with [routeId].
 */
data class ResoltBean(
    val type: String? = null,
    val routeName: String? = null,
    val routeId: String? = null,
    val title: String? = null,
    val url: String? = null,
    val content: String? = null,
    val image: String? = null
)
