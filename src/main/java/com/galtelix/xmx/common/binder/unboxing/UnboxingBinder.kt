// The app's missing UnboxingBinder: an unboxing card (UnboxingItemBinder's) whose wish button wants the group buy
// (onWant/onCancelWant) and whose like button likes the post.
package com.galtelix.xmx.common.binder.unboxing

import com.galtelix.xmx.common.UnboxingItemBinder

class UnboxingBinder(listener: OnItemActionListener) : UnboxingItemBinder(listener) {

    interface OnItemActionListener : UnboxingItemBinder.Listener {
        fun onWant(id: String, position: Int)
        fun onCancelWant(id: String, position: Int)
        fun onCancelLike(id: String, position: Int)
        override fun onWish(id: String, position: Int) = onWant(id, position)
        override fun onCancelWish(id: String, position: Int) = onCancelWant(id, position)
        override fun onUnlike(id: String, position: Int) = onCancelLike(id, position)
    }
}
