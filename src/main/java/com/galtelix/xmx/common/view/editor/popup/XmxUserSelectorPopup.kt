/*
 * Shows a full-screen popup for picking a user, with followed users and network search results
 * listed in one multi-type adapter. search reads the input box and asks the editor view model to
 * run a UserSearchRequest from the current mBefore value, with a page size of 20. Observers on the
 * follow, unfollow and user-list LiveData add rows and update the refresh, load-more and
 * load-state views. mBefore is the paging state they share: clearing the input, pressing Enter or
 * pulling to refresh set it to "" before searching, while load-more keeps it. Tapping a user hands
 * its UserBean to the constructor callback and closes the popup.
 */
package com.galtelix.xmx.common.view.editor.popup

import com.galtelix.xmx.common.ext.CommonExt
import android.view.KeyEvent
import com.galtelix.xmx.common.view.editor.popup.UserSearchRequest
import com.galtelix.xmx.common.view.editor.popup.StringItemProvider
import com.galtelix.xmx.common.view.editor.popup.UserInfoItemProvider
import com.galtelix.xmx.common.databinding.CommonPopupUserSelectorBinding
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.common.util.AppActivityManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.common.view.editor.core.XmxEditorViewModel
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

/**
 * The popup is attached to the current foreground activity taken from AppActivityManager.
 * newViewModel creates an XmxEditorViewModel, and every cast of mViewModel below relies on that.
 */
class XmxUserSelectorPopup(callBack: (bean: UserBean) -> Unit) :
    XmxFullScreenPopup<CommonPopupUserSelectorBinding, BaseViewModel>(AppActivityManager.getInstance().currentActivity()) {

    /**
     * The page size 20 passed here must match the data.size < 20 checks in the observers, which
     * decide when load-more is switched off.
     */
    fun search() {
        val key = (mBinding as CommonPopupUserSelectorBinding).searchInput.text.toString()
        //如果before等于空，说明是第一页，需要展示Loading
        if (mBefore == "" || mBefore == "0") {
            loadService?.showCallback(LoadingCallback::class.java)
            mBefore = "0"
            mAdapter.clear()
        }
        val viewModel = mViewModel as XmxEditorViewModel
        // The request is handed the view model itself, so its result can be delivered into that
        // view model's LiveData, which the observers below watch.
        viewModel.fetchResource(UserSearchRequest(key, viewModel, mBefore, 20, null))
    }

    //用户选择后的回调
    private var userSelectedCallback: ((bean: UserBean) -> Unit)? = callBack

    override fun initViews() {
        (mBinding as CommonPopupUserSelectorBinding).clearButton.setOnClickListener {
            (mBinding as CommonPopupUserSelectorBinding).searchInput.setText("")
            // Clearing the text also resets paging, so the empty query is run as a fresh first
            // page.
            mBefore = ""
            search()
        }

        (mBinding as CommonPopupUserSelectorBinding).closeButton.setOnClickListener {
            //退出
            dismissPopup()
        }

        (mBinding as CommonPopupUserSelectorBinding).searchInput.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                "".also { mBefore = it }
                search()
                // Returning true consumes the Enter key down event after starting a first-page
                // search. Any other key returns false and keeps its normal handling.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    override fun initObservers() {
        (mViewModel as XmxEditorViewModel).followUserLiveData.observe(this) { resource ->
            (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishRefresh()
            // Loading and error show a full-page loading or no-network view only while the adapter
            // is empty. Once rows exist, they only settle the load-more footer, and an error marks
            // it failed.
            CommonExt.handleResource(
                resource,
                onLoading = {
                    if (mAdapter.items.isNullOrEmpty()) {
                        loadService?.showCallback(LoadingCallback::class.java)
                    } else {
                        (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore()
                    }
                },
                onError = { message ->
                    if (mAdapter.items.isNullOrEmpty()) {
                        loadService?.showCallback(NoNetworkCallback::class.java)
                    } else {
                        (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore(false)
                    }
                },
                onSuccess = { data ->
                    //次值为空，或者before == 0，都表示第一页
                    if (mBefore == "" || mBefore == "0") {
                        // On a first page, the "followed users" tip is inserted at position 0
                        // before the users are appended. The last user's createdAt then becomes
                        // the next cursor, and fewer than 20 rows (say 7) turns load-more off.
                        mAdapter.addTip(0, "已关注的用户")
                    }

                    mAdapter.addItems(data)
                    data.lastOrNull()?.let { setBefore(it.createdAt) }
                    (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore(true)
                    //若返回数据没有满页
                    (mBinding as CommonPopupUserSelectorBinding).refreshLayout.setNoMoreData(data.size < 20)
                    loadService?.showSuccess()
                }
            )
        }

        (mViewModel as XmxEditorViewModel).unfollowUserLiveData.observe(this) { resource ->
            CommonExt.handleResource(
                resource,
                onSuccess = { data ->
                    mAdapter.addItems(0, data)
                    mAdapter.addTip(0, "已关注的用户")
                }
            )
        }

        //用户列表数据的观察
        (mViewModel as XmxEditorViewModel).userListLiveData.observe(this) { resource ->
            (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishRefresh()
            (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore(true)
            // Refresh and load-more are finished before the status branch runs, so the indicators
            // stop for every outcome, including errors.
            CommonExt.handleResource(
                resource,
                onLoading = {
                    if (mAdapter.items.isNullOrEmpty()) {
                        loadService?.showCallback(LoadingCallback::class.java)
                    } else {
                        (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore()
                    }
                },
                onError = { message ->
                    if (mAdapter.items.isNullOrEmpty()) {
                        loadService?.showCallback(NoNetworkCallback::class.java)
                    } else {
                        (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore(false)
                    }
                },
                onSuccess = { data ->
                    if (mBefore == "" || mBefore == "0") {
                        // On a first page, the "search results" tip is appended after any rows
                        // already present. mBefore then advances as a numeric offset: from "0"
                        // with 20 hits it becomes "20", and a value that is not a number counts as
                        // 0.
                        mAdapter.addTip("网络搜索结果")
                    }
                    mAdapter.addItems(data)
                    mBefore = ((mBefore.toIntOrNull() ?: 0) + data.size).toString()
                    (mBinding as CommonPopupUserSelectorBinding).refreshLayout.finishLoadMore(true)
                    (mBinding as CommonPopupUserSelectorBinding).refreshLayout.setNoMoreData(data.size < 20)
                    loadService?.showSuccess()
                }
            )
        }
    }

    override fun initRefresh() {
        setLoadsir((mBinding as CommonPopupUserSelectorBinding).refreshLayout)
        // Pull-to-refresh is enabled here, and onRefresh resets paging when it fires.
        popupConfig.enableRefresh = true
    }

    override fun initAdapter() {
        // The first search starts as soon as the adapter is set up, using whatever text the input
        // already holds.
        search()
    }


    override fun initLoadState() {
        // String rows draw the tip headers and UserInfoBean rows draw users, matching the two
        // kinds of object the observers add to mAdapter.
        mAdapter.register(String::class.java, StringItemProvider())
        mAdapter.register(
            UserInfoBean::class.java,
            UserInfoItemProvider(object : UserInfoItemProvider.OnItemClickListener {
                override fun onItemClick(item: UserInfoBean, position: Int) {
                    try {
                        // A row with no user invokes no callback, but the popup still closes. A
                        // NullPointerException thrown while handing over the user is shown as a
                        // short toast instead of crashing.
                        if (item.user != null) {
                            userSelectedCallback?.invoke(item.user!!)
                        }
                    } catch (e: NullPointerException) {
                        ToastUtils.showShort("选择用户时发生错误")
                    }
                    //关闭弹窗
                    dismissPopup()
                }
            })
        )
    }

    override fun newViewModel(): BaseViewModel {
        // The view model is created as XmxEditorViewModel even though the declared type is
        // BaseViewModel, which every cast in this class depends on.
        return createViewModel(XmxEditorViewModel::class.java)
    }

    override fun getMainRecyclerview() = (mBinding as CommonPopupUserSelectorBinding).recyclerView

    override fun getRefreshLayout() = (mBinding as CommonPopupUserSelectorBinding).refreshLayout

    override fun getLayoutId() = R.layout.common_popup_user_selector

    override fun onRefresh(refreshLayout: RefreshLayout) {
        "".also { mBefore = it }
        search()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more keeps mBefore, so the next request continues from the last stored cursor or
        // offset and its rows are appended.
        search()
    }
}
