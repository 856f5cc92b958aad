// Stands in for the missing newList: a new empty list for a property's starting value.
package com.galtelix.xmx.home.ui.popup

fun <T> newList(): MutableList<T> = mutableListOf()
