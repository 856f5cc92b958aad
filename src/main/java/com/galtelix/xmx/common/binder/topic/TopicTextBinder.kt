// Stands in for the app's missing TopicTextBinder: the MultiType binder of a topic card with text only
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

class TopicTextBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener) {

    override fun bindMedia(holder: TopicItemBinder.ViewHolder, item: TopicBean) {}
}
