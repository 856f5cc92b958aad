// Stands in for the app's missing splash (/common/activity/splash), the launcher; push clicks and WeChat open it
// too, with their extras. Until the privacy policy is agreed to (SP_KEY_AGREE_PRIVACY_TIME) it shows
// PrivacyPolicyPopup; then it hands on to the main screen with the extras it was opened with.
package com.galtelix.xmx.common.splash

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.databinding.CommonActivitySplashBinding
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.splash.popup.PrivacyPolicyPopup
import com.galtelix.xmx.common.util.UserSession

@Route(path = "/common/activity/splash")
class SplashActivity : BaseActivity<CommonActivitySplashBinding, SplashViewModel>() {

    override fun getLayoutId() = R.layout.common_activity_splash

    override fun createViewModel(): AbsViewModel = viewModels<SplashViewModel>().value

    override fun initView() {
        if (UserSession.getLong("SP_KEY_AGREE_PRIVACY_TIME") > 0) {
            toMain()
        } else {
            showPopup(PrivacyPolicyPopup(this) { toMain() })
        }
    }

    private fun toMain() {
        ARouter.getInstance().build("/app/activity/main").with(intent.extras)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }
            })
    }
}
