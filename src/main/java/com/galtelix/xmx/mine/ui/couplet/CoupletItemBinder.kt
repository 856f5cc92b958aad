// Stands in for the missing MultiType binder of the couplet lists.
package com.galtelix.xmx.mine.ui.couplet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.CoupletInfoBean

/**
 * Shows one CoupletInfoBean: the other user (the giver on the "get" tab, the receiver on the
 * "give" tab), when, and the three lines of the couplet; a tap on the user opens their page.
 */
class CoupletItemBinder(val type: String) : ItemViewBinder<CoupletInfoBean, CoupletItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_couplet, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CoupletInfoBean) {
        val user = item.user
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (user?.avatar ?: ""), R.drawable.avatar_noone)
        holder.tvUsername.text = user?.username
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvCenter.text = item.couplet?.center
        holder.tvTop.text = item.couplet?.top
        holder.tvBottom.text = item.couplet?.bottom
        holder.ivAvatar.setOnClickListener {
            if (user != null) navigate(it.context, "/mine/activity/user", Bundle().apply { putString("id", user.objectId) })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvCenter: TextView = itemView.findViewById(R.id.tvCenter)
        val tvTop: TextView = itemView.findViewById(R.id.tvTop)
        val tvBottom: TextView = itemView.findViewById(R.id.tvBottom)
    }
}
