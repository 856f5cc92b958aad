/*
 * Shows a centered popup listing the users for one seal history entry, picked by sealId and
 * historyId. initObserver sends a SealUsersRequest through UserViewModel, and initData observes
 * userResult to switch between error, empty and the loaded list. initRefreshLayout registers
 * UserItemBinder for UserBean rows, and initLoadService puts the load-state views on the
 * recyclerView. With no refresh layout, the only fetch is the one in initObserver.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.mine.databinding.MinePopupSealUsersBinding as PopupSealUsersBinding
import com.galtelix.xmx.mine.ui.popup.UserItemBinder
import com.galtelix.xmx.common.SealUsersRequest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.UserBean

class SealHistoryUsersPopup(
    activity: AppCompatActivity,
    private val sealId: Long,
    private val historyId: Long,
) : XmxCenterPopup<PopupSealUsersBinding, BaseViewModel>(activity) {
    override fun getLayoutId(): Int = R.layout.mine_popup_seal_users

    override fun initViewModel(): BaseViewModel {
        return createViewModel(UserViewModel::class.java)
    }

    override fun initWidget() {
        (mBinding as PopupSealUsersBinding).btnClose.setOnClickListener { dismissPopup() }
    }

    override fun initLoadService() {
        // The error, empty and success states switched in initData are laid over this
        // recyclerView.
        setLoadsir((mBinding as PopupSealUsersBinding).recyclerView)
    }

    override fun initData() {
        // The cast holds because initViewModel creates a UserViewModel.
        val viewModel = mViewModel as UserViewModel
        viewModel.userResult.observe(this) {
            // handleResource takes three lambdas in order: failure shows ErrorCallback, empty
            // shows the empty state, and data receives the user list.
            it.handleResource(
                {
                    loadService?.showCallback(ErrorCallback::class.java)
                },
                {
                    showEmptyCallback()
                },
                {
                    // setNewData replaces the adapter's rows before showSuccess swaps the load
                    // state back to the list.
                    mAdapter.setNewData(it)
                    loadService?.showSuccess()
                })
        }
    }

    override fun initObserver() {
        val viewModel = mViewModel as UserViewModel
        // The request carries both ids, the view model and null as its last argument, and its
        // result arrives through userResult as observed in initData.
        viewModel.fetchResource(
            SealUsersRequest(
                sealId, historyId, viewModel, null
            )
        )
    }


    override fun getMainRecyclerview(): RecyclerView? {
        return (mBinding as PopupSealUsersBinding).recyclerView
    }


    override fun initRefreshLayout() {
        // Without this registration, the UserBean rows set by setNewData would have no binder to
        // display them.
        mAdapter.register(UserBean::class.java, UserItemBinder())

    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // null means there is no pull-to-refresh, so onRefresh and onLoadMore are left empty.
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }


}
