package com.galtelix.xmx.business.treehole.popup

import OooO0oo.OooO0O0.OooO00o.OooOOO_2
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooOO0_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.binding.treehole.edit.PopupSmallNoteBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup

/**
 * 树洞小纸片弹窗
 */
class SmallNotePopup(
    activity: OooOOO_2,
    private var clickCallback: (() -> Unit)?,
) : XmxFullScreenPopup(activity) {

    /**
     * Confirm and secondary buttons run the same callback. Neither one closes the popup, and a
     * null callback makes both do nothing.
     */
    private fun onConfirmClick(view: View) {
        clickCallback?.invoke()
    }

    private fun onSecondaryClick(view: View) {
        clickCallback?.invoke()
    }

    /**
     * Only the close icon calls OooOO0o().
     */
    private fun onCloseClick(view: View) {
        OooOO0o()
    }

    override fun initRefresh() {}

    override fun initAdapter() {}

    override fun initLoadState() {}

    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    override fun initObservers() {}

    override fun OooO0OO(refreshLayout: OooOO0_2) {}

    override fun OooOO0(refreshLayout: OooOO0_2) {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_small_note

    /**
     * The cast holds only while getLayoutId() returns the small-note layout. Changing one without
     * the other throws ClassCastException here.
     */
    override fun initViews() {
        (mBinding as PopupSmallNoteBinding).let {
            it.btnConfirm.setOnClickListener(::onConfirmClick)
            it.btnSecondary.setOnClickListener(::onSecondaryClick)
            it.ivClose.setOnClickListener(::onCloseClick)
        }
    }
}
