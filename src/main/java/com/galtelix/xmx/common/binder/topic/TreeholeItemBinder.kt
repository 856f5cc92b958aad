// Stands in for the app's missing TreeholeItemBinder: a tree-hole post in the topic lists, drawn as
// TopicItemBinder's card; its collect and follow actions go to the tree-hole listener.
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder

class TreeholeItemBinder(private val treeholeListener: Listener) : TopicItemBinder(object : TopicItemBinder.Listener {
    override fun onCollect(id: String, position: Int) = treeholeListener.onCollect(id, position)
    override fun onFollow(id: String, position: Int) = treeholeListener.onFollow(id, position)
    override fun onCancelCollect(id: String, position: Int) = treeholeListener.onCancelCollect(id, position)
}) {

    interface Listener {
        fun onCollect(id: String, position: Int)
        fun onFollow(id: String, position: Int) {}
        fun onAuthorized(id: String, position: Int) {}
        fun onLike(id: String, position: Int)
        fun onCancelCollect(id: String, position: Int) {}
        fun onUnlike(id: String, position: Int) {}
    }
}
