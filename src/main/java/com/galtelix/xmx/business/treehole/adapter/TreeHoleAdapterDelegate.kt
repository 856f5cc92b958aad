// Stands in for the app's missing TreeHoleAdapterDelegate: the tree hole list's row of a post (author,
// time, text, images, like and hug counts). The like mark counts one more and reports onLike / onRequestClick,
// the hug mark likewise onHug / onLikeClick, with the post id and the row's position.
package com.galtelix.xmx.business.treehole.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.view.NineGridImageView
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.TopicBean

/**
 * Binds a TopicBean to a post row of a MultiType list and turns taps on the like and hug marks
 * into listener calls. The private constructor holds both listener slots, and each public
 * constructor fills exactly one, so a tap reaches either OnInteractionListener or
 * OnItemActionListener but never both. Counts are raised on the bound item itself before the
 * listener runs, so the row shows the new number at once and keeps it on later binds.
 */
class TreeHoleAdapterDelegate private constructor(
    private val interactionListener: OnInteractionListener?,
    private val actionListener: OnItemActionListener?
) : ItemViewBinder<TopicBean, TreeHoleAdapterDelegate.ViewHolder>() {

    /**
     * Used by screens that react through onLike and onHug; the action listener stays null.
     */
    constructor(listener: OnInteractionListener) : this(listener, null)

    /**
     * Used by screens that take onRequestClick and onLikeClick; the interaction listener stays
     * null.
     */
    constructor(listener: OnItemActionListener) : this(null, listener)

    interface OnInteractionListener {
        fun onLike(topicId: String, position: Int)
        fun onHug(topicId: String, position: Int)
    }

    interface OnItemActionListener {
        fun onRequestClick(id: String, position: Int)
        fun onLikeClick(id: String, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val nineGridImages: NineGridImageView = itemView.findViewById(R.id.nineGridImages)
        val llLike: View = itemView.findViewById(R.id.llLike)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
        val llHug: View = itemView.findViewById(R.id.llHug)
        val tvHugCount: TextView = itemView.findViewById(R.id.tvHugCount)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.tree_hole_item_topic, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TopicBean) {
        UserAvatarHelper.loadAvatar(holder.ivAvatar, item.user, false)
        holder.tvUsername.text = item.user.username
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvContent.text = item.content
        // A new NineGridImageAdapter, built with the configured image URL prefix, is set on every
        // bind before the image data is handed over.
        holder.nineGridImages.adapter = NineGridImageAdapter(AppConfig.imageUrlPrefix())
        holder.nineGridImages.setImagesData(item.images)
        holder.tvLikeCount.text = item.likeCount.toString()
        holder.tvHugCount.text = item.voteupCount.toString()
        // Each tap adds one with no upper check, e.g. a likeCount of 4 becomes 5 both on screen
        // and in the item. The position is read at tap time, not at bind time, so it follows later
        // moves of the row.
        holder.llLike.setOnClickListener {
            holder.tvLikeCount.text = (++item.likeCount).toString()
            interactionListener?.onLike(item.id, holder.bindingAdapterPosition)
            actionListener?.onRequestClick(item.id, holder.bindingAdapterPosition)
        }
        holder.llHug.setOnClickListener {
            // The hug mark shows and raises voteupCount; the same tap-time position is passed to
            // the listener.
            holder.tvHugCount.text = (++item.voteupCount).toString()
            interactionListener?.onHug(item.id, holder.bindingAdapterPosition)
            actionListener?.onLikeClick(item.id, holder.bindingAdapterPosition)
        }
    }
}
