// Stands in for the app's missing TopicLinkBinder: the MultiType binder of a topic card that shares a link: its summary in a link box
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import android.view.View
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

class TopicLinkBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener) {

    override fun bindMedia(holder: TopicItemBinder.ViewHolder, item: TopicBean) {
        holder.tvLink.text = item.summary.ifEmpty { item.title }
        holder.tvLink.visibility = View.VISIBLE
    }
}
