// Stands in for the app's missing UserAvatarHelper (also imported as AvatarLoader): a user's avatar into a view.
package com.galtelix.xmx.common.util

import android.widget.ImageView
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.repository.entity.common.UserBean

object UserAvatarHelper {

    /**
     * Loads [user]'s avatar, cut to a circle; nothing is loaded for no user. [refresh] skips Glide's memory
     * cache, for an avatar that may just have been changed (the user's own page).
     */
    fun load(view: ImageView, user: UserBean?, refresh: Boolean) {
        if (user == null) return
        view.loadImage(user.avatar, skipMemoryCache = refresh, circle = true)
    }

    fun loadAvatar(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)

    fun setAvatar(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)

    fun bind(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)

    fun bindAvatar(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)

    fun showAvatar(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)

    fun bindUser(view: ImageView, user: UserBean?, refresh: Boolean) = load(view, user, refresh)
}

typealias AvatarLoader = UserAvatarHelper
