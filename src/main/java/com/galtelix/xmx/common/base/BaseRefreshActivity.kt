// Stands in for the app's missing BaseRefreshActivity: a detail page over a refreshable list (mList in
// mAdapter, paged by the mBefore cursor) with a LoadSir state view over the refresh layout and snack bars
// laid over the page.
package com.galtelix.xmx.common.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseRefreshActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivity<B, VM>(),
    OnRefreshLoadMoreListener {

    val mList = mutableListOf<Any>()

    val mAdapter = ItemAdapter(mList)

    /** The paging cursor: "" for the first page. */
    var mBefore = ""

    val mLoadService get() = loadService

    abstract fun onInitBundle(bundle: Bundle?)

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun registerItemBinders()

    open fun showErrorPage() = showErrorState()

    open fun showEmptyPage() = showEmptyState()

    /** A retry tap on the state page. */
    open fun onReload() {}

    /** Reloads the list from its first page. */
    open fun refreshList() {}

    override fun initBundle(savedInstanceState: Bundle?) = onInitBundle(intent.extras)

    override fun retryLoad() = onReload()

    /** The page reports refresh and load-more here; its state pages lie over the layout, loading first. */
    fun bindRefreshLayout(layout: SmartRefreshLayout) {
        layout.setOnRefreshLoadMoreListener(this)
        registerLoadSir(layout)
    }

    fun bindRecyclerView(view: RecyclerView) {
        registerItemBinders()
        setupRecyclerView(view, mAdapter)
    }

    fun showLoadingPage() = showLoadingState()

    fun showPageSuccess() = showContent()

    fun showLoadFailed() = showErrorPage()

    fun updateBefore(value: String) {
        mBefore = value
    }

    fun setBeforeCursor(value: TimeAtBean?) {
        value?.let { mBefore = it.getBefore() }
    }

    /** A list with items shows the page. */
    fun updateEmptyView() {
        if (mList.isNotEmpty()) showPageSuccess() else showEmptyPage()
    }
}
