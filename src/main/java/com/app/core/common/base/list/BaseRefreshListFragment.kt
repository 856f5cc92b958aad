// Stands in for the project's missing list fragment of com.app.core (view model first): a refreshable list on the
// subclass's refreshLayout and recyclerView; keyword is the paging cursor ("" for the first page); a retry runs
// loadData.
package com.app.core.common.base.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The type parameters come as VM, B but are handed to BaseFragment as B, VM.
 */
abstract class BaseRefreshListFragment<VM : BaseViewModel, B : ViewDataBinding> : BaseFragment<B, VM>(),
    OnRefreshListener, OnLoadMoreListener {

    abstract val refreshLayout: SmartRefreshLayout
    abstract val recyclerView: RecyclerView

    val dataList = mutableListOf<Any>()
    /**
     * The adapter holds dataList itself, so rows are changed by mutating dataList in place.
     */
    val adapter = ItemAdapter(dataList)
    var keyword = ""

    abstract fun loadData()

    open fun onCreateExtra(savedInstanceState: Bundle?) {}

    open fun initAdapter() {}

    open fun setupRefreshLayout() {}

    override fun onPrepare(savedInstanceState: Bundle?) = onCreateExtra(savedInstanceState)

    override fun reload() = loadData()

    /**
     * onViewCreated does not call this, so a subclass must call it, for example from
     * setupRefreshLayout, or pulls and load-more reach nothing.
     */
    fun initRefresh(layout: SmartRefreshLayout) {
        layout.setOnRefreshListener(this)
        layout.setOnLoadMoreListener(this)
    }

    fun updateKeyword(value: String) {
        keyword = value
    }

    fun updateCursor(value: TimeAtBean?) {
        // A null cursor keeps the current keyword, and otherwise the keyword becomes the bean's
        // getBefore value.
        value?.let { keyword = it.getBefore() }
    }

    fun obtainContext(): Context = requireContext()

    /**
     * initAdapter runs before the adapter is attached, and super runs last, so it sees a wired
     * list; refreshLayout and recyclerView must already resolve here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        setupRefreshLayout()
        super.onViewCreated(view, savedInstanceState)
    }
}
