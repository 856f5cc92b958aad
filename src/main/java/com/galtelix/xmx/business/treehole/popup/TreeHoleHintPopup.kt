package com.galtelix.xmx.business.treehole.popup

import OooO0oo.OooO0O0.OooO00o.OooOOO_2
import OooOO0.OooOOO.OooO0O0.OooO0Oo.OooOO0O_2
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooOO0_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.binding.treehole.edit.PopupTreeHoleHintBinding
import app.ui.click.config.activity.ActivityHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.repository.entity.event.treehole.TreeHolePublishEvent

/**
 * 树洞发布提示弹窗
 */
class TreeHoleHintPopup(activity: OooOOO_2) : XmxFullScreenPopup(activity) {

    /**
     * This uses whatever activity is on top at construction, so an activity must exist at that
     * moment.
     */
    constructor() : this(ActivityHolder.get().topActivity())

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_hint

    /**
     * The cast holds only while getLayoutId() returns the hint layout.
     */
    override fun initViews() {
        (mBinding as PopupTreeHoleHintBinding).ivClose.setOnClickListener(::onCloseClick)
        (mBinding as PopupTreeHoleHintBinding).btnPublish.setOnClickListener(::onPublishClick)
    }

    override fun initRefresh() {
        OooO0o_3.OooO0oO = OooOO0O_2.ScaleAlphaFromCenter
    }

    override fun OooO0OO(refreshLayout: OooOO0_2) {}

    override fun OooOO0(refreshLayout: OooOO0_2) {}

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun initAdapter() {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initLoadState() {}

    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    override fun initObservers() {}

    private fun onCloseClick(view: View) {
        OooOoOO()
    }

    /**
     * The event carries no payload and is posted before OooOO0o(). The close icon calls OooOoOO()
     * instead.
     */
    private fun onPublishClick(view: View) {
        LiveEventBus.get(TreeHolePublishEvent::class.java).post(TreeHolePublishEvent())
        OooOO0o()
    }
}
