// Stands in for the missing MultiType binder of the points page's task rows.
package com.galtelix.xmx.mine.ui.sign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.TaskBean

/**
 * Shows one TaskBean: title, reward per completion and a button that reads "待领取" while a reward
 * waits to be claimed, else the task's own button title; a tap reports the row and that text.
 */
class TaskItemBinder(private val listener: OnTaskClickListener) : ItemViewBinder<TaskBean, TaskItemBinder.ViewHolder>() {

    interface OnTaskClickListener {
        fun onClick(position: Int, text: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_task, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TaskBean) {
        holder.tvTitle.text = item.title
        holder.tvReward.text = "+" + item.rewardDogFoodWeightPerCount + "g狗粮"
        val text = if (item.toReceiveRewordWeight > 0) "待领取" else item.buttonNormalTitle
        holder.tvButton.text = text
        holder.tvButton.setOnClickListener { listener.onClick(holder.bindingAdapterPosition, text) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvReward: TextView = itemView.findViewById(R.id.tvReward)
        val tvButton: TextView = itemView.findViewById(R.id.tvButton)
    }
}
