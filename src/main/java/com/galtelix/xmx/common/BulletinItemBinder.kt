// Stands in for the app's missing BulletinItemBinder: the MultiType binder of the bulletin list's rows
// (BulletinBean: its title over its HTML text).
package com.galtelix.xmx.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.repository.entity.common.BulletinBean

/**
 * Binds bulletins for a MultiType list; each row opens the bulletin screen.
 */
class BulletinItemBinder : ItemViewBinder<BulletinBean, BulletinItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_item_bulletin, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BulletinBean) {
        holder.tvTitle.text = item.title
        // A null body becomes an empty row text; compact mode separates block elements with a
        // single newline.
        holder.tvContent.text = HtmlCompat.fromHtml(item.htmlContent ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Passes the item's id to the tracker's navigate with the bulletin route.
        holder.itemView.setOnClickListener { EventTracker.navigate(it.context, "/circle/activity/bulletin", item.id) }
    }

    /**
     * Views are looked up once per holder, so rebinding a recycled row does no findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    }
}
