// Stands in for the app's missing TopicVideoBinder: the MultiType binder of a topic card with its video cover and a play mark
// (the card itself is TopicItemBinder's).
package com.galtelix.xmx.common.binder.topic

import android.view.View
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

class TopicVideoBinder(listener: TopicItemBinder.Listener? = null) : TopicItemBinder(listener) {

    override fun bindMedia(holder: TopicItemBinder.ViewHolder, item: TopicBean) {
        showImage(holder, item.cover.ifEmpty { item.images.firstOrNull() })
        holder.ivPlay.visibility = if (holder.layoutMedia.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
