/*
 * Reuses the privacy-deny popup layout to ask the user to bind a phone number before going on. All
 * setup happens in initLoadService, which replaces the layout's title, message and button texts
 * and wires the two buttons, while every other lifecycle hook is left empty. Skip only closes the
 * popup. Bind opens the phone-change screen, passing isBind under the key mIsBind, and then closes
 * the popup.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.databinding.CommonPopupPrivacyDenyBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

/**
 * isBind is mutable and is read only when Bind is tapped, so a change made after construction
 * still reaches the phone screen.
 */
class UserBindPhonePopup(
    activity: AppCompatActivity,
    var isBind: Boolean = true
) :
    XmxCenterPopup<CommonPopupPrivacyDenyBinding, BaseContentViewModel>(activity) {
    override fun getLayoutId(): Int {
        return R.layout.common_popup_privacy_deny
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

    override fun initRefreshLayout() {
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initWidget() {
    }

    override fun initViewModel(): BaseContentViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }

    override fun initLoadService() {
        mBinding.tvTitle.text = "绑定手机号"
        mBinding.tvContent.text = "应国家法规对于账号实名的要求，请您在进行下一步操\n作前，需要先完成手机绑定。"
        mBinding.btnSkip.text = "暂不绑定"
        mBinding.btnBind.text = "绑定手机号"

        mBinding.btnSkip.setOnClickListener {
            dismiss()
        }
        mBinding.btnBind.setOnClickListener {
            context.navigate("/mine/activity/change/phone", Bundle().apply {
                putBoolean("mIsBind", isBind)
            })
            dismiss()
        }
    }
}
