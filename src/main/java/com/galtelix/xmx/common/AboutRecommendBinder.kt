package com.galtelix.xmx.common

// Stands in for the missing AboutRecommendBinder: one related item under a detail page (cover, title,
// summary, price); a tap opens that item's detail page of the same content type.

import android.os.Bundle
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.databinding.CommonItemAboutRecommendBinding
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean

class AboutRecommendBinder(private val type: String = "prod") :
    BaseAdapter<AboutRecommendBean>(R.layout.common_item_about_recommend) {

    override fun convert(holder: ItemViewHolder, item: AboutRecommendBean) {
        (holder.binding as CommonItemAboutRecommendBinding?)?.run {
            ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover)
            tvTitle.text = item.title
            tvSummary.text = item.summary
            tvPrice.text = if (item.price.isNullOrEmpty()) "" else "￥${item.price}"
            executePendingBindings()
            holder.itemView.setOnClickListener {
                val path = when (type) {
                    "unboxing" -> "/circle/activity/unboxing"
                    "prodRecommend" -> "/prod/activity/prodRecommend"
                    else -> "/prod/activity/prod"
                }
                navigate(holder.itemView.context, path, Bundle().apply { putString("id", item.id) })
            }
        }
    }
}
