// Stands in for the missing UserBinder of the own follows list and the search results' user page: a user's row, as
// FanProvider shows it.
package com.galtelix.xmx.mine.ui.fanorfollow

class UserBinder(listener: Listener) : FanProvider(listener) {

    /** The search results' listener, which also takes the row's position. */
    constructor(listener: OnItemActionListener) : this(object : Listener {
        override fun onFollow(userId: String) = listener.onFollow(userId, -1)
        override fun onUnfollow(userId: String) = listener.onUnfollow(userId, -1)
    })

    interface Listener : FanProvider.Listener

    interface OnItemActionListener {
        fun onFollow(userId: String, position: Int)
        fun onUnfollow(userId: String, position: Int)
    }
}
