package com.galtelix.xmx.prod.ui.binder

// Stands in for the missing LotteryCodeBinder: one row of the prod tab's recommendation list (cover,
// title, summary, time, like and comment counts); a tap opens the recommendation's detail.

import android.os.Bundle
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemProdRecommendBinding
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean

class LotteryCodeBinder : BaseAdapter<ProdRecommendBean>(R.layout.prod_item_prod_recommend) {

    override fun convert(holder: ItemViewHolder, item: ProdRecommendBean) {
        (holder.binding as ProdItemProdRecommendBinding?)?.run {
            ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover)
            tvTitle.text = item.title
            tvSummary.text = item.summary
            tvTime.setTimeText(item.createdAt)
            tvLikeCount.text = item.likeCount.toString()
            tvCommentCount.text = item.commentCount.toString()
            executePendingBindings()
            holder.itemView.setOnClickListener {
                navigate(holder.itemView.context, "/prod/activity/prodRecommend", Bundle().apply {
                    putString("id", item.id)
                })
            }
        }
    }
}
