/*
 * Tells the user how many gold bones are missing to join the free trial and offers a way to the
 * unboxing-post editor. initLoadService builds the message from the missingBoneCount constructor
 * value. initWidget wires three views: the close button just dismisses, while the publish button
 * and the publish link both navigate to the same editor route and then dismiss. The list and
 * refresh hooks of the base popup are left empty.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.circle.databinding.PopupExemptBillBadBinding

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

/**
 * 金骨头数量不足提示 Popup
 * 显示还差的金骨头数量，并可跳转到拆箱晒单发布页面
 */
class ExemptBillBadPopup(
    activity: AppCompatActivity,
    private val missingBoneCount: Int
) : XmxCenterPopup<PopupExemptBillBadBinding, BaseViewModel>(activity) {

    override fun getLayoutId(): Int = R.layout.circle_popup_exempt_bill_bad
    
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
        // Only the base content view model is created, and this popup registers no observers on
        // it.
        return createViewModel(BaseContentViewModel::class.java)
    }
    
    override fun initObserver() {
    }
    
    override fun initData() {
    }
    
    override fun initWidget() {
        (mBinding as PopupExemptBillBadBinding).closeButton.setOnClickListener(this::onCloseClicked)
        (mBinding as PopupExemptBillBadBinding).publishBtn.setOnClickListener(this::onPublishBtnClicked)
        (mBinding as PopupExemptBillBadBinding).publishLink.setOnClickListener(this::onPublishClicked)
    }
    
    /**
     * The count is inserted as is, so zero or negative values appear verbatim in the message.
     */
    override fun initLoadService() {
        // 设置提示文案
        (mBinding as PopupExemptBillBadBinding).messageText.text =
            "您的金骨头数量不足，还差${missingBoneCount}根金骨头即可参与本次免费申测"
    }
    
    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClicked(view: android.view.View) {
        dismiss()
    }
    
    /**
     * 发布按钮点击事件
     */
    private fun onPublishBtnClicked(view: android.view.View) {
        // 跳转到拆箱晒单页面
        CommonExt.navigate(context, "/circle/activity/unboxing/publish/editor")
        dismiss()
    }
    
    /**
     * 发布晒单链接点击事件
     */
    private fun onPublishClicked(view: android.view.View) {
        // 跳转到拆箱晒单页面
        CommonExt.navigate(context, "/circle/activity/unboxing/publish/editor")
        // Uses the same route and the same steps as onPublishBtnClicked, so the button and the
        // link behave identically.
        dismiss()
    }
}
