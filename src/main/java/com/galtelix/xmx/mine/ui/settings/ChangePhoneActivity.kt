/*
 * Collects a phone number and SMS code, then changes the account's phone, rebinds it, or binds it
 * after WeChat sign-in, depending on the routed flags isRegister, mIsBind and isWeChat. Getting a
 * code checks the number, disables the button and asks the view model to send an SMS; a successful
 * send starts a sixty-second countdown. Submitting branches on those flags into bindPhone, a
 * fetcher request or submitPhoneBinding. Four observed results report the outcome, and a bind
 * reply may carry a destroyCode. That code is kept in a field and sent back through bindPhone once
 * the user confirms a popup.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.UserSession
import app.mine.databinding.MineLoginBinding
import androidx.activity.viewModels
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.popup.ChangePhonePopup
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

@Route(path = "/mine/activity/change/phone")
class ChangePhoneActivity : BaseActivity<MineLoginBinding, UserViewModel>() {
    override fun getLayoutId() = R.layout.mine_activity_change_phone
    override fun createViewModel(): AbsViewModel {
        // The view model comes from the viewModels delegate, so it is created on first access and
        // tied to this activity.
        val userViewModel: UserViewModel by viewModels()
        return userViewModel
    }
    @Autowired(name = "userInfo")
    @JvmField
    var userInfoBean: UserInfoBean? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the last destroyCode returned by a bind result. It stays empty until one arrives and
     * is passed to every bindPhone call.
     */
    private var destroyCode: String = ""
    @Autowired(name = "isWeChat")
    @JvmField
    var isWeChat: Boolean = false

    @Autowired(name = "mIsBind")
    @JvmField
    var mIsBind: Boolean = false  // 是否为换绑操作

    @Autowired(name = "isRegister")
    @JvmField
    var isRegister: Boolean = false
    override fun initListener() {
        mBinding.ivTittleBack.setOnClickListener(::onBackClick)
        mBinding.buttonGetVerify.setOnClickListener(::onGetVerifyCodeClick)
        mBinding.buttonCommit.setOnClickListener(::onSubmitClick)
    }

    override fun initObserver() {
        viewModel.smsCodeResult.observe(this, ::onSendCodeResult)
        viewModel.userInfoByIdResult.observe(this, ::onBindResult)
        viewModel.userHomeResult.observe(this, ::onChangePhoneResult)
        viewModel.userSettingsResult.observe(this, ::onBindConfirmResult)

    }
    override fun initData() {

    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initView() {
        // Either flag gives the bind wording and relabels the commit button. Otherwise only the
        // title changes and the button keeps its layout text.
        if (isRegister||mIsBind){
            mBinding.tvTittleCenter.text = "绑定手机号"
            mBinding.buttonCommit.text="提交"
        }else{
            mBinding.tvTittleCenter.text = "修改手机号"
        }

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onGetVerifyCodeClick(view: View) {
        // The button's label doubles as state: it equals the idle label only when no countdown is
        // running, because onTick rewrites it and onFinish restores it.
        if ("获取验证码"==mBinding.buttonGetVerify.text.toString()){
            if (TextUtils.isEmpty(mBinding.editTextPhone.text.toString())) {
                ToastUtils.showShort("手机号不能为空哦~")
                return
            }
            // The length must be exactly 11, so both 10 and 12 characters are rejected.
            if (mBinding.editTextPhone.text.toString().length < 11|| mBinding.editTextPhone.text.toString().length > 11) {
                ToastUtils.showShort("请输入正确的手机号码~")
                return
            }
            // The button is disabled before the request so repeat taps can't send again.
            // onSendCodeResult re-enables it only on failure.
            mBinding.buttonGetVerify.isEnabled = false
            mBinding.buttonGetVerify.setTextColor(resources.getColor(R.color.muted))
            viewModel.sendSmsCode(mBinding.editTextPhone.text.toString())
        }else{
            ToastUtils.showShort("获取验证码频繁，请稍后重试！")
        }
    }

    private fun onSubmitClick(view: View) {
        if (TextUtils.isEmpty(mBinding.editTextVerifyCode.text.toString().trim())){
            ToastUtils.showShort("验证码不能为空")
            return
        }
        if (!isRegister){
            when {
                // This branch must come before the plain mIsBind case, which would otherwise catch
                // WeChat rebinds. If WeChat auth is invalid, no request is sent and no message is
                // shown.
                mIsBind && isWeChat -> {
                    // 手机号换绑-微信情况
                    val platform = ShareSDK.getPlatform(Wechat.NAME)
                    if (platform.isAuthValid) {
                        viewModel.bindPhone(
                            mBinding.editTextPhone.text.toString(),
                            mBinding.editTextVerifyCode.text.toString(),
                            destroyCode,
                            platform.db
                        )
                    }
                }
                mIsBind -> {
                    // 原有手机号换绑情况
                    viewModel.bindPhone(
                        mBinding.editTextPhone.text.toString(),
                        mBinding.editTextVerifyCode.text.toString(),
                        destroyCode,
                        null
                    )
                }
                else -> {
                    //原有手机号修改
                    val phoneNumber = mBinding.editTextPhone.text.toString()
                    // Text is copied into locals before the lambda, so the request uses what was
                    // entered at click time.
                    val verifyCode = mBinding.editTextVerifyCode.text.toString()
                    viewModel.fetchResource {
                        UserHttpFetcher.rxHttpPhone(viewModel, phoneNumber, verifyCode)
                    }
                }
            }
        }else{
            // 第三方登录注册
            submitPhoneBinding()
        }

    }

    private fun onSendCodeResult(resource: Resource<VerifyCodeBean>) {
        // On failure the button is re-enabled and recoloured and the server message is shown. On
        // success it stays disabled while startCountDown runs.
        resource.handleResult({ data ->
            mBinding.buttonGetVerify.isEnabled = true
            mBinding.buttonGetVerify.setTextColor(resources.getColor(R.color.white))
            ToastUtils.showShort(data?.message ?: "发送验证码失败，请稍后重试~")
        }) {
            ToastUtils.showShort("发送验证码成功~请注意查收您的短信~")
            startCountDown()
        }

    }

    private fun onBindResult(resource: Resource<UserInfoBean>) {
        // Closes the loading indicator that submitPhoneBinding opens.
        dismissLoading()
        // On the error path, a destroyCode in the error data means confirmation is needed. Without
        // one, only a message is shown.
        resource.handleResult({ data ->
            if (data?.destroyCode.isNullOrEmpty()) {
                ToastUtils.showShort(data?.message ?: "绑定失败！")
            }else data?.destroyCode?.let {
                // 保存注销码到成员变量
                destroyCode = it
                // Confirming the popup repeats bindPhone with trimmed inputs, the stored
                // destroyCode and no platform data.
                ChangePhonePopup(this, mBinding.editTextPhone.text.trim().toString()) {
                    viewModel.bindPhone(
                        mBinding.editTextPhone.text.trim().toString(),
                        mBinding.editTextVerifyCode.text.trim().toString(),
                        destroyCode,
                        null
                    )
                }.showPopup()
            }
        }) { bean ->
            ToastUtils.showShort("绑定手机号成功~")
            // On success the app navigates to the main route, stores the returned user, and then
            // closes this screen.
            navigateTo("/app/activity/main")
            UserSession.saveUserInfo(bean)  // 保存更新后的用户信息
            finish()
        }
    }

    private fun onChangePhoneResult(resource: Resource<UserInfoBean>) {
        // This path has no dismissLoading, because the plain change flow never shows the loading
        // indicator.
        resource.handleResult(ResetPhoneErrorHandler) { bean ->
            ToastUtils.showShort("换绑手机号成功~")
            UserSession.saveUserInfo(bean)  // 保存新的用户信息
            finish()
        }
    }
    private fun onBindConfirmResult(resource: Resource<UserInfoBean>) {
        dismissLoading()
        // Unlike onBindResult, a destroyCode arriving here comes in on the success path. A
        // non-empty code opens the confirmation popup instead of finishing.
        resource.handleResult(GenericErrorHandler) {bean->
            if (!bean.destroyCode.isNullOrEmpty()) {
                // 保存注销码到成员变量
                destroyCode = bean.destroyCode!!
                ChangePhonePopup(this, mBinding.editTextPhone.text.trim().toString()) {
                    viewModel.bindPhone(
                        mBinding.editTextPhone.text.trim().toString(),
                        mBinding.editTextVerifyCode.text.trim().toString(),
                        destroyCode,
                        null
                    )
                }.showPopup()
            } else {
                ToastUtils.showShort("绑定成功！")
                navigateTo("/app/activity/main")
                UserSession.saveUserInfo(bean)  // 保存更新后的用户信息
                finish()
            }
        }
    }

    private fun startCountDown() {
        // The countdown runs for 60000 ms with a tick each second. For example, 45300 ms remaining
        // divides to 45 and shows "45秒后重新获取".
        countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.buttonGetVerify.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
            }

            override fun onFinish() {
                // Restores the idle label so onGetVerifyCodeClick's text check passes again.
                mBinding.buttonGetVerify.setTextColor(resources.getColor(R.color.primary, null))
                mBinding.buttonGetVerify.isEnabled = true
                mBinding.buttonGetVerify.text = "获取验证码"
            }
        }.start()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the binding after the activity is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }
    /**
     * Both error handlers fall back to a fixed message when the error data or its message is null.
     */
    private val ResetPhoneErrorHandler: (ApiErrorData?) -> Unit = {
        ToastUtils.showShort(it?.message ?: "重置手机号码失败")
    }
    private val GenericErrorHandler: (ApiErrorData?) -> Unit = {
        ToastUtils.showShort(it?.message ?: "失败！")
    }
    private fun submitPhoneBinding() {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        if (platform.isAuthValid) {
            // Without a WeChat user id nothing is sent, no loading is shown, and no message
            // appears.
            if (!platform.db.userId.isNullOrEmpty()) {
                // A null userInfoBean gives a null id, which counts as empty, so that case takes
                // the register path.
                if (userInfoBean?.id.isNullOrEmpty() == true) {
                    // 提交手机号验证并注册
                    val db = platform.db
                    val phoneNumber = mBinding.editTextPhone.text.toString()
                    val verifyCode = mBinding.editTextVerifyCode.text.toString()
                    viewModel.fetchResource {
                        UserHttpFetcher.getUserInfoById(
                            viewModel,
                            db,
                            phoneNumber,
                            verifyCode
                        )
                    }
                } else {
                    // 提交手机号验证
                    viewModel.bindPhone(
                        mBinding.editTextPhone.text.toString(),
                        mBinding.editTextVerifyCode.text.toString(),
                        destroyCode,
                        platform.db
                    )
                }
                // Loading is shown only after one of the two requests has been launched.
                // onBindResult or onBindConfirmResult dismisses it.
                showLoading(null)
            }
        } else {
            ToastUtils.showShort("授权失败，请重新授权！")
        }
    }
}
