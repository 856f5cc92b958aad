package com.galtelix.xmx.base.ui.list

// Stands in for the project's missing BaseListFragment: the fragment sibling of
// app.base.media.BaseListActivity. items backs adapter; the refresh layout reports to the fragment.
// The subclasses give the hooks, the paging cursor and the list several names; each name here
// is the same thing.

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseListFragment<B : ViewDataBinding, VM : BaseViewModel> : BaseFragment<B, VM>(),
    OnRefreshListener, OnLoadMoreListener {

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getRecyclerView(): RecyclerView?

    var items = mutableListOf<Any>()

    /** The same list under the names some subclasses use. */
    val mDataList: MutableList<Any> get() = items
    val dataList: MutableList<Any> get() = items
    val datas: MutableList<Any> get() = items
    val flowList: MutableList<Any> get() = items

    /**
     * The adapter wraps this same items list, so change items in place. Reassigning items leaves
     * the adapter on the old list.
     */
    var adapter: ItemAdapter = ItemAdapter(items)

    /** A list that gets rows shows them, over the state page that an empty or failed load left. */
    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { if (adapter.itemCount > 0) showContent() }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        })
    }

    val mAdapter: ItemAdapter get() = adapter
    val listAdapter: ItemAdapter get() = adapter

    /**
     * Paging cursor: the createdAt of the last item loaded, "" for the first page.
     */
    var before: String = ""

    /** The same cursor under the names some subclasses use. */
    var beforeCursor: String
        @JvmName("putBeforeCursor") set(value) { before = value }
        get() = before
    var mCursor: String
        get() = before
        set(value) { before = value }
    open var cursor: String
        get() = before
        set(value) { before = value }
    var lastCreatedAt: String
        get() = before
        set(value) { before = value }
    var lastTime: String
        get() = before
        set(value) { before = value }
    var listKey: String
        get() = before
        set(value) { before = value }
    val keyword: String get() = before

    fun setKeyword(value: String) {
        before = value
    }

    /** A null cursor keeps the previous one. */
    fun updateBefore(value: String?) {
        value?.let { before = it }
    }

    fun updateBefore(value: TimeAtBean?) = updateBefore(value?.getBefore())

    fun updateBeforeCursor(value: String?) = updateBefore(value)
    fun updateBeforeCursor(value: TimeAtBean?) = updateBefore(value?.getBefore())
    fun setBeforeCursor(value: String?) = updateBefore(value)
    fun updateLastCreatedAt(value: String?) = updateBefore(value)
    fun updateLastCreatedAt(value: TimeAtBean?) = updateBefore(value?.getBefore())
    fun saveLastCreatedAt(value: String?) = updateBefore(value)
    fun updateLastTime(value: String?) = updateBefore(value)
    fun saveLastTime(value: String?) = updateBefore(value)
    fun saveLastTime(value: TimeAtBean?) = updateBefore(value?.getBefore())
    fun setPageParams(value: String?) = updateBefore(value)
    fun updateCursor(value: String?) = updateBefore(value)
    fun updateCursor(value: TimeAtBean?) = updateBefore(value?.getBefore())
    fun resetCursor(value: String?) = updateBefore(value)
    fun resetList(value: String?) = updateBefore(value)
    fun setTimeParams(value: String?) = updateBefore(value)
    fun loadMore(value: String?) = updateBefore(value)
    fun updateTimeParams(value: String?) = updateBefore(value)

    /** Back to the first page. */
    fun resetStatus() {
        before = ""
    }

    fun resetState() = resetStatus()
    fun refreshData() = resetStatus()

    /** Registers the item binders on adapter; runs before the adapter is attached. */
    open fun initAdapter() {}
    open fun bindAdapter() {}
    open fun setupAdapter() {}
    open fun registerItemTypes() {}
    open fun registerAdapterItems() {}
    open fun registerBinders() {}
    open fun registerItems() {}
    open fun registerAdapter() {}
    open fun initItemBinders() {}
    open fun initItemTypes() {}
    open fun setupRecyclerView() {}

    /** Sets up the refresh layout beyond its listeners (header, footer, first refresh). */
    open fun initRefresh() {}
    open fun initRefreshLayout() {}
    open fun setupRefreshLayout() {}
    open fun initRefreshState() {}
    open fun initScrollListener() {}

    /** Hands the fragment to a refresh layout as its refresh and load-more listener. */
    fun setupRefreshLayout(layout: SmartRefreshLayout) {
        layout.setOnRefreshListener(this)
        layout.setOnLoadMoreListener(this)
    }

    fun initRefreshLayout(layout: SmartRefreshLayout) = setupRefreshLayout(layout)
    fun configureRefreshLayout(layout: SmartRefreshLayout) = setupRefreshLayout(layout)
    fun setupRefresh(layout: SmartRefreshLayout) = setupRefreshLayout(layout)
    fun initSmartRefresh(layout: SmartRefreshLayout) = setupRefreshLayout(layout)
    fun setRefreshEnable(layout: SmartRefreshLayout) = setupRefreshLayout(layout)

    /** Puts the list's loading, empty and error states on [view]. */
    fun onLoadMoreHelper(view: View) = registerLoadSir(view)

    /** Ends a running refresh or load-more. */
    fun onLoadFinish() {
        getRefreshLayout()?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    fun finishLoading() = onLoadFinish()
    fun onLoadComplete() = onLoadFinish()
    fun onListLoaded() = onLoadFinish()

    /** Retrying with a cursor starts from it. */
    fun retryLoad(value: String?) {
        updateBefore(value)
        retryLoad()
    }

    /** Turns off the rows' change animation, so a redrawn row does not flash. */
    fun initRecyclerAnimator() {
        (getRecyclerView()?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * The list is wired before the init hooks of BaseFragment run, so they can load into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getRefreshLayout()?.let { setupRefreshLayout(it) }
        initAdapter()
        bindAdapter()
        setupAdapter()
        registerItemTypes()
        registerAdapterItems()
        registerBinders()
        registerItems()
        registerAdapter()
        initItemBinders()
        initItemTypes()
        setupRecyclerView()
        getRecyclerView()?.let {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutManager = createLayoutManager()
            it.adapter = adapter
        }
        initRefresh()
        initRefreshLayout()
        setupRefreshLayout()
        initRefreshState()
        initScrollListener()
        super.onViewCreated(view, savedInstanceState)
    }

    /** Lets go of the list's view; onViewCreated attaches the adapter again. */
    override fun onDestroyView() {
        getRecyclerView()?.adapter = null
        super.onDestroyView()
    }

    override fun showEmptyState() { stateOverList(); super.showEmptyState() }

    override fun showErrorState() { stateOverList(); super.showErrorState() }

    /**
     * A list that put its state pages on no view of its own gets its empty and error pages over its refresh layout, unless
     * that is the page itself (a pager knows its pages by their views); a tap on one pulls the list again.
     */
    private fun stateOverList() {
        if (loadService == null) getRefreshLayout()?.takeIf { it != view }?.let { layout ->
            loadService = LoadSir.getDefault().register(layout) { showContent(); layout.autoRefresh() }
        }
    }
}

/** A list fragment whose view model is any BaseViewModel (PublishTagsFragment); it loads once its view is made. */
abstract class BaseRefreshListFragment<B : ViewDataBinding> : BaseListFragment<B, BaseViewModel>() {
    open fun onPreInit(bundle: Bundle?) {}
    open fun initEvent() {}
    abstract fun loadData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onPreInit(arguments)
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        loadData()
    }
}
