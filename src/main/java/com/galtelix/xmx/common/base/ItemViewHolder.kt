package com.galtelix.xmx.common.base

// Stands in for the project's missing ItemViewHolder: the view holder of BaseAdapter, holding the
// data binding its layout was inflated into.

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val binding: ViewDataBinding?, itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
    constructor(binding: ViewDataBinding) : this(binding, binding.root)
}
