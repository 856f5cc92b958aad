/*
 * Shows a centered popup for a koi-floor comment award, putting the bean's title and floor number
 * into two text views. initLoadService first closes the popup when the bean is null. It also
 * closes it when the title is exactly empty and the floor is 0 at the same time. All other hooks
 * are empty or return null.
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
import com.galtelix.xmx.common.databinding.CommonKoiAwardCommentPopupBinding
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.common.base.activity.BaseActivity

@SuppressLint("ViewConstructor")
class KoiCommentAwardPopup(activity: BaseActivity<*, *>, awardBean: AwardBean) : XmxCenterPopup<CommonKoiAwardCommentPopupBinding, BaseViewModel>(activity) {

    /**
     * Set from the non-null constructor argument, so the null check below matters only after a
     * reassignment.
     */
    var awardBean: AwardBean? = awardBean

    override fun initLoadService() {
        if (awardBean == null){
            dismiss()
            return
        }
        // Both conditions must hold. A bean with an empty title but floor 3 is still shown, with a
        // blank title and 3 inserted into the fixed floor label template.
        if (awardBean?.title == "" && awardBean?.floor == 0){
            dismiss()
            return
        }
        (mBinding as CommonKoiAwardCommentPopupBinding).tvTitle.text = awardBean?.title
        (mBinding as CommonKoiAwardCommentPopupBinding).tvFloor.text = "第${awardBean?.floor}楼锦鲤楼奖励"

    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun getLayoutId() = R.layout.common_koi_award_comment_popup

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
