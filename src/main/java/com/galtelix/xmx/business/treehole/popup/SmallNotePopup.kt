/*
 * A full-screen popup with two buttons and a close icon. The confirm and secondary buttons both
 * run the same optional clickCallback, and only the close icon dismisses the popup. The refresh,
 * paging, adapter and observer hooks do nothing, and the list and refresh-layout getters return
 * null, so the popup supplies just its layout, its click wiring and a TreeHoleViewModel.
 */
package com.galtelix.xmx.business.treehole.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.business.treehole.databinding.PopupSmallNoteBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup

/**
 * 树洞小纸片弹窗
 */
class SmallNotePopup(
    activity: AppCompatActivity,
    private var clickCallback: (() -> Unit)?,
) : XmxFullScreenPopup<PopupSmallNoteBinding, BaseViewModel>(activity) {

    /**
     * Both buttons share this behaviour. The popup stays open after the callback runs, and a null
     * callback makes the tap do nothing.
     */
    private fun onConfirmClick(view: View) {
        clickCallback?.invoke()
    }

    private fun onSecondaryClick(view: View) {
        clickCallback?.invoke()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun initRefresh() {}

    override fun initAdapter() {}

    override fun initLoadState() {}

    /**
     * The property is typed BaseViewModel, but the instance is a TreeHoleViewModel.
     */
    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    override fun initObservers() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_small_note

    override fun initViews() {
        (mBinding as PopupSmallNoteBinding).let {
            // Bound method references to this instance. Each handler ignores the View it receives.
            it.btnConfirm.setOnClickListener(::onConfirmClick)
            it.btnSecondary.setOnClickListener(::onSecondaryClick)
            it.ivClose.setOnClickListener(::onCloseClick)
        }
    }
}
