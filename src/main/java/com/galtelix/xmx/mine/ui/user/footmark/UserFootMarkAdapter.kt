// The app's missing UserFootMarkAdapter: the row of a footprint (its item's cover and title) or of a day (the date);
// in the delete mode a row says whether it is selected; a tap goes to the listener with the row's position.
package com.galtelix.xmx.mine.ui.user.footmark

import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemDrawerBinding
import com.galtelix.xmx.repository.entity.common.FootMarkBean

class UserFootMarkAdapter(private val listener: ItemClickListener) : BaseAdapter<FootMarkBean>(R.layout.prod_item_drawer) {

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    var isEditMode = false
    private var pageType = ""

    fun setPageType(type: String) {
        pageType = type
    }

    fun submitList(list: MutableList<FootMarkBean>) {
        adapter.items = list
    }

    override fun convert(holder: ItemViewHolder, item: FootMarkBean) {
        (holder.binding as ProdItemDrawerBinding?)?.run {
            val print = item.prod ?: item.prodRecommend
            tvTitle.text = item.timeNodes ?: print?.title
            tvSubtitle.text = if (isEditMode) (if (item.isSelect) "已选" else "未选") else ""
            val cover = print?.cover
            if (cover != null) ivCover.loadImage(AppConfig.getFileBaseUrl() + cover) else ivCover.setImageDrawable(null)
            holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition) }
        }
    }
}

/** The footprints and date rows of the page. */
val UserFootMarkFragment.data: List<FootMarkBean> get() = items.filterIsInstance<FootMarkBean>()
