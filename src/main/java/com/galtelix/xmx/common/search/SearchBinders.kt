// The app's missing item binders and topic listeners of the search result pages (SearchResultFragment): the overall
// result's sections and pictures, the product row, and the topic cards' listeners and linker. Rows use the drawer
// row layout (cover, title, subtitle).
package com.galtelix.xmx.common.search

import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemDrawerBinding
import com.galtelix.xmx.prod.ui.popup.ProdDrawerPopup
import com.galtelix.xmx.repository.entity.BannerData
import com.galtelix.xmx.repository.entity.HtmlCoverBean
import com.galtelix.xmx.repository.entity.HtmlImageData
import com.galtelix.xmx.repository.entity.SearchResultBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.event.search.SearchResultPageEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/** A section of the overall result: the word and its hits' titles; a tap opens the page of the section's type. */
class SearchHitsBinder : BaseAdapter<SearchResultBean.Hits>(R.layout.prod_item_drawer) {
    override fun convert(holder: ItemViewHolder, item: SearchResultBean.Hits) {
        val (type, titles) = when (item) {
            is SearchResultBean.ProdHits -> "prod" to item.hits.map { it.title }
            is SearchResultBean.ProdRecommendHits -> "prodRecommend" to item.hits.map { it.title }
            is SearchResultBean.UnboxingHits -> "unboxing" to item.hits.map { it.title }
            is SearchResultBean.TopicHits -> "topic" to item.hits.map { it.title.ifEmpty { it.content } }
            is SearchResultBean.ActivityConfigHits -> "SEARCH_OVERALL" to item.hits.map { it.title }
            else -> "SEARCH_OVERALL" to emptyList()
        }
        (holder.binding as ProdItemDrawerBinding).run {
            tvTitle.text = item.word
            tvSubtitle.text = titles.joinToString("\n")
            root.setOnClickListener { LiveEventBus.get(SearchResultPageEvent::class.java).post(SearchResultPageEvent(type)) }
        }
    }
}

/** A picture row: [cover] gives its picture, [route] the (type, id) that a tap opens. */
open class PictureBinder<T>(private val cover: (T) -> String?, private val route: (T) -> Pair<String?, String?>?) :
    BaseAdapter<T>(R.layout.prod_item_drawer) {
    override fun convert(holder: ItemViewHolder, item: T) {
        (holder.binding as ProdItemDrawerBinding).run {
            ivCover.loadImage(AppConfig.getFileBaseUrl() + cover(item).orEmpty())
            root.setOnClickListener { v -> route(item)?.let { (type, id) -> EventTracker.cometToDelegate(v.context, type, id) } }
        }
    }
}

class HtmlImageBinder : PictureBinder<HtmlImageData>({ it.images.firstOrNull()?.url }, { null })

class HtmlCoverBinder : PictureBinder<HtmlCoverBean>({ it.url }, { it.areas.firstOrNull()?.link?.let { l -> l.type to l.typeId } })

class BannerBinder : PictureBinder<BannerData>({ it.banners.firstOrNull()?.cover }, { it.banners.firstOrNull()?.let { b -> b.routeName to b.routeId } })

/** A product row; the listener is kept for the want button, which this row does not show. */
class ProdBinder(val listener: OnItemActionListener) : ProdDrawerPopup.ProdRow() {
    interface OnItemActionListener {
        fun onWant(id: String, position: Int)
        fun onCancelWant(id: String, position: Int)
    }
}

/** The topic cards' like collects or uncollects the topic. */
open class TopicItemListener(private val fragment: SearchResultFragment) : TopicItemBinder.Listener {
    override fun onCollect(id: String, position: Int) = fragment.viewModel.like("topic", id, position)

    override fun onCancelCollect(id: String, position: Int) {
        fragment.viewModel.cancelLike(id, "topic", position)
    }
}

/** The video and vote cards' listener. */
class TopicOptionListener(fragment: SearchResultFragment) : TopicItemListener(fragment)

/** The index of each topic's binder in SearchResultFragment's list: text, image, multi-image, video, vote, link. */
object TopicLinker : (Int, TopicBean) -> Int {
    override fun invoke(position: Int, item: TopicBean) = when {
        item.type == "video" -> 3
        item.type == "vote" -> 4
        item.type == "link" -> 5
        item.images.orEmpty().size > 1 -> 2
        item.images.isNullOrEmpty() -> 0
        else -> 1
    }
}
