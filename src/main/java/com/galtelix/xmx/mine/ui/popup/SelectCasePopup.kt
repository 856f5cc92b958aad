/*
 * Shows a bottom popup that lists strings and reports the one tapped. The popup attaches to the
 * top activity of ActivityStack, which must be non-null or construction throws a
 * NullPointerException. refreshData registers a TextItemBinder whose tap calls onSelect and then
 * dismisses. initLoadSir copies the strings into mDatas, or dismisses at once when the list is
 * null or empty.
 */
package com.galtelix.xmx.mine.ui.popup

import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.mine.databinding.MineDialogRefundCauseBinding as DialogRefundCauseBinding
import com.galtelix.xmx.mine.ui.popup.TextItemBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.mine.R

/**
 * 选择原因弹窗
 */
class SelectCasePopup(
    data: List<String>,
    callback: SelectCaseCallback
) : XmxBottomPopup<DialogRefundCauseBinding, BaseViewModel>(ActivityStack.getInstance().topActivity!!)  {
    /**
     * 原因列表
     */
    var data: List<String>? = null
    /**
     * Both fields start null and are set by init from the constructor arguments. A new data list
     * takes effect only if assigned before initLoadSir runs.
     */
    var callBack : SelectCaseCallback? = null

    init {
        this.data = data
        this.callBack = callback
    }

    override fun getLayoutId(): Int = R.layout.mine_dialog_refund_cause

    override fun initViewModel(): BaseViewModel {
        // Uses BaseContentViewModel rather than UserViewModel, and no hook here reads it.
        return createViewModel(BaseContentViewModel::class.java)
    }


    override fun initRefresh() {
    }

    override fun initLoadSir() {
        // With a null or empty list the popup closes itself without showing any choices, and the
        // return skips the adapter work.
        if (data.isNullOrEmpty()) {
            dismissPopup()
            return
        } else {
            // This appends to mDatas rather than replacing it, so any rows already there stay in
            // the list.
            data?.let { mDatas.addAll(it) }
            // A full refresh is used because the whole list was added in one step.
            mAdapter.notifyDataSetChanged()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun refreshData() {
        // Each tapped String row sends its text to callBack and then closes the popup.
        mAdapter.register(String::class.java, TextItemBinder(object : TextItemBinder.OnTextSelectedListener {
            override fun onTextSelected(text: String) {
                callBack?.onSelect(text)
                dismissPopup()
            }
        }))
    }



    /**
     * Unlike the sibling popups, this one hands the layout's refreshLayout to the base class, even
     * though onRefresh and onLoadMore are empty.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = (mBinding as DialogRefundCauseBinding).refreshLayout


    override fun getMainRecyclerview(): RecyclerView? = (mBinding as DialogRefundCauseBinding).recyclerView
    override fun initData() {}
    override fun initListener() {}

    override fun getPopupHeight(): Int {
        // Height is 60% of ScreenUtils.getScreenHeight(), truncated by toInt(); for 1999 it is 1199 (1199.4).
        return (ScreenUtils.getScreenHeight() * 0.6).toInt()
    }

    override fun getPopupWidth(): Int {
        // Keeps the base class width; only the height is overridden.
        return super.getPopupWidth()
    }

    /**
     * 原因选中回调
     */
    fun interface SelectCaseCallback {
        fun onSelect(str : String)
    }

}
