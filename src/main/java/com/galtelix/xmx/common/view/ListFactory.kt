// Stands in for the app's missing ListFactory: makes the empty mutable lists that views fill as a cache.
package com.galtelix.xmx.common.view

object ListFactory {
    fun <T> newList(): MutableList<T> = ArrayList()
}
