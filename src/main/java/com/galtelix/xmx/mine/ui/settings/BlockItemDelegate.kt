// Stands in for the missing MultiType delegate of the block list's rows.
package com.galtelix.xmx.mine.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.BlockBean

/**
 * Shows one blocked user or post (its avatar or first image, its name or title) with a button
 * that reports the block's id to lift it.
 */
class BlockItemDelegate(private val listener: OnUnblockListener) : ItemViewBinder<BlockBean, BlockItemDelegate.ViewHolder>() {

    interface OnUnblockListener {
        fun onUnblock(id: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_block, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BlockBean) {
        if (item.type == "user") holder.ivCover.loadAvatar(item.getCover(), R.drawable.avatar_noone)
        else holder.ivCover.loadImage(item.getCover())
        holder.tvContent.text = item.getContent()
        holder.tvUnblock.setOnClickListener { listener.onUnblock(item.id) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvUnblock: TextView = itemView.findViewById(R.id.tvUnblock)
    }
}
