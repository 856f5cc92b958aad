// Stands in for the app's missing BaseSmartRefreshActivity: a detail page on a SmartRefreshLayout with the
// list of related items under it (adapter), a second list of its own paged by pageParams, and a LoadSir
// state view over a part of the page (bindLoadService).
package com.galtelix.xmx.common.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseSmartRefreshActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseActivity<B, VM>(),
    OnRefreshLoadMoreListener {

    /** The related items' adapter (recommendRecyclerView). */
    val adapter = ItemAdapter()

    /** The paging cursor of the page's own list: "" for the first page (setPageParams / updatePageParams set it). */
    @JvmField
    var pageParams = ""

    private var partLoadService: LoadService<*>? = null

    abstract fun layoutId(): Int

    abstract fun createObserver()

    abstract fun loadData()

    abstract fun recommendRecyclerView(): RecyclerView

    abstract fun smartRefreshLayout(): SmartRefreshLayout

    abstract fun registerItemBinders()

    abstract fun initData(savedInstanceState: Bundle?)

    override fun getLayoutId() = layoutId()

    override fun initBundle(savedInstanceState: Bundle?) = initData(savedInstanceState)

    override fun initData() {
        smartRefreshLayout().setOnRefreshLoadMoreListener(this)
        registerItemBinders()
        setupRecyclerView(recommendRecyclerView(), adapter)
    }

    override fun initObserver() = createObserver()

    /** The page shows loading until the subclass shows its content; then the first request. */
    override fun initRequest() {
        registerLoadSir(smartRefreshLayout())
        loadData()
    }

    fun showLoading() = showLoading(null)

    fun hideLoadingDialog() = dismissLoading()

    fun showLoadFailed() = showErrorState()

    /** Wraps a part of the page in its own state view; a retry tap reloads the page. */
    fun bindLoadService(view: View) {
        if (partLoadService == null) partLoadService = LoadSir.getDefault().register(view) { retryLoad() }
    }

    fun showSuccess() {
        partLoadService?.showSuccess()
    }

    fun showError() {
        partLoadService?.showCallback(ErrorCallback::class.java)
    }

    /** Lays an error notice over the page; removeErrorView takes it off. */
    fun showErrorView(view: View) = showAnimatedView(view)

    fun removeErrorView(view: View) = view.removeDecorView()

    /** Keeps the view clear of the status bar that the full-screen page draws under. */
    fun setStatusBarDrawable(view: View) {
        view.setPadding(view.paddingLeft, BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
