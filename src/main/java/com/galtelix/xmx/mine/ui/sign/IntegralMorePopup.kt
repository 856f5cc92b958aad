/*
 * Shows an attached popup that scrolls in from the top and offers two entries: one opens the
 * message list and the other returns to the main screen. Each entry closes the popup after
 * navigating. The base class drives setup through the overridden hooks. This popup loads no data
 * and has no refresh layout or list, so those hooks are empty or return null.
 */
package com.galtelix.xmx.mine.ui.sign

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.mine.databinding.MinePopWindowsBinding
import com.galtelix.xmx.common.ext.navigation
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxAttachPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

class IntegralMorePopup(
    mActivity: AppCompatActivity,
    callback: Callback? = null,
    style: Int = 0
) : XmxAttachPopup<MinePopWindowsBinding, UserViewModel>(mActivity) {
    interface Callback {
    }

    override fun getLayoutId(): Int = R.layout.mine_pop_windows

    override fun initLoadSir() {
        // The animation is stored on popupInfo, so it affects how the popup opens rather than any
        // content.
        popupInfo.popupAnimation = PopupAnimation.ScrollAlphaFromTop
    }

    override fun initAdapter() {
        // Both entries navigate first and then call dismiss(). Each path string must match the
        // target's @Route path.
        mBinding.messageView.setOnClickListener {
            mActivity.navigation("/mine/activity/user/message/list")
            dismiss()
        }
        mBinding.homeView.setOnClickListener {
            mActivity.navigation("/app/activity/main")
            dismiss()
        }
    }

    override fun initViewModel(): UserViewModel {
        // The view model comes from the base class's createViewModel, and nothing in this popup
        // reads it.
        return createViewModel(UserViewModel::class.java)
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    override fun refreshData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * Returning null reports that there is no refresh layout, which matches the empty onRefresh
     * and onLoadMore.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }


}
