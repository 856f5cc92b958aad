/*
 * Works like KoiCommentAwardPopup but inflates the topic-comment layout and has no null-bean
 * guard. It writes the bean's title and a floor label into two text views. It dismisses instead
 * when the title is exactly empty and the floor is 0. The other hooks are empty or return null.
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
import com.galtelix.xmx.common.databinding.CommonPopupTopicCommentBinding
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.common.base.activity.BaseActivity

@SuppressLint("ViewConstructor")
class KoiFishPopup(activity: BaseActivity<*, *>, awardBean: AwardBean) : XmxCenterPopup<CommonPopupTopicCommentBinding, BaseViewModel>(activity) {

    /**
     * If this is reassigned to null, the check below is false. The popup then shows with a null
     * title, and the floor label gets "null" in place of a number.
     */
    var awardBean: AwardBean? = awardBean

    override fun initLoadService() {
        // Dismisses only when both conditions hold. A title of "" with floor 2 still shows, with
        // an empty title.
        if (awardBean?.title == "" && awardBean?.floor == 0){
            dismiss()
            return
        }
        (mBinding as CommonPopupTopicCommentBinding).tvTitle.text = awardBean?.title
        (mBinding as CommonPopupTopicCommentBinding).tvFloor.text = "第${awardBean?.floor}楼锦鲤楼奖励"

    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun getLayoutId() = R.layout.common_popup_topic_comment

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
