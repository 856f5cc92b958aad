// Stands in for the missing MultiType binder of the task list's rows.
package com.galtelix.xmx.mine.ui.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.SonTaskBean

/** Shows one SonTaskBean: its title, the dog food it gives per completion and its button title. */
class SonTaskItemBinder : ItemViewBinder<SonTaskBean, SonTaskItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_son_task, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: SonTaskBean) {
        holder.tvTitle.text = item.title
        holder.tvReward.text = "+" + item.rewardDogFoodWeightPerCount + "g × " + item.toCompleteCount
        holder.tvButton.text = item.buttonNormalTitle
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvReward: TextView = itemView.findViewById(R.id.tvReward)
        val tvButton: TextView = itemView.findViewById(R.id.tvButton)
    }
}
