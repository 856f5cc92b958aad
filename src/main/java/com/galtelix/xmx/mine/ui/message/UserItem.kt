// Stands in for the missing MultiType binder of new-follower messages in the message list.
package com.galtelix.xmx.mine.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.CommentBean

/**
 * Shows who followed the user and when, with a button to follow back or to unfollow; the button
 * flips the row's isFollow at once and reports the user's id.
 */
class UserItem(private val listener: Listener) : ItemViewBinder<CommentBean, UserItem.ViewHolder>() {

    interface Listener {
        fun onFollow(userId: String)
        fun onUnfollow(userId: String)
    }

    /** The message fragment's name for [Listener]. */
    interface OnFollowListener : Listener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_message_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + (item.user?.avatar ?: ""), R.drawable.avatar_noone)
        holder.tvUsername.text = item.user?.username
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvFollow.setText(if (item.isFollow) R.string.mn_followed else R.string.mn_follow)
        holder.tvFollow.setOnClickListener {
            if (item.isFollow) listener.onUnfollow(item.userId) else listener.onFollow(item.userId)
            item.isFollow = !item.isFollow
            holder.tvFollow.setText(if (item.isFollow) R.string.mn_followed else R.string.mn_follow)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)
    }
}
