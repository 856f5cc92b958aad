package com.galtelix.xmx.prod.ui.popup

// Stands in for the missing CommentDelegate: one of the user's own comments in the product comment
// editor (content, time) with a delete button that hands the comment id and its row to the listener.

import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemCommentDeleteBinding
import com.galtelix.xmx.repository.entity.common.CommentBean

class CommentDelegate(private val listener: OnDeleteListener) :
    BaseAdapter<CommentBean>(R.layout.prod_item_comment_delete) {

    interface OnDeleteListener {
        fun onDelete(id: String, i: Int)
    }

    override fun convert(holder: ItemViewHolder, item: CommentBean) {
        (holder.binding as ProdItemCommentDeleteBinding?)?.run {
            tvContent.text = item.content
            tvTime.setTimeText(item.createdAt)
            tvDelete.setOnClickListener { listener.onDelete(item.id, holder.bindingAdapterPosition) }
            executePendingBindings()
        }
    }
}
