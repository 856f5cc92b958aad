// Stands in for the missing MultiType binder of the seal users popup's rows.
package com.galtelix.xmx.mine.ui.popup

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
import com.galtelix.xmx.repository.entity.common.UserBean

/** Shows one UserBean (avatar and name); a tap opens the user's page. */
class UserItemBinder : ItemViewBinder<UserBean, UserItemBinder.ViewHolder>() {

    /**
     * Inflated with attachToRoot false, because the RecyclerView adds the row to its parent
     * itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.mine_item_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserBean) {
        // The avatar path is joined to the app's file base URL, and R.drawable.avatar_noone goes
        // to loadAvatar with it.
        holder.ivAvatar.loadAvatar(AppConfig.fileUrl() + item.avatar, R.drawable.avatar_noone)
        holder.tvUsername.text = item.username
        // The click listener is set again on each bind, so a recycled holder always opens the user
        // it was bound to last.
        holder.itemView.setOnClickListener {
            // The user's objectId is passed under "id", the same key that FanProvider uses for
            // this route.
            navigate(it.context, "/mine/activity/user", Bundle().apply { putString("id", item.objectId) })
        }
    }

    /**
     * The views are looked up once, when the holder is created, so binding does no findViewById
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
    }
}
