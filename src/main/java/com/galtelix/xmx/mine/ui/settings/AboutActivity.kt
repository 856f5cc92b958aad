/*
 * Shows the About screen, whose only behavior is navigation: three rows each open the shared
 * common web activity with a different "type" extra, and the back button finishes the activity.
 * The other BaseActivity hooks are left empty, and the UserViewModel created here is never read by
 * this screen.
 */
package com.galtelix.xmx.mine.ui.settings

import android.os.Bundle

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.databinding.MineActivityAboutBinding
import com.galtelix.xmx.mine.ui.user.UserViewModel

@Route(path = "/mine/activity/about")
class AboutActivity : BaseActivity<MineActivityAboutBinding, UserViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_about
    }

    /**
     * viewModels() gives a lazy delegate, and reading value here creates or retrieves the
     * activity-scoped instance at this point.
     */
    override fun createViewModel() = viewModels<UserViewModel>().value

    override fun initObserver() {}

    override fun initData() {}

    override fun initBundle(bundle: Bundle?) {}

    override fun initView() {}

    override fun initListener() {
        mBinding.aboutUs.setOnClickListener {
            openAboutUs(this)
        }
        mBinding.userAgreement.setOnClickListener {
            openUserAgreement(this)
        }
        mBinding.privacyPolicy.setOnClickListener {
            openPrivacyPolicy(this)
        }
        mBinding.back.setOnClickListener {
            closeClick(this)
        }
    }

    /**
     * Finishing returns the user to whichever screen launched this one, with no result set.
     */
    private fun closeClick(activity: AboutActivity) {
        activity.finish()
    }

    /**
     * The three open helpers share one route, and the web activity can tell the pages apart only
     * by this "type" string, so each value must match what that route handles.
     */
    private fun openUserAgreement(activity: AboutActivity) {
        val extras = Bundle()
        extras.putString("type","aboutUserAgreement")
        activity.navigate("/common/activity/web/common", extras)
    }

    private fun openAboutUs(activity: AboutActivity) {
        val extras = Bundle()
        extras.putString("type","aboutUs")
        activity.navigate("/common/activity/web/common", extras)
    }

    private fun openPrivacyPolicy(activity: AboutActivity) {
        val extras = Bundle()
        extras.putString("type","aboutPrivacyPolicy")
        activity.navigate("/common/activity/web/common", extras)
    }
}
