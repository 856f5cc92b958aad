// Stands in for the app's missing BaseFlowListFragment: the list fragment of the flow pages (the follow page),
// BaseListFragment with its refresh layout and list given by initSmartRefreshLayout / initRecyclerView, its
// loading, empty, error and not-logged-in states on the refresh layout, and the flow's time cursor.
package com.galtelix.xmx.home.ui.page

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseFlowListFragment<B : ViewDataBinding, VM : BaseViewModel> : BaseListFragment<B, VM>() {

    abstract fun initSmartRefreshLayout(): SmartRefreshLayout

    abstract fun initRecyclerView(): RecyclerView

    override fun getRefreshLayout(): SmartRefreshLayout = initSmartRefreshLayout()

    override fun getRecyclerView(): RecyclerView = initRecyclerView()

    val mLoadService get() = loadService

    /** The createdAt cursor of the last item loaded, "" for the first page. */
    var mLastTime: String
        get() = before
        set(value) { before = value }

    fun setLastTime(time: TimeAtBean) {
        before = time.getBefore()
    }

    fun setStartTime(value: String) {
        before = value
    }

    fun setRefreshLayout(layout: SmartRefreshLayout) = setupRefreshLayout(layout)

    open fun initWidget() {}
    open fun initEvent() {}
    open fun initOther() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerLoadSir(initSmartRefreshLayout())
        super.onViewCreated(view, savedInstanceState)
        initWidget()
        initEvent()
        initOther()
    }
}
