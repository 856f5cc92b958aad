// Stands in for the app's missing VoteItemBinder: the MultiType binder of a vote topic in the topic lists, the
// card of TopicItemBinder with the vote's options listed under it (voting itself is the topic page's).
package com.galtelix.xmx.common.binder.topic

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.repository.entity.common.TopicBean

open class VoteItemBinder(protected val voteListener: Listener? = null) : TopicItemBinder(null) {

    interface Listener {
        fun onVote(voteId: String, optionIds: JSONArray, position: Int)
    }

    override fun bindMedia(holder: TopicItemBinder.ViewHolder, item: TopicBean) {
        val options = item.voteObj?.options.orEmpty().mapNotNull { it?.title }
        holder.tvLink.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
        holder.tvLink.text = options.joinToString(" / ")
    }
}
