package com.galtelix.xmx.ui.adapter

// Stands in for the project's missing ItemAdapter: a MultiTypeAdapter over one mutable list, with
// the list edits its users make (replace, append, clear), each followed by the matching notify.

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter

open class ItemAdapter(items: MutableList<Any> = ArrayList()) : MultiTypeAdapter(items) {

    /** The current list; items set from outside must be mutable too, and setting them redraws the list. */
    @Suppress("UNCHECKED_CAST")
    val data get() = items as MutableList<Any>

    override var items: List<Any>
        get() = super.items
        set(value) { super.items = value; notifyDataSetChanged() }

    /** Replaces the list with [list] and redraws it. */
    fun setNewData(list: List<Any>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** Appends [list] after the current items; a list that its owner emptied beforehand (without a notify) is redrawn whole. */
    fun addData(list: List<Any>) {
        val start = data.size
        data.addAll(list)
        if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, list.size)
    }

    /** Removes every item. */
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    /** Appends one item. */
    fun add(item: Any) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    /** Puts [item] at [position], e.g. 0 for a new comment on top. */
    fun addItem(position: Int, item: Any) {
        data.add(position, item)
        notifyItemInserted(position)
    }

    /** Takes out the item at [position]; a position outside the list is ignored. */
    fun removeItem(position: Int) {
        if (position !in data.indices) return
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Names some callers use for the same edits. */
    fun setData(list: List<Any>) = setNewData(list)

    fun addData(position: Int, item: Any) = addItem(position, item)

    fun addAll(list: List<Any>) = addData(list)

    fun addItems(list: List<Any>) = addData(list)

    fun updateListChanged(list: List<Any>) = addData(list)

    /** Puts [list] at [position]. */
    fun addItems(position: Int, list: List<Any>) {
        data.addAll(position, list)
        notifyItemRangeInserted(position, list.size)
    }

    /** A section tip (a String row) at [position], or at the end. */
    fun addTip(position: Int, tip: String) = addItem(position, tip)

    fun addTip(tip: String) = add(tip)
    fun addItem(item: Any) = add(item)

    fun insertItem(position: Int, item: Any) = addItem(position, item)

    fun clear() = clearData()

    fun clearItems() = clearData()

    fun reset() = clearData()

    fun removeAt(position: Int) = removeItem(position)

    val dataList: MutableList<Any> get() = data

    fun getDatas(): MutableList<Any> = data

    /** register under the names some callers use. */
    fun <T> registerType(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) = register(clazz, delegate)

    fun <T> registerDelegate(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) = register(clazz, delegate)

    fun <T> registerItem(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) = register(clazz, delegate)
}
