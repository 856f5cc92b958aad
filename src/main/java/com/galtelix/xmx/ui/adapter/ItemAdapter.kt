package com.galtelix.xmx.ui.adapter

// Stands in for the project's missing ItemAdapter: a MultiTypeAdapter over one mutable list, with
// the list edits its users make (replace, append, clear), each followed by the matching notify.

import com.drakeet.multitype.MultiTypeAdapter

open class ItemAdapter(items: MutableList<Any> = ArrayList()) : MultiTypeAdapter(items) {

    /** The current list; items set from outside must be mutable too. */
    @Suppress("UNCHECKED_CAST")
    val data get() = items as MutableList<Any>

    /** Replaces the list with [list] and redraws it. */
    fun setNewData(list: List<Any>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** Appends [list] after the current items. */
    fun addData(list: List<Any>) {
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Removes every item. */
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }
}
