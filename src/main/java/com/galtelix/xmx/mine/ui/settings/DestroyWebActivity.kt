/*
 * Shows an account-cancellation notice loaded as HTML into a pooled web view, plus a reason radio
 * group and an agreement checkbox whose label links to the agreement page. initData asks
 * UserViewModel for configs. initObserver writes aboutUserDestory into the web view, or shows the
 * error state when the request fails or the field is empty. The page's onXmxDetailLoadFinish
 * callback switches the screen to content. The next button forwards the chosen reason to the
 * cancellation route only when a reason is picked and the checkbox is ticked.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.repository.network.handleResultAction
import com.galtelix.xmx.common.ext.navigation
import app.service.connection.LazyFactory
import com.galtelix.xmx.mine.databinding.MineActivityDestroyWebBinding
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.client.DefaultWebChromeClient
import com.galtelix.xmx.common.web.client.DefaultWebViewClient
import com.galtelix.xmx.common.ext.bundleOf

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * 关于注销页
 *
 */
@Route(path = "/mine/activity/destroy/web")
class DestroyWebActivity : BaseActivity<MineActivityDestroyWebBinding, UserViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_destroy_web
    }

    override fun createViewModel(): AbsViewModel {
        return viewModels<UserViewModel>().value
    }

    override fun initView() {
        registerLoadSir(binding.webContainer)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("我同意，并且已阅读《账号注销协议》")
        // Only the bracketed agreement title is clickable, so tapping it opens the agreement page
        // rather than toggling the checkbox.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The common web page receives the type key aboutUserDestoryAgreement to pick the
                // agreement it shows.
                this@DestroyWebActivity.navigation(
                    "/common/activity/web/common",
                    bundleOf("type", "aboutUserDestoryAgreement")
                )
            }

            // Draws the link in the module's blue with no underline or shadow, overriding the
            // default link look.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.mine_text_color_blue)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, 9, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.agreementCheckBox.text = spannableStringBuilder
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.agreementCheckBox.movementMethod = LinkMovementMethod.getInstance();
        // This is the first use of webView, so the lazy delegate takes it from the pool here.
        binding.webContainer.addView(webView, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        )
        webView.setLifecycleOwner(this)
        webView.setXmxWebViewClient(DefaultWebViewClient(webView))
        webView.setXmxWebViewChromeClient(DefaultWebChromeClient())
        webView.isNestedScrollingEnabled = false
        // Only the callback name "success" reveals content; any other value leaves the current
        // state, and data is ignored.
        webView.registerHandler("onXmxDetailLoadFinish") { callbackName, data ->
            if (callbackName == "success")
                showContent()
        }
    }

    /**
     * Created once on first access; later uses share the same pooled instance.
     */
    private val webView: XmxWebView by LazyFactory.lazy {
        WebViewPool.getInstance().obtain(this, true)
    }

    override fun initListener() {
        binding.backButton.setOnClickListener {
            finish()
        }

        binding.nextButton.setOnClickListener {
            // RadioGroup reports -1 when no button is checked, so the reason check runs before the
            // agreement check.
            if (binding.reasonGroup.checkedRadioButtonId == -1) {
                ToastUtils.showShort("请您先选择注销原因~")
                return@setOnClickListener
            }
            if (binding.agreementCheckBox.isChecked) {
                val bundle = Bundle()
                // The reason sent onward is the visible label of the checked button, not its id.
                bundle.putString("reason", findViewById<RadioButton>(binding.reasonGroup.checkedRadioButtonId).text.toString())
                navigation(
                    "/mine/activity/destroy", bundle
                )
            } else {
                ToastUtils.showShort("请您认真阅读并同意《账号注销协议》")
            }
        }
    }

    override fun initData() {
        viewModel.fetchConfigs()
    }

    override fun initObserver() {
        viewModel.configsResult.observe(this) { resource ->
            resource.handleResultAction(
                onFailCallback = { errorData ->
                    ToastUtils.showShort(errorData?.message)
                    showErrorState()
                },
                onSuccessCallback = { bean ->
                    if (bean.aboutUserDestory.isNullOrEmpty()) {
                        showErrorState()
                    } else {
                        binding.webContainer.visibility = View.VISIBLE
                        /**
                         * 加载数据
                         */
                        webView.setHtmlData(bean.aboutUserDestory!!)
                    }
                }
            )
        }
    }

    /**
     * Shows loading again and refetches; the observer then decides between content and error.
     */
    override fun retryLoad() {
        showLoadingState()
        viewModel.fetchConfigs()
    }

    /**
     * This screen reads no extras.
     */
    override fun initBundle(bundle: Bundle?) {}
}
