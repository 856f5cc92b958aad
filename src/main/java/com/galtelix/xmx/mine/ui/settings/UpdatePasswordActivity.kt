/*
 * Resets the signed-in user's login password using an SMS code sent to the stored phone number. On
 * start, if no phone is stored, it opens the phone-binding screen and closes itself. Tapping send
 * disables the send button and asks UserViewModel for an SMS; the smsCodeResult observer either
 * restores the button or starts a countdown. Submit checks the inputs locally, then calls
 * fetchResource with submitResetPassword. On success, the bindResult observer clears the session
 * fields, posts a logged-out event, restores the default skin and closes the screen.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.databinding.MineActivityUpdatePasswordBinding as ActivityUpdatePasswordBinding
import com.galtelix.xmx.mine.ui.settings.SendCodeCountDownTimer
import com.galtelix.xmx.common.util.UserSession
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import skin.support.SkinCompatManager

/**
 * 重置登录密码界面
 */
@Route(path = "/mine/activity/update/password")
class UpdatePasswordActivity : BaseActivity<ActivityUpdatePasswordBinding, UserViewModel>() {

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Holds the SendCodeCountDownTimer started after a successful send, so onDestroy can cancel
     * it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The send button's text colors, saved just before it is greyed out so the error path can put
     * them back; null until the first tap.
     */
    private var sendCodeTextColors: ColorStateList? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_password
    }

    override fun initBundle(extras: Bundle?) {}

    override fun createViewModel(): AbsViewModel {
        return viewModels<UserViewModel>().value
    }

    override fun initListener() {
        (binding as ActivityUpdatePasswordBinding).backButton.setOnClickListener { onBackClick(it) }
        (binding as ActivityUpdatePasswordBinding).sendCodeButton.setOnClickListener { onSendCodeClick(it) }
        (binding as ActivityUpdatePasswordBinding).submitButton.setOnClickListener { onSubmitClick(it) }
    }

    /**
     * Each LiveData is observed with this activity as owner, so callbacks arrive only while it is
     * active.
     */
    override fun initObserver() {
        (viewModel as UserViewModel).smsCodeResult.observe(this) { onSendCodeResult(it) }
        (viewModel as UserViewModel).loginResult.observe(this) { onLoginResult(it) }
        (viewModel as UserViewModel).bindResult.observe(this) { onResetPasswordResult(it) }
    }

    override fun initView() {
        val phone = UserSession.getPhone()

        // Without a stored phone no code can be sent, so the user goes to the binding screen with
        // mIsBind set and this screen closes.
        if (phone.isEmpty()) {
            ToastUtils.showShort("请您先绑定手机号~")

            val bundle = Bundle()
            // 设置绑定手机号标志
            bundle.putBoolean("mIsBind", true)
            // 进入绑定界面
            navigate(
                "/mine/activity/change/phone",
                bundle
            )

            finish()
            // Returning here skips filling phoneText after finish() has been called.
            return
        }
        // The number shown comes from mobilePhoneNumber in the user info, not from getPhone(); if
        // there is no user info the text is set to null.
        val user = UserSession.getUserInfo()
        (binding as ActivityUpdatePasswordBinding).phoneText.text = user?.mobilePhoneNumber
    }

    override fun initData() {}

    private fun startCountDown() {
        // Every successful send builds a new timer and stores it in the field.
        countDownTimer = SendCodeCountDownTimer(this)
        countDownTimer!!.start()
    }

    /**
     * The send button is disabled before the request goes out, so repeated taps cannot send more
     * SMS requests. It is turned back on if the send fails.
     */
    private fun onSendCodeClick(view: View?) {
        // The colors must be saved before setTextColor replaces them; otherwise the error path
        // would reapply the muted color.
        sendCodeTextColors = (binding as ActivityUpdatePasswordBinding).sendCodeButton.textColors
        (binding as ActivityUpdatePasswordBinding).sendCodeButton.isEnabled = false
        (binding as ActivityUpdatePasswordBinding).sendCodeButton.setTextColor(resources.getColor(R.color.muted))
        showLoading("发送中......")

        // 调用验证短信接口
        (viewModel as UserViewModel).sendSmsCode(UserSession.getPhone())
    }

    private fun onSendCodeResult(resource: Resource<VerifyCodeBean>) {
        // The loading dialog shown in onSendCodeResult's caller is dismissed first, whether the
        // result is a success or an error.
        dismissLoading()

        // On error the button is re-enabled and its saved colors are restored; on success it stays
        // disabled and the countdown starts.
        resource.handleResource(
            error = {
                SendCodeFailureHandler(it)
                (binding as ActivityUpdatePasswordBinding).sendCodeButton.isEnabled = true
                sendCodeTextColors?.let { colors ->
                    (binding as ActivityUpdatePasswordBinding).sendCodeButton.setTextColor(colors)
                }
            },
            success = {
                // 短信发送成功
                ToastUtils.showShort("发送成功~请注意查收您的短信~")
                // 开始倒计时
                startCountDown()
            }
        )
    }

    private fun onLoginResult(resource: Resource<LoginBean>) {
        dismissLoading()
        // On success, loginAfterResetPassword is run through fetchResource; on error the server
        // message is shown, or a fallback text if there is none.
        resource.handleResource(
            error = ResetPasswordErrorHandler,
            success = {
                // 登录成功
                val model = viewModel as UserViewModel
                model.fetchResource(
                    model.loginAfterResetPassword()
                )
            }
        )
    }

    private fun onResetPasswordResult(resource: Resource<ReturnIdBean>) {
        dismissLoading()
        // Any error shows one fixed message, whatever the server returned.
        resource.handleResource(
            error = ResetPasswordFailureHandler,
            success = {
                // 重置密码成功~退回登录界面
                ToastUtils.showShort("重置密码成功~请您重新登录~")
                // 重置用户信息
                UserSession.apply {
                    // Blanking the user ID, token, info, name, avatar and phone keys makes the
                    // session read as logged out; this happens before LoginStatusEvent(false) is
                    // posted, so listeners already see the cleared values.
                    putString("user.x-xmx-user-id", "")
                    putString("user.x-xmx-user-token", "")
                    putString("SP_KEY_USER_INFO", "")
                    putString("SP_KEY_USER_NAME", "")
                    putString("SP_KEY_USER_AVATAR", "")
                    putString("SP_KEY_USER_PHONE", "")
                }
                // 发送退出登录事件
                LiveEventBus.get(LoginStatusEvent::class.java)
                    .post(
                        LoginStatusEvent(
                            false
                        )
                    )
                // 应用默认皮肤
                SkinCompatManager.getInstance().restoreDefaultTheme()
                finish()
            }
        )
    }

    /**
     * The checks run in this order: code, password, confirmation, then match; the first one that
     * fails shows a toast and stops. For example, entering "abc" then "abd" passes the empty
     * checks but fails the match, so no request is sent.
     */
    private fun onSubmitClick(view: View) {
        // 输入密码
        val newPass = (binding as ActivityUpdatePasswordBinding).passwordInput.text.toString()
        val newPassAfter = (binding as ActivityUpdatePasswordBinding).confirmPasswordInput.text.toString()
        val code = (binding as ActivityUpdatePasswordBinding).verifyCodeInput.text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("没有绑定手机号，请绑定手机号")
            return
        }
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showShort("请输入密码")
            return
        }
        // 再次输入密码
        if (TextUtils.isEmpty((binding as ActivityUpdatePasswordBinding).confirmPasswordInput.text.toString())) {
            ToastUtils.showShort("请再次输入密码")
            return
        }
        // 判断两次密码是否一致
        if (newPass != newPassAfter) {
            ToastUtils.showShort("两次输入密码不一致,请重试")
            return
        }
        // 显示加载框
        showLoading("重置密码中......")
        // 尝试重置密码
        val model = viewModel as UserViewModel
        // The values are read from the views again; the confirmation field matches newPass here
        // because of the check above.
        model.fetchResource(
            model.submitResetPassword(
                (binding as ActivityUpdatePasswordBinding).verifyCodeInput.text.toString(),
                (binding as ActivityUpdatePasswordBinding).confirmPasswordInput.text.toString()
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer from ticking after the activity is destroyed; clearing the
        // field then drops the reference.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    /**
     * Shows a fixed message and ignores the error details.
     */
    object SendCodeFailureHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            ToastUtils.showShort("短信发送失败~")
        }
    }

    /**
     * Uses the server's message when there is one, and a fixed fallback otherwise.
     */
    object ResetPasswordErrorHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            ToastUtils.showShort(error?.message ?: "重置密码失败~请稍后重试~")
        }
    }

    /**
     * Used for the bindResult observer; it always shows the same text.
     */
    object ResetPasswordFailureHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            ToastUtils.showShort("重置密码失败~请稍后重试~")
        }
    }
}
