// Stands in for the app's missing registerBinders (the home content list's binder registration) and the binders of
// its rows: one HomeListBean part, its header title over the titles of its items; one item of a part (the part's
// "more" list), its title over its summary.
package com.galtelix.xmx.home.ui.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.HomeListBean

fun registerBinders(adapter: MultiTypeAdapter) {
    adapter.register(HomeListBean::class.java, HomePartBinder())
}

class HomePartBinder : ItemViewBinder<HomeListBean, HomePartBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.home_item_part, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: HomeListBean) {
        holder.tvTitle.text = item.header?.title
        // the part's header opens its "more" page
        holder.tvTitle.setOnClickListener { it.context.navigate("/home/activity/content", bundleOf("id" to item.id)) }
        holder.tvContent.text = item.items?.data.orEmpty().joinToString("\n") { it.title.orEmpty() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvSeal: TextView = itemView.findViewById(R.id.tvSeal)
    }
}

class HomePartItemBinder : ItemViewBinder<HomeListBean.Data, HomePartBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        HomePartBinder.ViewHolder(inflater.inflate(R.layout.home_item_part, parent, false))

    override fun onBindViewHolder(holder: HomePartBinder.ViewHolder, item: HomeListBean.Data) {
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.summary
    }
}
