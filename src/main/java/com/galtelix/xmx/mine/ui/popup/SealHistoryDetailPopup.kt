/*
 * Shows a centered popup on the seal-users layout and exposes that layout's recyclerView as its
 * main list, with no refresh layout. A UserViewModel is created, but no request is sent and no
 * item binder is registered.
 */
package com.galtelix.xmx.mine.ui.popup

import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.mine.databinding.MinePopupSealUsersBinding as PopupSealUsersBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * Leaves every lifecycle hook empty, so no data is loaded.
 */
class SealHistoryDetailPopup(activity: AppCompatActivity) : XmxCenterPopup<PopupSealUsersBinding, BaseViewModel>(activity) {

    override fun getLayoutId(): Int = R.layout.mine_popup_seal_users

    override fun initViewModel(): BaseViewModel {
        // The created UserViewModel is not used by any hook in this class.
        return createViewModel(UserViewModel::class.java)
    }

    override fun initWidget() {

    }

    override fun initLoadService() {

    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    override fun getMainRecyclerview(): RecyclerView? {
        // The base class receives the recyclerView through this method, but nothing is registered
        // or loaded into it here.
        return (mBinding as PopupSealUsersBinding).recyclerView
    }


    override fun initRefreshLayout() {}

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // null means there is no pull-to-refresh, so the empty onRefresh and onLoadMore have no
        // layout driving them.
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }


}
