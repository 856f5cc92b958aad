/*
 * Shows a bottom popup with logout, close and set-password actions. initRefresh wires the three
 * clicks and initLoadSir shows the set-password item only when hasPassWord is true. Logout
 * notifies the callback and then dismisses, close only dismisses, and set-password navigates by
 * route without dismissing. The refresh and list hooks are empty and return no layout or list.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.mine.databinding.MinePopupLogoutBinding as PopupLogoutBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

class LoginOutPopup(
    mActivity: AppCompatActivity,
    hasPassWord: Boolean,
    callBack: LoginOutCallback
) : XmxBottomPopup<PopupLogoutBinding, BaseViewModel>(mActivity) {
    /**
     * This is read only in initLoadSir, so changing it after that hook has no effect on the
     * set-password item.
     */
    var hasPassWord: Boolean = hasPassWord
    var callBack: LoginOutCallback? = callBack

    override fun getLayoutId(): Int = R.layout.mine_popup_logout

    override fun initViewModel(): BaseViewModel {
        return createViewModel(UserViewModel::class.java)
    }

    override fun initRefresh() {
        (mBinding as PopupLogoutBinding).btnLogout.setOnClickListener {
            // The callback runs before the popup closes.
            callBack?.onLogout()
            dismissPopup()
        }
        (mBinding as PopupLogoutBinding).btnClose.setOnClickListener {
            dismissPopup()
        }
        (mBinding as PopupLogoutBinding).popItemSetPassword.setOnClickListener {
            // Unlike the other two buttons, this one does not call dismissPopup.
            navigate(mActivity, "/mine/activity/update/password")
        }
    }

    override fun initLoadSir() {
        // Only the true case calls visible(), so when false the item keeps whatever visibility the
        // layout gives it.
        if (hasPassWord) {
            (mBinding as PopupLogoutBinding).popItemSetPassword.visible()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun refreshData() {
    }



    override fun getRefreshLayout(): SmartRefreshLayout? = null


    override fun getMainRecyclerview(): RecyclerView? = null
    override fun initData() {}
    override fun initListener() {}


    /**
     * onLogout is called only from btnLogout; close and set-password never reach the callback.
     */
    interface LoginOutCallback {
        fun onLogout()
    }

}
