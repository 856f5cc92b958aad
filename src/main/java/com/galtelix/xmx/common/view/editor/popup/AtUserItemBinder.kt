// Stands in for the app's missing AtUserItemBinder: the comment popup's row of a user to mention (avatar and
// name); a tap hands the user to OnAtUserListener.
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
 * Binds each UserInfoBean of a multitype list to a common_item_at_user row; it keeps no row state,
 * so every bind sets the avatar, name and click again from the item it is given.
 */
class AtUserItemBinder(private val listener: OnAtUserListener) :
    ItemViewBinder<UserInfoBean, AtUserItemBinder.ViewHolder>() {

    /**
     * Implemented by the list's owner, which gets the whole bound UserInfoBean, not its position.
     */
    interface OnAtUserListener {
        fun onAtUserListener(item: UserInfoBean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_at_user, parent, false))

    /**
     * Runs again whenever a holder is reused, so this click listener replaces the one left by the
     * row the holder showed before; a null user leaves the name empty.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: UserInfoBean) {
        UserAvatarHelper.loadAvatar(holder.ivAvatar, item.user, false)
        holder.tvName.text = item.user?.username
        holder.itemView.setOnClickListener { listener.onAtUserListener(item) }
    }
}
