/*
 * Shows a centered dialog where the user enters a product link and a product name, then returns
 * the result through the constructor callback. initWidget wires the close and submit buttons.
 * Submit checks both fields, takes the first URL-like token from the link text with a regex, and
 * builds a ProdLink from that token and the prefixed name. It then invokes the callback and
 * closes. The refresh and list hooks of the base popup are stubbed because the dialog has no list.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.util.RegexUtils
import com.galtelix.xmx.circle.ui.popup.ProdLink
import com.galtelix.xmx.circle.databinding.PopupEditorAddLinkBinding

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

class EditorProdPopup(
    mActivity: AppCompatActivity,
    callBack: (prodLink: ProdLink) -> Unit
) : XmxCenterPopup<PopupEditorAddLinkBinding, BaseViewModel>(mActivity) {

    /**
     * Stored as a nullable property so the submit handler can call it with a safe call. It is
     * invoked at most once per successful submit, right before the popup closes.
     */
    private var callBack: ((prodLink: ProdLink) -> Unit)? = callBack

    override fun getLayoutId(): Int = R.layout.circle_popup_editor_add_prod
    
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    
    override fun getMainRecyclerview(): RecyclerView? = null
    
    override fun initRefreshLayout() {
        // 无刷新功能
    }
    
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 无刷新功能
    }
    
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 无加载更多功能
    }
    
    override fun initViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }
    
    override fun initObserver() {
    }
    
    override fun initData() {
    }
    
    override fun initWidget() {
        (mBinding as PopupEditorAddLinkBinding).closeButton.setOnClickListener(this::onCloseClicked)
        (mBinding as PopupEditorAddLinkBinding).submitButton.setOnClickListener(this::onSubmitClicked)
    }
    
    override fun initLoadService() {
        // Asks the base popup to open the keyboard when shown and to lift itself above it, since
        // the dialog is mostly text input.
        popupInfo.autoOpenSoftInput = true
        popupInfo.isMoveUpToKeyboard = true
        (mBinding as PopupEditorAddLinkBinding).titleText.text = "插入商品链接"
    }
    
    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClicked(view: android.view.View) {
        closePopup()
    }
    
    /**
     * 提交按钮点击事件
     */
    private fun onSubmitClicked(view: android.view.View) {
        // 验证输入
        if ((mBinding as PopupEditorAddLinkBinding).linkInput.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入商品链接！")
            return
        }
        if ((mBinding as PopupEditorAddLinkBinding).nameInput.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入商品名称！")
            return
        }
        
        // 提取链接（支持多种格式）
        val links = RegexUtils.findAll(
            "([a-zA-z]+:\\/*\\/*)[^\\u4e00-\\u9fa5-\\s]+",
            (mBinding as PopupEditorAddLinkBinding).linkInput.text.toString()
        )
        
        // Only the first match is used, and any further links in the text are ignored.
        if (!links.isNullOrEmpty()) {
            val httpsInfo = links[0]
            val name = "☍" + (mBinding as PopupEditorAddLinkBinding).nameInput.text
            val prodInfo = ProdLink(httpsInfo, name)
            callBack?.invoke(prodInfo)
            closePopup()
        } else {
            dismissLoading()
            ToastUtils.showShort("请输入正确的链接！")
        }
    }
}
