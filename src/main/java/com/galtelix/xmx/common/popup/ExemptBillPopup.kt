/*
 * Shows a centered popup with a tag text and the award title taken from an AwardBean. It dismisses
 * itself when the title is exactly empty. Unlike DefaultAwardDialog, it has no null-bean guard,
 * sets no colours and wires no click listeners. initWidget and the refresh hooks are empty or
 * return null.
 */
package com.galtelix.xmx.common.popup

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.common.databinding.CommonPopupExemptBillCommentBinding
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.common.base.activity.BaseActivity

@SuppressLint("ViewConstructor")
class ExemptBillPopup(activity: BaseActivity<*, *>, awardBean: AwardBean) : XmxCenterPopup<CommonPopupExemptBillCommentBinding, BaseViewModel>(activity) {

    /**
     * If this is reassigned to null, the title check below is false. The popup then shows with a
     * null title, which a TextView displays as empty.
     */
    var awardBean: AwardBean? = awardBean

    override fun initLoadService() {
        // Only an exactly empty title dismisses. A null title still lets the popup show with blank
        // text.
        if (awardBean?.title == ""){
            dismiss()
            return
        }
        // An exact string match selects the first tag text. Every other type, null included, gets
        // the second.
        if (awardBean?.type == "exemptBill"){
            (mBinding as CommonPopupExemptBillCommentBinding).tvTag.text = "免单测奖励"
        }else{
            (mBinding as CommonPopupExemptBillCommentBinding).tvTag.text = "系统奖励"
        }
        (mBinding as CommonPopupExemptBillCommentBinding).tvTitle.text = awardBean?.title
    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun getLayoutId() = R.layout.common_popup_exempt_bill_comment

    override fun initWidget() {

    }

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initRefreshLayout() {

    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
