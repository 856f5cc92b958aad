// Stands in for the app's missing UserInfoItemProvider: the user selector's row of a user (avatar and name);
// a tap hands the user and its position to OnItemClickListener.
package com.galtelix.xmx.common.view.editor.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.repository.entity.common.UserInfoBean

/**
 * Uses the same row layout as the at-user row, but a tap also reports where the row sits in the
 * adapter.
 */
class UserInfoItemProvider(private val listener: OnItemClickListener) :
    ItemViewBinder<UserInfoBean, UserInfoItemProvider.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: UserInfoBean, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_at_user, parent, false))

    /**
     * A null user leaves the name empty, and the avatar call gets the null user as it is.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: UserInfoBean) {
        UserAvatarHelper.loadAvatar(holder.ivAvatar, item.user, false)
        holder.tvName.text = item.user?.username
        // The position is read when the tap happens, not when the row is bound, so it follows rows
        // that moved since; when the holder no longer maps to an item, it is
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.bindingAdapterPosition) }
    }
}
