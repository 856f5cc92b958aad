// Stands in for the missing MultiType binder of the shop recommendation history's rows.
package com.galtelix.xmx.mine.ui.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.RecommendHistoryBean

/**
 * Shows one recommendation: its text, when it was sent, and its review state (approved, rejected
 * with the reviewer's note, or still under review, read from which time is set).
 */
class RecommendHistoryBinder : ItemViewBinder<RecommendHistoryBean, RecommendHistoryBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_recommend_history, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendHistoryBean) {
        holder.tvIntro.text = item.intro
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvState.text = when {
            item.approvedTime?.sec ?: 0 > 0 -> "已通过"
            item.rejectedTime?.sec ?: 0 > 0 -> "未通过：" + item.rejectedNotify
            else -> "审核中"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvIntro: TextView = itemView.findViewById(R.id.tvIntro)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvState: TextView = itemView.findViewById(R.id.tvState)
    }
}
