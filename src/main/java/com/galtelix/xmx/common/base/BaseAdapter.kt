package com.galtelix.xmx.common.base

// Stands in for the project's missing BaseAdapter: a MultiType item delegate that inflates one
// data-binding layout per row and hands each item to convert.

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter

abstract class BaseAdapter<T>(private val layoutId: Int) : ItemViewDelegate<T, ItemViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: T) {
        convert(holder, item)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: T, payloads: List<Any>) {
        convertPayloads(holder, item, payloads)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        playEnterAnimation(holder.itemView)
    }

    /** Binds [item] to the row of [holder]. */
    abstract fun convert(holder: ItemViewHolder, item: T)

    /** A partial rebind; without an override every payload binds the whole row again. */
    open fun convertPayloads(holder: RecyclerView.ViewHolder, item: T, payloads: List<Any?>) {
        convert(holder as ItemViewHolder, item)
    }

    /** Runs when a row comes on screen; no animation unless overridden. */
    open fun playEnterAnimation(itemView: View) {}

    /** The items of the adapter this delegate is registered in. */
    @Suppress("UNCHECKED_CAST")
    fun getData(): MutableList<Any> = adapterItems as MutableList<Any>

    @JvmName("requireAdapter")
    fun getAdapter(): MultiTypeAdapter = adapter
}
