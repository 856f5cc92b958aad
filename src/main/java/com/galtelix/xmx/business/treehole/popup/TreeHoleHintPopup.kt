/*
 * A full-screen prompt that opens with a centered scale-and-fade animation and offers two actions.
 * The close icon calls smartDismiss. The publish button posts a TreeHolePublishEvent on
 * LiveEventBus and then calls dismiss. The popup holds no list or refresh state, so those hooks
 * are empty or return null.
 */
package com.galtelix.xmx.business.treehole.popup

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.business.treehole.databinding.PopupTreeHoleHintBinding
import com.galtelix.xmx.common.util.ActivityHolder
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
class TreeHoleHintPopup(activity: AppCompatActivity) : XmxFullScreenPopup<PopupTreeHoleHintBinding, BaseViewModel>(activity) {

    /**
     * Builds the popup against the top activity from ActivityHolder, so callers without an
     * activity reference can still create it.
     */
    constructor() : this(ActivityHolder.get().topActivity())

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_hint

    override fun initViews() {
        (mBinding as PopupTreeHoleHintBinding).ivClose.setOnClickListener(::onCloseClick)
        (mBinding as PopupTreeHoleHintBinding).btnPublish.setOnClickListener(::onPublishClick)
    }

    override fun initRefresh() {
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun initAdapter() {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initLoadState() {}

    /**
     * The property is typed BaseViewModel, but the instance is a TreeHoleViewModel that this popup
     * never uses.
     */
    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    override fun initObservers() {}

    private fun onCloseClick(view: View) {
        smartDismiss()
    }

    private fun onPublishClick(view: View) {
        // The popup does not publish anything itself. It only posts the request, and whatever
        // observes TreeHolePublishEvent handles it.
        LiveEventBus.get(TreeHolePublishEvent::class.java).post(TreeHolePublishEvent())
        // Uses dismiss here, while the close button uses smartDismiss.
        dismiss()
    }
}
