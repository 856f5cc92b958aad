// Stands in for the app's missing ProdRecommendProvider: a recommendation row of CircleDrawerPopup (the
// drawer row of ProdDrawerPopup: cover and title); a tap opens the recommendation.
package com.galtelix.xmx.circle.ui.popup

import android.os.Bundle
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.databinding.ProdItemDrawerBinding
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean

class ProdRecommendProvider : BaseAdapter<ProdRecommendBean>(R.layout.prod_item_drawer) {
    override fun convert(holder: ItemViewHolder, item: ProdRecommendBean) {
        (holder.binding as ProdItemDrawerBinding?)?.run {
            ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover)
            tvTitle.text = item.title
            holder.itemView.setOnClickListener {
                navigate(holder.itemView.context, "/prod/activity/prodRecommend", Bundle().apply { putString("id", item.id) })
            }
        }
    }
}
