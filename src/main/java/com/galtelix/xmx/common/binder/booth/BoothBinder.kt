// Stands in for the app's missing BoothBinder: the MultiType binder of a booth (闲置) row (cover, title, time,
// price); a tap opens the booth's detail.
package com.galtelix.xmx.common.binder.booth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.BoothBean

class BoothBinder : ItemViewBinder<BoothBean, BoothBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_booth, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BoothBean) {
        holder.ivCover.loadImage(AppConfig.fileUrl() + item.images.firstOrNull().orEmpty())
        holder.tvTitle.text = item.title
        holder.tvTime.setTimeText(item.createdAt)
        holder.tvPrice.text = item.price
        holder.itemView.setOnClickListener { navigate(it.context, "/circle/activity/booth", bundleOf("id" to item.id)) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.image_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.text_title)
        val tvTime: TextView = itemView.findViewById(R.id.text_time)
        val tvPrice: TextView = itemView.findViewById(R.id.text_view_count)
    }
}
