// Stands in for the app's missing TopicItemDelegate of the unboxing list: the row of an unboxing post that
// belongs to a topic (topicId set), drawn as UnboxingItemBinder's card.
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.common.UnboxingItemBinder

class TopicItemDelegate(listener: Listener) : UnboxingItemBinder(listener) {

    /** Card actions (collect, cancel collect, seal). */
    interface Listener : UnboxingItemBinder.Listener
}
