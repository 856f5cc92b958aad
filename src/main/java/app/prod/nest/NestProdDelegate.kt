/*
 * Binds product rows inside a topic card, with each row showing the product cover. A tap first
 * reports the click with the parent card's type, uri and source, the row position and the product
 * title. It then navigates to the product page, passing the product id. The parent TopicCardBase
 * is fixed at construction and shared by every row.
 */
package app.prod.nest

import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import app.prod.nest.ClickTracker
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.home.databinding.HomeItemNestProdBinding
import app.main.core.home.bean.TopicCardBase

import android.os.Bundle

import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.common.ProdBean

/**
 * Nest相关产品的Adapter
 * */
class NestProdDelegate(
    val parentItem: TopicCardBase
) : BaseAdapter<ProdBean>(R.layout.home_item_nest_prod) {

    /**
     * BindingViewHolder element
     * @param item Data
     * @param holder ViewHolder
     */
    override fun convert(
        holder: ItemViewHolder,
        item: ProdBean) {
        (holder.binding as HomeItemNestProdBinding?)?.run {
            executePendingBindings()

            // The cover path is appended to the configured file base URL.
            ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover, 5.dp)
            holder.itemView.setOnClickListener {
                // absoluteAdapterPosition is read at click time, not bind time, so the tracked
                // position reflects later list changes.
                ClickTracker.trackTypeUrlPositionUri(parentItem.type, parentItem.uri, holder.absoluteAdapterPosition, parentItem.source, item.title)
                navigate(holder.itemView.context, "/prod/activity/prod", Bundle().apply {
                    putString("id", item.id)
                })
            }
        }
    }
}
