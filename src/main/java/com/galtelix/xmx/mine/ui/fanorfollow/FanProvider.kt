// Stands in for the missing MultiType binder of the fans and follows list's rows.
package com.galtelix.xmx.mine.ui.fanorfollow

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
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.UserInfoBean

/**
 * Shows one user (avatar, name, summary) with a follow button: "已关注" when followed, else
 * "关注"; a tap on the button flips isFollow and reports the user's id, a tap on the row opens
 * the user's page.
 */
open class FanProvider(private val listener: Listener) : ItemViewBinder<UserInfoBean, FanProvider.ViewHolder>() {

    interface Listener {
        fun onFollow(userId: String)
        fun onUnfollow(userId: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_message_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserInfoBean) {
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + item.avatar, R.drawable.avatar_noone)
        holder.tvUsername.text = item.username
        holder.tvSummary.text = item.summary
        holder.tvFollow.setText(if (item.isFollow) R.string.mn_followed else R.string.mn_follow)
        holder.tvFollow.setOnClickListener {
            if (item.isFollow) listener.onUnfollow(item.id) else listener.onFollow(item.id)
            item.isFollow = !item.isFollow
            holder.tvFollow.setText(if (item.isFollow) R.string.mn_followed else R.string.mn_follow)
        }
        holder.itemView.setOnClickListener {
            navigate(it.context, "/mine/activity/user", Bundle().apply { putString("id", item.id) })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvSummary: TextView = itemView.findViewById(R.id.tvTime)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)
    }
}
