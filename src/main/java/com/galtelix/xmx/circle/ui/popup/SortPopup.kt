/*
 * Attach popup that lets the user pick one of two sort orders, shows a check icon next to the
 * current one and reports the choice through SortListener. The constructor stores the listener and
 * the incoming sort type. initLoadSir sets the animation and the starting icons from that type.
 * initAdapter wires the two rows so that a tap swaps the icons, notifies the listener and closes
 * the popup.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.show
import com.lxj.xpopup.enums.PopupAnimation
import com.galtelix.xmx.circle.databinding.CirclePopSortBinding
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxAttachPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 排序
 */
class SortPopup(activity: AppCompatActivity, listener: SortListener, sortType: String) : XmxAttachPopup<CirclePopSortBinding, BaseViewModel>(
    activity
) {
    interface SortListener {
        fun onHotSelected()
        fun onTimeSelected()
    }

    override fun getLayoutId(): Int
        = R.layout.circle_pop_sort
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null
    override fun getMainRecyclerview(): RecyclerView?
        = null
    /**
     * The constructor argument always replaces this default in init, so the default value never
     * takes effect.
     */
    private var sortType: String = "hotSort"
    private var listener: SortListener? = null

    init {
        // The field type allows null, but the constructor requires a listener, so the ?. calls in
        // the click handlers only satisfy the declared type.
        this.listener = listener
        this.sortType = sortType
    }

    override fun initAdapter() {
        mBinding.hotSortLayout.setOnClickListener {// 点击热度排序
            mBinding.ivByHot.show()
            mBinding.ivByTime.hide()
            listener?.onHotSelected()
            dismiss()
        }
        mBinding.timeSortLayout.setOnClickListener {// 点击时间排序
            mBinding.ivByTime.show()
            mBinding.ivByHot.hide()
            listener?.onTimeSelected()
            dismiss()
        }
    }

    override fun initLoadSir() {
        popupInfo.popupAnimation = PopupAnimation.ScrollAlphaFromRightTop
        // Only the exact strings "hotSort" and "timeSort" set the icons; any other value leaves
        // both icons as the layout defines them.
        if (sortType == "hotSort") {
            mBinding.ivByHot.show()
            mBinding.ivByTime.hide()
        } else if (sortType == "timeSort") {
            mBinding.ivByTime.show()
            mBinding.ivByHot.hide()
        }
    }

    override fun refreshData() {

    }

    override fun initData() {
        
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    override fun initListener() {
        
    }
}
