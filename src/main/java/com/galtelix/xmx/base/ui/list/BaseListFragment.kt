package com.galtelix.xmx.base.ui.list

// Stands in for the project's missing BaseListFragment: the fragment sibling of
// app.base.media.BaseListActivity. items backs adapter; the refresh layout reports to the fragment.

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseListFragment<B : ViewDataBinding, VM : BaseViewModel> : BaseFragment<B, VM>(),
    OnRefreshListener, OnLoadMoreListener {

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getRecyclerView(): RecyclerView?

    var items = mutableListOf<Any>()

    /**
     * The adapter wraps this same items list, so change items in place. Reassigning items leaves
     * the adapter on the old list.
     */
    var adapter: ItemAdapter = ItemAdapter(items)

    /** Registers the item binders on adapter; runs before the adapter is attached. */
    open fun initAdapter() {}

    /** Sets up the refresh layout beyond its listeners (header, footer, first refresh). */
    open fun initRefresh() {}

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * The list is wired before the init hooks of BaseFragment run, so they can load into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getRefreshLayout()?.let {
            // The fragment itself is handed to the refresh layout; it implements both listeners.
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
        }
        initAdapter()
        getRecyclerView()?.let {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutManager = createLayoutManager()
            it.adapter = adapter
        }
        initRefresh()
        super.onViewCreated(view, savedInstanceState)
    }
}
