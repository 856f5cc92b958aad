/*
 * Base for list screens. After the base activity's creation, it connects a SmartRefreshLayout to
 * this activity's refresh and load-more callbacks and runs the subclass's setupRecyclerView hook.
 * It then gives the list's recycler view a layout manager and the adapter. Once a LoadSir service
 * is bound over a view, it switches the list between loading, error, empty, timeout, no-network
 * and content pages; until then, every show call made through loadService2 does nothing. Paging
 * keeps a string cursor built from the last TimeAtBean, and many one-line members forward to these
 * calls under the names other screens use.
 */
package app.base.media

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.blankj.utilcode.util.BarUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.core.loadsir.TimeoutCallback
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseListActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivity<B, VM>(),
    OnRefreshListener, OnLoadMoreListener {

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getRecyclerView(): RecyclerView?

    var loadService2: LoadService<*>? = null
    /**
     * Paging cursor in the form "sec,ord". It stays empty until updateTimeParams receives a
     * non-null TimeAtBean.
     */
    var pageParams: String = ""

    var items = mutableListOf<Any>()
    /**
     * Created from items when the activity object is constructed; setupList attaches this same
     * instance to the recycler view.
     */
    var adapter: ItemAdapter = ItemAdapter(items)

    /** Sets the list up once the hooks have run: most subclasses override initData without calling super. */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setupList()
    }

    /**
     * The subclass hook runs before the recycler view is configured, so any layout manager or
     * adapter it sets on getRecyclerView() is replaced here by createLayoutManager() and adapter.
     * Either getter may return null, which skips only its own part.
     */
    private fun setupList() {
        getRefreshLayout()?.let {
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
        }
        setupRecyclerView()
        getRecyclerView()?.let {
            it.setOverScrollMode(View.OVER_SCROLL_NEVER)
            it.setLayoutManager(createLayoutManager())
            it.setAdapter(adapter)
        }
    }

    /** The list cursor under the name the unboxing detail reads. */
    val beforeCursor: String get() = pageParams

    /** The list's own recycler view, or another one with its adapter (bindRecycler). */
    fun setupRecyclerView(recyclerView: RecyclerView) = setupRecyclerView(recyclerView, adapter)

    fun bindRecycler(recyclerView: RecyclerView, adapter: MultiTypeAdapter, layoutManager: RecyclerView.LayoutManager? = null) =
        setupRecyclerView(recyclerView, adapter, layoutManager)

    /** The list's adapter and its calls under the names the help-request detail uses. */
    val commentAdapter get() = adapter
    fun initRecyclerView(recyclerView: RecyclerView, adapter: MultiTypeAdapter) = setupRecyclerView(recyclerView, adapter)
    /**
     * Does nothing and yields null when getRecyclerView() returns null.
     */
    fun tempScrollTop() = getRecyclerView()?.scrollToPosition(0)

    /**
     * Called once, from setupList; the default is a vertical LinearLayoutManager, and subclasses
     * override this for other layouts.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /** The list's LoadSir pages over the given view (the refresh layout). */
    fun initDefaultListConfig(view: View) = registerLoadSir(view)

    open fun showLoading() {
        loadService2?.showCallback(LoadingCallback::class.java)
    }

    abstract fun setupRecyclerView()


    /**
     * Registers the five LoadSir pages over targetView and starts on the loading page. Retrying
     * from any page only calls showLoading, so a reload fetches nothing unless a subclass
     * overrides showLoading to do so.
     */
    fun bindLoadService(targetView: View) {
        val service = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(TimeoutCallback())
            .addCallback(NoNetworkCallback())
            .build()
            .register(targetView, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    showLoading()
                }
            })
        loadService2 = service
        loadService2?.showCallback(LoadingCallback::class.java)
    }

    open fun showSuccess() {
        loadService2?.showSuccess()
    }

    open fun showError() {
        loadService2?.showCallback(ErrorCallback::class.java)
    }

    open fun showNoNetwork() {
        loadService2?.showCallback(NoNetworkCallback::class.java)
    }

    // The names TopicTagActivity uses: the page's and the list's states, the list, the cursor, the bars.
    fun showPageError() = showErrorState()
    fun showPageEmpty() = showEmptyState()
    fun showPageContent() = showContent()
    fun showListError() = showError()
    /**
     * Unlike showPageEmpty, which goes through the base activity's showEmptyState, this switches
     * loadService2 straight to EmptyCallback.
     */
    fun showListEmpty() = loadService2?.showCallback(EmptyCallback::class.java)
    fun showListContent() = showSuccess()
    val dataList get() = items
    fun nextPage(timeAt: TimeAtBean?) = updateTimeParams(timeAt)
    /**
     * Same listener wiring as setupList, for a refresh layout other than the one getRefreshLayout
     * returns.
     */
    fun setupRefreshLayout(layout: SmartRefreshLayout) = layout.setOnRefreshListener(this).setOnLoadMoreListener(this)
    fun setTitleBar(view: View) = fitStatusBar(view)
    fun showEmptyCallback() = showEmptyState()
    fun showSuccessCallback() = showContent()
    /**
     * Replaces the top padding with the status bar height and keeps the other three paddings, so
     * calling it again does not stack the offset.
     */
    fun fitStatusBar(view: View) = view.setPadding(view.paddingLeft, BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)

    /**
     * Example: sec 120 and ord 3 give the cursor "120,3". A null timeAt keeps the previous cursor.
     */
    fun updateTimeParams(timeAt: TimeAtBean?) {
        timeAt?.let {
            pageParams = "${it.sec},${it.ord}"
        }
    }
}
