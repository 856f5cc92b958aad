/*
 * A right-side drawer shows a fixed list handed in at construction, either products or unboxing
 * posts. initRefreshLayout registers one row binder per bean class on the shared adapter, and
 * initWidget sets the title and loads the list. Nothing is fetched or paged: the refresh layout is
 * null and every refresh and load hook is empty. Each row opens its own detail route with the item
 * id under "id".
 */
package com.galtelix.xmx.prod.ui.popup

// Stands in for the missing ProdDrawerPopup: the right-hand drawer of a recommendation's detail that
// lists either its products (a tap opens the product) or its unboxing posts (a tap opens the post).

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.base.popup.core.XmxDrawerPopup
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdItemDrawerBinding
import com.galtelix.xmx.prod.databinding.ProdPopupProdDrawerBinding
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Products take precedence: when prods is non-null it is shown, and unboxings is used only when
 * prods is null.
 */
class ProdDrawerPopup(
    activity: AppCompatActivity,
    private val prods: List<ProdBean>?,
    private val unboxings: List<UnboxingBean>?,
    recommend: ProdRecommendBean?
) : XmxDrawerPopup<ProdPopupProdDrawerBinding, BaseViewModel>(activity) {

    override val layoutId: Int get() = R.layout.prod_popup_prod_drawer

    /**
     * Calling the factory's create directly builds a new ProdViewModel for each popup, so it is
     * not shared with the host activity.
     */
    override fun initViewModel(): BaseViewModel =
        ViewModelProvider.AndroidViewModelFactory(AppContextHolder.getApplication()).create(ProdViewModel::class.java)

    /**
     * With no refresh layout there is no pull-to-refresh or load-more, which matches the empty
     * onRefresh and onLoadMore.
     */
    override val refreshLayout: SmartRefreshLayout? get() = null

    override val mainRecyclerview: RecyclerView get() = mBinding.recyclerView

    override fun initRefreshLayout() {
        // Both bean classes share one adapter, and each item reaches its row binder by its runtime
        // class.
        mAdapter.register(ProdBean::class.java, ProdRow())
        mAdapter.register(UnboxingBean::class.java, UnboxingRow())
    }

    override fun initWidget() {
        popupInfo.popupPosition = PopupPosition.Right
        // The title is "晒单" whenever unboxings is non-null, and "商品" otherwise.
        mBinding.tvTitle.text = if (unboxings != null) "晒单" else "商品"
        // Clears earlier rows first. If both lists are null, the drawer stays empty.
        mAdapter.clearData()
        (prods ?: unboxings)?.let { mAdapter.setNewData(it) }
    }

    override fun initView() {}
    override fun initData() {}
    override fun initObserver() {}
    override fun onRefresh(refreshLayout: RefreshLayout) {}
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    /** A product: cover, title and price; a tap opens the product. */
    open class ProdRow : BaseAdapter<ProdBean>(R.layout.prod_item_drawer) {
        override fun convert(holder: ItemViewHolder, item: ProdBean) {
            (holder.binding as ProdItemDrawerBinding?)?.run {
                ivCover.loadImage(AppConfig.getFileBaseUrl() + item.cover)
                tvTitle.text = item.title
                // A null price leaves the subtitle blank, and a price of 99 shows as "￥99".
                tvSubtitle.text = item.price?.let { "￥$it" } ?: ""
                holder.itemView.setOnClickListener {
                    navigate(holder.itemView.context, "/prod/activity/prod", Bundle().apply { putString("id", item.id) })
                }
            }
        }
    }

    /** An unboxing post: its first picture and title; a tap opens the post. */
    class UnboxingRow : BaseAdapter<UnboxingBean>(R.layout.prod_item_drawer) {
        override fun convert(holder: ItemViewHolder, item: UnboxingBean) {
            (holder.binding as ProdItemDrawerBinding?)?.run {
                // An empty images list still loads, using the file base URL alone as the address.
                ivCover.loadImage(AppConfig.getFileBaseUrl() + (item.images.firstOrNull() ?: ""))
                tvTitle.text = item.title
                // Both row types share prod_item_drawer. Clearing the subtitle stops a reused view
                // from showing a product's price on a post.
                tvSubtitle.text = ""
                holder.itemView.setOnClickListener {
                    navigate(holder.itemView.context, "/circle/activity/unboxing", Bundle().apply { putString("id", item.id) })
                }
            }
        }
    }
}
