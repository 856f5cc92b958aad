// Stands in for the app's missing TopicImageBinder: the MultiType binder of a topic card with its first image
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

class TopicImageBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener) {

    override fun bindMedia(holder: TopicItemBinder.ViewHolder, item: TopicBean) {
        showImage(holder, item.images.firstOrNull() ?: item.cover)
    }
}
