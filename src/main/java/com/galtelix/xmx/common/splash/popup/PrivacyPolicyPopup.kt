/*
 * Shows a centred privacy-policy popup that cannot be cancelled, whose WebView renders a fixed
 * HTML notice, and routes the user's choice. Agreeing records a timestamp in UserSession, runs the
 * agree callback and closes the popup. Disagreeing closes it and opens a DefaultPopup chain that
 * can show this same instance again or end at an exit confirmation that finishes the host
 * activity. Because the instance is reopened after being dismissed, initLoadService keeps it alive
 * on dismiss and blocks dismissal by back press or outside touch.
 */
package com.galtelix.xmx.common.splash.popup

import com.galtelix.xmx.common.HostActivity

import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.databinding.CommonPopupPrivacyPolicyBinding
import com.galtelix.xmx.common.util.UserSession

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.common.splash.SplashViewModel

/**
 * 用户隐私政策弹窗
 * @param agree 同意用户隐私政策后的回调
 * */
class PrivacyPolicyPopup(
    activity: HostActivity,
    private val agree: () -> Unit
) : XmxCenterPopup<CommonPopupPrivacyPolicyBinding, BaseViewModel>(activity){
    override fun initViewModel(): BaseViewModel {
        // The view model is built as SplashViewModel but returned under the BaseViewModel type
        // that the superclass generic declares.
        return createViewModel(SplashViewModel::class.java) as SplashViewModel
    }

    override fun initObserver() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.common_popup_privacy_policy

    override fun initRefreshLayout() {
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun initWidget() {
        (mBinding as CommonPopupPrivacyPolicyBinding).agreeButton.setOnClickListener {
            // The time is saved before the callback runs, so code reached through agree already
            // sees consent recorded.
            UserSession.setKeySpTm("SP_KEY_AGREE_PRIVACY_TIME", System.currentTimeMillis())
            agree.invoke()
            dismiss()
        }
        (mBinding as CommonPopupPrivacyPolicyBinding).disagreeButton.setOnClickListener {
            ToastUtils.showShort("您需要同意本隐私权政策才能继续使用示例App!")
            // The follow-up popup is shown before this one is dismissed; its first action reopens
            // this instance and its second leads to showExitDialog.
            showPopup(
                DefaultPopup(
                    "您需要同意本隐私政策才能继续使用示例App",
                    "若您不同意本隐私政策，很遗憾我们将无法为您提供",
                    "查看协议",
                    "仍不同意",
                    { showPopup(this) },
                    { showExitDialog() },
                    true
                )
            )
            dismiss()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initLoadService() {
        // Not destroying on dismiss is what lets showPopup(this) from the follow-up dialogs show
        // this same instance again.
        popupInfo.isDestroyOnDismiss = false
        popupInfo.isDismissOnBackPressed = false
        popupInfo.isDismissOnTouchOutside = false

        with(mBinding as CommonPopupPrivacyPolicyBinding) {
            // 处理 webView
            agreeButton.text = "我同意"
            // The notice is static HTML loaded with a null base URL and no history URL; scripts,
            // zoom and password saving are switched off for it.
            webView.settings.javaScriptEnabled = false
            webView.settings.setSupportZoom(false)
            webView.settings.savePassword = false
            webView.loadDataWithBaseURL(
                null,
                "<p><span style=\"font-family: -webkit-standard;\"></span></p><p style=\"line-height: 1.7; margin-bottom: 0pt; margin-top: 0pt; font-size: 11pt; color: rgb(73, 73, 73);\"><span style=\"font-size: 14px;\">感谢您选择示例 App !<br/></span></p><div style=\"white-space: normal;\"><p> <span style=\"font-size: 14px;\">我们非常尊重并保护所有使用服务用户的个人隐私权。为了给您提供更好的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。但本软件将以高度的勤勉、审慎义务对待这些信息。除 <a style=\"color:#e15053\" href=\"https://policy.example/userAgreement\" target=\"_self\" title=\"《用户使用协议》\">《用户使用协议》</a>和 &nbsp;&nbsp;</span><a style=\"color:#e15053\" href=\"https://policy.example/privacy\" target=\"_self\" title=\"《示例隐私权政策》\"><span style=\"font-size: 14px;\">《示例隐私权政策》</span></a><span style=\"font-size: 14px;\">另有规定外，在未征得您事先许可的情况下，本软件不会将这些信息对外披露或向第三方提供。本软件会不时更新本隐私权政策。您在同意本软件服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本软件服务使用协议不可分割的一部分。</span></p></div>",
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    // 再次确认是否退出应用
    private fun showExitDialog() {
        // Last step of the refusal path: the first action reopens the policy popup, and the second
        // finishes the host activity.
        showPopup(DefaultPopup("亲，要不在想想？", "", "再次查看", "退出应用", { showPopup(this) }, { mActivity.finish() }, true))
    }

}
