/*
 * Shows a bottom popup where the user edits their profile summary and saves it through
 * UserViewModel. In initLoadSir, the constructor's type text, if not empty, is put into the input
 * and selected. The save button checks the input, calls updateUserInfo and shows a loading
 * indicator. initListener observes refreshLoginResult and hides the loading. On success it passes
 * the returned LoginBean to callback and closes the popup; on failure it only shows a toast and
 * leaves the popup open.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.mine.databinding.MinePopupUserSummaryBinding

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

class UserSummaryPopup(activity: AppCompatActivity, type: String?, callback: (LoginBean) -> Unit) : XmxBottomPopup<MinePopupUserSummaryBinding, BaseViewModel>(activity) {

    /**
     * Holds the text that is prefilled into the input; stays "" when CommonExt.isNotEmpty rejects
     * the constructor argument, including null.
     */
    private var type = ""

    init {
        if (CommonExt.isNotEmpty(type)) {
            this.type = type.toString()
        }
    }

    private var callback: ((LoginBean) -> Unit)? = callback

    override fun initViewModel(): BaseViewModel {

        return createViewModel(UserViewModel::class.java)
    }

    override fun initRefresh() {


        (mBinding as MinePopupUserSummaryBinding).saveButton.setOnClickListener {
            if ((mBinding as MinePopupUserSummaryBinding).summaryInput.text.isNullOrEmpty()){
                ToastUtils.showShort("个人简介不能为空哦~")
                return@setOnClickListener
            }
            // The length counts the characters of the input, so 20 characters pass and 21 are
            // rejected with a toast; empty input was already stopped by the check above.
            if ((mBinding as MinePopupUserSummaryBinding).summaryInput.text.length>20){
                ToastUtils.showShort("不能超过20个字符哦~")
                return@setOnClickListener
            }
            (mViewModel as UserViewModel).updateUserInfo(summary = (mBinding as MinePopupUserSummaryBinding).summaryInput.text.toString())
            // The loading indicator is shown after the request is sent; the observer in
            // initListener hides it on every result, whether it succeeds or fails.
            showLoading(null)
        }
    }

    override fun initListener() {

        (mViewModel as UserViewModel).refreshLoginResult.observe(this) { res ->
            dismissLoading()
            // handleResource sends errors to UpdateErrorCallback and success data to the lambda
            // below.
            CommonExt.handleResource(
                res,
                UpdateErrorCallback
            ) { t ->
                ToastUtils.showShort("修改成功~")
                callback?.invoke(t)
                dismissPopup()
            }
        }
    }

    /**
     * Shows a failure toast only and does not close the popup, so the user can edit the text and
     * save again.
     */
    private object UpdateErrorCallback : Function1<ApiErrorData, Unit> {
        override fun invoke(errorData: ApiErrorData) {
            ToastUtils.showShort("修改失败~")
        }
    }

    override fun initData() {

    }

    override fun initLoadSir() {
        // Makes the popup focus the edit text and open the soft keyboard when it is shown.
        popupInfo.autoOpenSoftInput = true
        popupInfo.autoFocusEditText = true
        if (CommonExt.isNotEmpty(type)) {
            (mBinding as MinePopupUserSummaryBinding).summaryInput.setText(type)
            (mBinding as MinePopupUserSummaryBinding).summaryInput.selectAll()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_popup_user_summary
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun refreshData() {

    }

}
