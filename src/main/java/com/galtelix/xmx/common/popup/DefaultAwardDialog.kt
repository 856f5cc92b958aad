/*
 * Shows a centered award popup built from an AwardBean. initLoadService either dismisses at once
 * or fills in the tag, the award name and an optional "more" text. initWidget makes that "more"
 * text open a fixed navigation route. The bean and showMore are public vars, so a caller can
 * change them before these hooks read them. The refresh and list hooks are empty or return null,
 * so the popup declares no refresh layout or list.
 */
package com.galtelix.xmx.common.popup

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.visible
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.common.databinding.CommonDialogExemptBillCommentBinding
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.common.base.activity.BaseActivity

@SuppressLint("ViewConstructor")
class DefaultAwardDialog(activity: BaseActivity<*, *>, awardBean: AwardBean, showMore: Boolean = false) : XmxCenterPopup<CommonDialogExemptBillCommentBinding, BaseViewModel>(activity) {

    /**
     * Nullable even though the constructor argument is non-null, so it can only be null after a
     * later reassignment.
     */
    var awardBean: AwardBean? = awardBean
    var showMore: Boolean = showMore

    override fun initLoadService() {
        // Catches a reassigned null bean and returns before any binding is touched.
        if (awardBean == null){
            dismiss()
            return
        }
        // Only an exactly empty title dismisses. A null title is not equal to "", so the popup
        // still shows.
        if (awardBean?.title == ""){
            dismiss()
            return
        }
        // showMore is read once here, so changing it after this point does not toggle tvMore.
        if (showMore) (mBinding as CommonDialogExemptBillCommentBinding).tvMore.visible() else (mBinding as CommonDialogExemptBillCommentBinding).tvMore.gone()
        // An exact match on the type string picks the first label and its background colour. Any
        // other value, null included, falls to the second label and colour.
        if (awardBean?.type == "exemptBill"){
            (mBinding as CommonDialogExemptBillCommentBinding).tvTag.text = "免单测奖励"
            (mBinding as CommonDialogExemptBillCommentBinding).tvTag.setBackgroundColor(Color.parseColor("#E15053"))
        }else{
            (mBinding as CommonDialogExemptBillCommentBinding).tvTag.text = "获得奖励"
            (mBinding as CommonDialogExemptBillCommentBinding).tvTag.setBackgroundColor(Color.parseColor("#FAC4B4"))
        }
        (mBinding as CommonDialogExemptBillCommentBinding).tvAwardName.text = awardBean?.getAwardName()


    }

    /**
     * Creates a BaseContentViewModel, exposed as BaseViewModel to fit the class's type parameter.
     */
    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun getLayoutId() = R.layout.common_dialog_exempt_bill_comment

    override fun initWidget() {
        (mBinding as CommonDialogExemptBillCommentBinding).tvMore.setOnClickListener {
            // Passes this fixed route and the popup's context to the navigate extension. No
            // dismiss is called here.
            navigate(context, "/circle/activity/unboxing/awarded")
        }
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
