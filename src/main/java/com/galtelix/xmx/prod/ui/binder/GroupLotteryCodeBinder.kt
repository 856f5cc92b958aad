package com.galtelix.xmx.prod.ui.binder

// Stands in for the missing GroupLotteryCodeBinder: a group-buy ("团购征集") row of the prod tab's
// recommendation list (cover, title, summary, start time, how many joined); a tap opens its detail.

import android.os.Bundle
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemGroupProdRecommendBinding
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean

class GroupLotteryCodeBinder : BaseAdapter<ProdRecommendBean>(R.layout.prod_item_group_prod_recommend) {

    override fun convert(holder: ItemViewHolder, item: ProdRecommendBean) {
        (holder.binding as ProdItemGroupProdRecommendBinding?)?.run {
            ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover)
            tvTitle.text = item.title
            tvSummary.text = item.summary
            tvTime.setTimeText(item.activityStartTime)
            tvCount.text = item.voteupCount.toString()
            executePendingBindings()
            holder.itemView.setOnClickListener {
                navigate(holder.itemView.context, "/prod/activity/prodRecommend", Bundle().apply {
                    putString("id", item.id)
                })
            }
        }
    }
}
