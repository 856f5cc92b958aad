/*
 * Runs the settings screen: it routes each list item to another page, shows the cache size and the
 * app version, and shows or hides account entries by login state and stored phone number. During
 * setup it reads the cache size and package version, and if the user is logged in it requests user
 * info. The observed result sets passwordChanged, which is later handed to the logout popup.
 * onResume recomputes which entries are visible, and logout clears the stored session, tells other
 * modules, signs out of Youzan and WeChat, then returns RESULT_OK and closes.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.mine.databinding.MineActivitySettingBinding as ActivitySettingBinding
import com.galtelix.xmx.mine.ui.settings.AppConfigUtils
import com.galtelix.xmx.mine.ui.settings.CacheUtils
import com.galtelix.xmx.common.util.LoginHelper as LoginCheckHelper
import com.galtelix.xmx.common.util.UserSession

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.popup.LoginOutPopup
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.AppConfigsBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.network.Resource
import com.youzan.androidsdk.YouzanSDK

import java.text.MessageFormat

import skin.support.SkinCompatManager

/**
 * 设置页面
 * 描述: 账号安全、清除缓存、修改密码、用户信息、关于等
 */
@Route(path = "/mine/activity/setting")
class SettingsActivity : BaseActivity<ActivitySettingBinding, UserViewModel>() {

    /**
     * Becomes true only when a successful user-info result has a non-null passwordChangedAt, and
     * nothing here resets it to false. It is read when the logout popup is built, so a click
     * before user info arrives passes false.
     */
    private var passwordChanged: Boolean = false // 是否修改过密码

    override fun getLayoutId(): Int = R.layout.mine_activity_setting

    override fun createViewModel(): AbsViewModel {
        // The viewModels() delegate gives a model scoped to this activity, so the observers and
        // click handlers that cast viewModel all share this one instance.
        val model: UserViewModel by viewModels()
        return model
    }

    /**
     * Every handler is a private method below; most of them only navigate to a route, with a
     * Bundle where the target needs one.
     */
    override fun initListener() {
        (binding as ActivitySettingBinding).backButton.setOnClickListener { onBackClick() }
        (binding as ActivitySettingBinding).clearCacheItem.setOnClickListener { onClearCacheClick() }
        (binding as ActivitySettingBinding).blockListItem.setOnClickListener { onBlockListClick() }
        (binding as ActivitySettingBinding).destroyAccountItem.setOnClickListener { onDestroyAccountClick() }
        (binding as ActivitySettingBinding).logoutButton.setOnClickListener { onLogoutClick() }
        (binding as ActivitySettingBinding).updatePasswordItem.setOnClickListener { onUpdatePasswordClick() }
        (binding as ActivitySettingBinding).userInfoItem.setOnClickListener { onUserInfoClick() }
        (binding as ActivitySettingBinding).aboutItem.setOnClickListener { onAboutClick() }
        (binding as ActivitySettingBinding).refreshButton.setOnClickListener { onRefreshClick() }
        (binding as ActivitySettingBinding).changePhoneItem.setOnClickListener { onChangePhoneClick() }
        (binding as ActivitySettingBinding).userInfoCollectItem.setOnClickListener { onUserInfoCollectClick() }
        (binding as ActivitySettingBinding).userInfoShareItem.setOnClickListener { onUserInfoShareClick() }
    }


    /**
     * Both observers are tied to this activity's lifecycle: user info drives passwordChanged, and
     * app configs drive the refresh check result.
     */
    override fun initObserver() {
        (viewModel as UserViewModel).userInfoResult2.observe(this, ::onUserInfoResource)
        (viewModel as UserViewModel).appConfigsSticky.observe(this, ::onAppConfigResource)
    }


    override fun initData() {

    }

    override fun initView() {
        // 初始化缓存显示
        val cacheSize = CacheUtils.getTotalCacheSize(this)
        (binding as ActivitySettingBinding).cacheSizeText.text = cacheSize

        // 显示版本号
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        // versionCode is the integer code; for example, name "1.2.0" and code 120 give
        // "当前版本:1.2.0(120)".
        val versionName = packageInfo.versionName
        val versionCode = packageInfo.versionCode
        (binding as ActivitySettingBinding).versionText.text =
            MessageFormat.format("当前版本:{0}({1})", versionName, versionCode)

        // User info is fetched only for a logged-in user; the response arrives through
        // userInfoResult2 and onUserInfoResource.
        if (LoginCheckHelper.checkLogin(this, false)) {
            val model = viewModel as UserViewModel
            model.fetchResource {
                model.getUserInfo()
            }
        }
    }

    override fun initBundle(bundle: Bundle?) {

    }

    /**
     * Visibility is recomputed on every resume rather than once in initView, so returning from the
     * login, phone or password pages shows the current state.
     */
    override fun onResume() {
        super.onResume()

        // 根据登录状态控制"修改密码"、"退出登录"、"登录/注册"和"账号安全"的显示
        if (LoginCheckHelper.checkLogin(this, false)) {
            // 账号安全、退出登录、用户信息和黑名单入口都显示
            (binding as ActivitySettingBinding).destroyAccountItem.visibility = View.VISIBLE
            (binding as ActivitySettingBinding).logoutButton.visibility = View.VISIBLE
            (binding as ActivitySettingBinding).userInfoItem.visibility = View.VISIBLE
            (binding as ActivitySettingBinding).blockListItem.visibility = View.VISIBLE

            // A logged-in user with a stored, non-empty phone gets change-phone and
            // change-password, with the login item hidden; without a phone the login item shows
            // instead.
            if (!UserSession.getUserPhone().isNullOrEmpty() && !TextUtils.isEmpty(UserSession.getUserPhone())) {
                //如果有手机号,显示"修改手机号",并显示"修改密码"
                (binding as ActivitySettingBinding).changePhoneItem.visibility = View.VISIBLE
                (binding as ActivitySettingBinding).updatePasswordItem.visibility = View.VISIBLE
                // 隐藏登录/注册
                (binding as ActivitySettingBinding).loginItem.visibility = View.GONE
            } else {
                // 手机号为空: 显示登录/注册，隐藏修改手机号和修改密码
                (binding as ActivitySettingBinding).loginItem.visibility = View.VISIBLE
                (binding as ActivitySettingBinding).updatePasswordItem.visibility = View.GONE
                (binding as ActivitySettingBinding).changePhoneItem.visibility = View.GONE
            }
        } else {
            // 未登录时隐藏所有账号相关入口
            (binding as ActivitySettingBinding).destroyAccountItem.visibility = View.GONE
            (binding as ActivitySettingBinding).loginItem.visibility = View.GONE
            (binding as ActivitySettingBinding).changePhoneItem.visibility = View.GONE
            (binding as ActivitySettingBinding).updatePasswordItem.visibility = View.GONE
            (binding as ActivitySettingBinding).logoutButton.visibility = View.GONE
            (binding as ActivitySettingBinding).userInfoItem.visibility = View.GONE
            (binding as ActivitySettingBinding).blockListItem.visibility = View.GONE
        }
    }

    private fun onChangePhoneClick() {
        // 传递标志参数，表示不是绑定，接下来需要修改手机号
        val bundle = Bundle()
        // The target page reads this flag, so passing false puts it in the change flow rather than
        // the bind flow.
        bundle.putBoolean("mIsBind", false)
        // 跳转到修改手机号页面
        navigate("/mine/activity/change/phone", bundle)
    }

    private fun onBackClick() {
        finish()
    }

    private fun onClearCacheClick() {
        // 清除应用内部缓存
        CacheUtils.clearDir(cacheDir)

        // 清除外部存储缓存
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // External cache is cleared only while external storage is mounted; internal cache
            // above is cleared every time.
            CacheUtils.clearDir(externalCacheDir)
        }

        // 更新缓存显示
        val newCacheSize = CacheUtils.getTotalCacheSize(this)
        (binding as ActivitySettingBinding).cacheSizeText.text = newCacheSize

        // The toast is shown after the size text is refreshed, and no result from clearDir is
        // checked before it.
        ToastUtils.showShort("清除缓存成功")
    }

    private fun onUserInfoCollectClick() {
        // Both privacy list items open the same common web route and differ only in the "type"
        // string passed in the Bundle.
        val bundle = Bundle().apply {
            putString("type", "userInfoCollectList")
        }
        navigate(
            "/common/activity/web/common", bundle
        )
    }

    private fun onUserInfoShareClick() {
        val bundle = Bundle().apply {
            putString("type", "userInfoShareList")
        }
        navigate(
            "/common/activity/web/common", bundle
        )
    }

    private fun onBlockListClick() {
        navigate("/mine/activity/block")
    }

    private fun onDestroyAccountClick() {
        val phone = UserSession.getUserPhone()
        // Only a phone equal to the empty string stops here with a toast; any other value goes on
        // to the destroy page.
        if (UserSession.getUserPhone() == "") {
            ToastUtils.showShort("请您绑定手机号后再注销账号~")
            return
        }
        navigate(
            "/mine/activity/destroy/web"
        )
    }

    private fun onLogoutClick() {
        // passwordChanged is passed as it stands at click time, and the popup calls onLogout,
        // which runs the cleanup in logout().
        LoginOutPopup(this, passwordChanged, object : LoginOutPopup.LoginOutCallback {
            override fun onLogout() {
                logout()
            }
        }).showPopup()
    }

    /**
     * 退出登录的后续操作
     */
    private fun logout() {

        // 使用UserSession统一管理清除用户数据
        UserSession.saveValue("user.x-xmx-user-id", "")
        // Each session key is overwritten with an empty string, so stored id, token, cached info,
        // name, avatar and phone are blanked, not removed.
        UserSession.saveValue("user.x-xmx-user-token", "")
        UserSession.saveValue("SP_KEY_USER_INFO", "")
        UserSession.saveValue("SP_KEY_USER_NAME", "")
        UserSession.saveValue("SP_KEY_USER_AVATAR", "")
        UserSession.saveValue("SP_KEY_USER_PHONE", "")

        // 发送登录状态变更事件
        LiveEventBus.get(LoginStatusEvent::class.java)
            .post(LoginStatusEvent(false)) // 通知其他模块用户已退出

        // The skin is reset so that no theme chosen during the session carries over after logout.
        SkinCompatManager.getInstance().restoreDefaultTheme()

        // 退出有赞登录
        if (YouzanSDK.isReady()) {
            // Youzan logout is called only when the SDK reports ready.
            YouzanSDK.userLogout(this)
        }

        // 清除微信登录状态（如果有）
        val wechatPlatform = ShareSDK.getPlatform(Wechat.NAME)
        // The WeChat account is removed only when its current authorization is valid, so a user
        // who never used WeChat skips this.
        if (wechatPlatform.isAuthValid) {
            wechatPlatform.removeAccount(true)
        }

        // An empty Intent with RESULT_OK tells a caller that started this page for a result that
        // the user has logged out.
        setResult(RESULT_OK, Intent()) // 通知调用方用户已退出
        finish() // 关闭当前页
    }

    private fun onUpdatePasswordClick() {
        // 不需要传递任何参数
        navigate(
            "/mine/activity/update/password"
        )
    }

    private fun onUserInfoClick() {
        navigate(
            "/mine/activity/user/info"
        )
    }

    private fun onAboutClick() {
        navigate(
            "/mine/activity/about"
        )
    }

    /**
     * The refresh result comes back through appConfigsSticky, so the outcome is handled in
     * onAppConfigResource, not here.
     */
    private fun onRefreshClick() {
        (viewModel as UserViewModel).loadAppConfigs(true)
    }

    private fun onUserInfoResource(resource: Resource<UserInfoBean>) {
        resource.handleResource(
            onSuccess = { data ->
                if (data.passwordChangedAt != null) {
                    passwordChanged = true
                }
            }
        )
    }

    /**
     * APP配置
     */
    private fun onAppConfigResource(resource: Resource<AppConfigsBean>) {
        // The trailing lambda is the success handler and applies the configs with true; a failure
        // only shows a toast suggesting an app store update.
        resource.handleResource(
            onFail =
                {
                    ToastUtils.showShort("检查失败，请尝试通过应用商店进行更新！")
                }
        ) { data ->
            AppConfigUtils.applyAppConfigs(this, data, true)
        }
    }
}
