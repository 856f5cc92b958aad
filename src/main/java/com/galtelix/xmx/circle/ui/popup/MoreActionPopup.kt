// Stands in for the app's missing MoreActionPopup: the "more" sheet of a user, a topic or an unboxing post,
// which reports it (XmxReportPopup), blocks it (XmxBlockPopup), sends a user a couplet (CoupletEditPopup) or closes.
package com.galtelix.xmx.circle.ui.popup

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CirclePopupMoreActionBinding
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.XmxBlockPopup
import com.galtelix.xmx.common.base.popup.XmxReportPopup
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.popup.CoupletEditPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MoreActionPopup private constructor(activity: AppCompatActivity, private val type: String, private val id: String) :
    XmxBottomPopup<CirclePopupMoreActionBinding, BaseContentViewModel>(activity) {

    constructor(activity: AppCompatActivity, userInfo: UserInfoBean) : this(activity, "user", userInfo.id)

    constructor(activity: AppCompatActivity, topic: TopicBean) : this(activity, "topic", topic.id)

    constructor(activity: AppCompatActivity, unboxing: UnboxingBean) : this(activity, "unboxing", unboxing.id)

    override fun getLayoutId(): Int = R.layout.circle_popup_more_action

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initViewModel(): BaseContentViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun initListener() {
        // 举报 and 屏蔽 go on in their popups, which say how it went; a user's sheet also sends them a couplet
        mBinding.tvReport.setOnClickListener { dismiss(); XmxReportPopup(mActivity, type, id).showPopup() }
        mBinding.tvBlock.setOnClickListener { dismiss(); XmxBlockPopup(mActivity, type, id, "").showPopup() }
        mBinding.tvCouplet.visibility = if (type == "user") View.VISIBLE else View.GONE
        mBinding.tvCouplet.setOnClickListener { dismiss(); CoupletEditPopup(mActivity, id).showPopup() }
        mBinding.tvCancel.setOnClickListener { dismiss() }
    }

    override fun initRefresh() {}

    override fun initLoadSir() {}

    override fun initData() {}

    override fun refreshData() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}
}
