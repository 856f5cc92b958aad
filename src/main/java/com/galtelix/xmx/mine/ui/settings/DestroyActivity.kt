/*
 * Runs the account-cancellation screen. On start it asks the view model for the current user and
 * keeps the returned phone number, which both buttons need. The send-code button requests an SMS
 * code. On success it runs a 60-second countdown that re-enables the button, and on failure the
 * button is re-enabled at once. The confirm button first checks that a code was typed, then shows
 * a confirmation popup whose confirm action submits the phone number, the trimmed code and
 * mReason. Results arrive through three LiveData observers. A successful cancellation blanks the
 * stored session keys, posts a logged-out event, restores the default skin and navigates to the
 * main route.
 */
package com.galtelix.xmx.mine.ui.settings

import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.viewModels
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.mine.databinding.MineActivityDestroyBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import skin.support.SkinCompatManager

@Route(path = "/mine/activity/destroy")
class DestroyActivity : BaseActivity<MineActivityDestroyBinding, UserViewModel>() {

    /**
     * Set by the router's injector from the "reason" extra. It stays empty when that extra is
     * absent, and it is passed unchanged to destroyAccount.
     */
    @Autowired(name = "reason")
    @JvmField
    var mReason: String = ""

    /**
     * Null until currentUserLiveData delivers a success. Both click handlers return early while it
     * is null, which guards their later !! uses.
     */
    private var phoneNumber: String? = null

    /**
     * Held so onDestroy can cancel it. Each successful send replaces it.
     */
    private var countDownTimer: CountDownTimer? = null


    override fun getLayoutId(): Int = R.layout.mine_activity_destroy

    override fun createViewModel(): UserViewModel =
        viewModels<UserViewModel>().value

    override fun initBundle(inState: Bundle?) {}

    override fun initData() {}

    override fun initListener() {
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.sendCodeButton.setOnClickListener {
            if (phoneNumber == null) {
                ToastUtils.showShort("未获取到手机号！")
                return@setOnClickListener
            }
            // Disabled before the request so repeated taps cannot send twice; the countdown's
            // onFinish or a failed request re-enables it.
            binding.sendCodeButton.isEnabled = false
            binding.sendCodeButton.setTextColor(resources.getColor(R.color.muted))
            viewModel.sendSmsCode(phoneNumber!!)
            showLoading(null)
        }
        binding.confirmButton.setOnClickListener {
            // Rejects an empty field or one holding only whitespace, such as "  ".
            if (binding.verifyCodeEdit.text.isEmpty() || binding.verifyCodeEdit.text.trim().isEmpty()) {
                ToastUtils.showShort("请您输入正确的短信验证码~")
                return@setOnClickListener
            }

            if (phoneNumber == null) {
                ToastUtils.showShort("未获取到手机号~")
                return@setOnClickListener
            }
            // Ask for confirmation before the account is destroyed
            DefaultPopup(
                activity = this,
                title = "确定注销您的账号吗？(注销后账号绑定的手机号、微信号三十个个工作日内无法登录、重新注册于示例App)",
                confirmText = "确定注销",
                cancelText = "取消",
                onConfirm = { basePopupView ->
                    viewModel.destroyAccount(phoneNumber!!,
                        binding.verifyCodeEdit.text.trim().toString(), mReason)
                    basePopupView.dismiss()
                    showLoading(null)
                },
                onCancel = { basePopupView ->
                    basePopupView.dismiss()
                    finish()
                })
                .showPopup()

        }
    }

    override fun initObserver() {
        // A success shows and stores the number. Errors are ignored, so after a failed fetch
        // phoneNumber stays null and both buttons only show their toast.
        viewModel.currentUserLiveData.observe(this) { resource ->
            resource.handleResource(onError = NoOpErrorHandler, onSuccess = { data ->
                binding.phoneText.text = data.mobilePhoneNumber
                phoneNumber = data.mobilePhoneNumber
            })
        }
        // Both outcomes dismiss the loading shown on send. The error branch re-enables the button
        // that the click disabled.
        viewModel.smsCodeResult.observe(this) { resource ->
            dismissLoading()
            resource.handleResource(onError = { error ->
                SendCodeErrorHandler(error)
                binding.sendCodeButton.isEnabled = true
                binding.sendCodeButton.setTextColor(resources.getColor(R.color.theme_color))
            }, onSuccess = { data ->
                ToastUtils.showShort("发送成功~请注意查收您的短信~")
                startCountDown()
            })
        }

        // Answers destroyAccount. On failure only a toast appears, and the user stays on this
        // screen to retry.
        viewModel.followResult.observe(this) { resource ->
            dismissLoading()
            resource.handleResource(onError = CancelAccountErrorHandler, onSuccess = {
                ToastUtils.showShort("注销成功")
                // Clear the stored session before returning to the main screen
                UserSession.putString("user.x-xmx-user-id", "")
                UserSession.putString("user.x-xmx-user-token", "")
                UserSession.putString("SP_KEY_USER_INFO", "")
                UserSession.putString("SP_KEY_USER_NAME", "")
                UserSession.putString("SP_KEY_USER_AVATAR", "")
                UserSession.putString("SP_KEY_USER_PHONE", "")
                LiveEventBus.get<LoginStatusEvent>(LoginStatusEvent::class.java).post(LoginStatusEvent(false))
                SkinCompatManager.getInstance().restoreDefaultTheme()
                navigateTo("/app/activity/main")
            })
        }
    }

    override fun initView() {
        // Starts the fetch that currentUserLiveData answers. Until it succeeds, phoneNumber is
        // null.
        viewModel.getCurrentUser()
    }

    private fun startCountDown() {
        // Runs 60000 ms in total with a 1000 ms interval. Each tick shows whole seconds left, so
        // 59500 ms left shows 59s.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.sendCodeButton.setText("${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                binding.sendCodeButton.setText("重新发送")
                binding.sendCodeButton.isEnabled = true
                binding.sendCodeButton.setTextColor(resources.getColor(R.color.theme_color))
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further onTick or onFinish calls, which would otherwise touch the
        // binding after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Shows the server's message, or a default text when the error or its message is null.
     */
    private object SendCodeErrorHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            ToastUtils.showShort("${error?.message ?: "发送验证码失败"}")
        }
    }

    private object CancelAccountErrorHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            ToastUtils.showShort("账号注销失败，请检查您的验证码或联系客服...")
        }
    }

    /**
     * Empty handler for a failed user fetch, which gets no feedback.
     */
    private object NoOpErrorHandler: (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {

        }
    }

}
