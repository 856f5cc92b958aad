/*
 * Runs the phone login screen in two modes: an SMS code mode and a phone-plus-password mode, kept
 * in loginMode and applied to the views by updateLoginMode. The click handlers in initListener
 * check the agreement box and the inputs. They then either ask the view model to send an SMS code,
 * or hash the password with SHA-256 and call login. The observers in initObserver handle the view
 * model's results. A sent code opens the verify screen, and user info goes either to the
 * phone-binding screen or to handleUserInfo. handleUserInfo saves the session, posts a
 * LoginStatusEvent and closes the screen.
 */
package com.galtelix.xmx.common.login

import com.galtelix.xmx.common.databinding.CommonActivityLoginBinding
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.login.WechatLoginCallback
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.navigate as navigateWithExtras
import com.galtelix.xmx.repository.network.toRequestBody

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent

import java.security.MessageDigest

import kotlin.jvm.internal.Ref

import skin.support.SkinCompatManager

/**
 * The ARouter path lets other modules open this screen by path, without a class reference.
 */
@Route(path = "/common/activity/login")
class LoginActivity : BaseActivity<CommonActivityLoginBinding, LoginViewModel>() {
    /**
     * Only "DEFAULT" (SMS) and "PASSWORD" change the views in updateLoginMode or start a request
     * in the login click handler; any other value does neither.
     */
    var loginMode: String = "DEFAULT"

    override fun getLayoutId(): Int {
        return R.layout.common_activity_login;
    }
    override fun createViewModel(): LoginViewModel {
        // The viewModels delegate scopes the instance to this activity, so the same view model is
        // returned across configuration changes.
        val loginViewModel: LoginViewModel by viewModels()
        return loginViewModel
    }
    override fun initData() {}
    override fun initBundle(savedState: Bundle?) {}
    override fun initView() {

        // 设置协议文字及点击事件
        val span = SpannableStringBuilder()
        // The span offsets count characters of this text: 《用户协议》 sits at indices 7–12 and 《隐私政策》
        // at 14–19, and setSpan takes an exclusive end, hence 7,13 and 14,20. Any edit to the text
        // must move these numbers.
        span.append("我已阅读并同意《用户协议》和《隐私政策》")

        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl("https://app.example/userAgreement")
            }

            // Both links are drawn blue, with no underline and no shadow; the two spans differ
            // only in the page they open.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl("https://app.example/privcy")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.agreementCheckBox.text = span
        // Without LinkMovementMethod the ClickableSpans get no taps, so the agreement links would
        // not open.
        binding.agreementCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // The initial mode also sets the starting visibility of the password, forgot-password and
        // send-code views.
        updateLoginMode("DEFAULT")
    }

    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun initListener() {
        binding.backButton.setOnClickListener { finish() }
        // This button skips the SMS request and opens the verify screen at once with isSend false.
        // The login button in DEFAULT mode first requests the code and passes isSend true only
        // after the request succeeds.
        binding.sendCodeButton.setOnClickListener {
            if (!binding.agreementCheckBox.isChecked) {
                ToastUtils.showShort("请您认真阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }

            val phone = binding.phoneInput.text
            if (phone.isNullOrEmpty()) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("phoneNumber", binding.phoneInput.text.toString())
            bundle.putBoolean("isSend", false)
            navigate("/common/activity/verify", bundle)
        }

        binding.switchModeButton.setOnClickListener {
            // Any mode other than "DEFAULT" switches to "DEFAULT", so the toggle always ends in
            // one of the two known modes.
            updateLoginMode(if (loginMode == "DEFAULT") "PASSWORD" else "DEFAULT")
        }

        binding.loginButton.setOnClickListener {
            if (!binding.agreementCheckBox.isChecked) {
                ToastUtils.showShort("请您认真阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }

            when (loginMode) {
                "DEFAULT" -> {
                    val phone = binding.phoneInput.text
                    if (phone.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入手机号码")
                        return@setOnClickListener
                    }

                    // The loading dialog is shown before the request; the verifyCodeResult
                    // observer dismisses it, whatever the result.
                    showLoading("正在发送验证码中...")
                    viewModel.sendSmsCode(binding.phoneInput.text.toString())
                }

                "PASSWORD" -> {
                    val phone = binding.phoneInput.text
                    if (phone.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入手机号码")
                        return@setOnClickListener
                    }

                    val password = binding.passwordInput.text
                    if (password.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入密码")
                        return@setOnClickListener
                    }
                    viewModel.login(JSONObject().apply {
                        put("phoneNumber", binding.phoneInput.text.toString())
                        // The password's bytes (UTF-8, Kotlin's default) hash to 32 bytes, written
                        // as 64 lowercase hex characters. Masking with 0xFF drops the sign: byte
                        // -1 becomes 255, giving "ff". A one-digit result is padded, so byte 10
                        // gives "a", stored as "0a".
                        val messageDigest = MessageDigest.getInstance("SHA-256")
                        val digest = messageDigest.digest(password.toString().toByteArray())
                        val hexString = StringBuilder()
                        for (byte in digest) {
                            val hex = Integer.toHexString(0xFF and byte.toInt())
                            if (hex.length == 1) {
                                hexString.append('0').append(hex)
                            } else {
                                hexString.append(hex)
                            }
                        }
                        put("hashPassword", hexString.toString())
                    }.toRequestBody())
                    // dismissLoading is called only from the userInfoResult and verifyCodeResult
                    // observers, and in the userInfoResult error path only when the code is not
                    // NEED_PASSWORD.
                    showLoading("正在登录中...")
                }
            }
        }
    }

    /**
     * Stores the mode, then rewrites the button and subtitle labels and toggles the password,
     * forgot-password and send-code views to match it.
     */
    private fun updateLoginMode(mode: String) {
        loginMode = mode
        when (loginMode) {
            "DEFAULT" -> {
                binding.switchModeButton.text = "手机+密码登录"
                binding.subtitleText.text = "通过短信验证码登录"
                binding.loginButton.text = "发送验证码"
                binding.passwordLayout.visibility = View.GONE
                binding.forgotPasswordText.visibility = View.GONE
                binding.sendCodeButton.visibility = View.VISIBLE
            }

            "PASSWORD" -> {
                binding.switchModeButton.text = "短信验证码登录"
                binding.subtitleText.text = "通过手机号和密码登录"
                binding.loginButton.text = "登录"
                binding.passwordLayout.visibility = View.VISIBLE
                binding.forgotPasswordText.visibility = View.VISIBLE
                binding.sendCodeButton.visibility = View.GONE
            }
        }
    }

    override fun initObserver() {
        // Any emission of loginResult closes the screen; its content is not inspected.
        viewModel.loginResult.observe(this, {
            finish()
        })

        viewModel.userInfoResult.observe(this) {
            it.handle(
                onError = { error ->
                    if (error?.code == "NEED_PASSWORD") {
                        viewModel.login(JSONObject().apply {
                            put("phoneNumber", binding.phoneInput.text.toString())
                            put("password", binding.passwordInput.text.toString())
                            val messageDigest = MessageDigest.getInstance("SHA-256")
                            val digest =
                                messageDigest.digest(binding.passwordInput.text.toString().toByteArray())
                            val hexString = StringBuilder()
                            for (byte in digest) {
                                val hex = Integer.toHexString(0xFF and byte.toInt())
                                if (hex.length == 1) {
                                    hexString.append('0').append(hex)
                                } else {
                                    hexString.append(hex)
                                }
                            }
                            put("hashPassword", hexString.toString())
                        }.toRequestBody())
                    } else {
                        dismissLoading()
                        ToastUtils.showShort(error?.message ?: "登录失败！")
                    }
                },
                onSuccess = { userInfo ->
                    dismissLoading()
                    if (userInfo.mobilePhoneNumber.isNullOrEmpty()) {
                        // 跳转到绑定手机页面
                        val bundle = Bundle().apply {
                            putBoolean("isRegister", true)
                        }
                        navigateWithExtras("/mine/activity/change/phone", bundle, "userInfo" to userInfo)
                    } else {
                        // 已有手机号，直接登录
                        handleUserInfo(userInfo)
                    }
                }
            )
        }

        viewModel.verifyCodeResult.observe(this) { resource ->
            dismissLoading()
            // The first callback gets the error and shows its message, falling back to default
            // text when the error or its message is null. The middle callback also reports
            // failure.
            resource.handle(
                { error ->
                    ToastUtils.showShort(error?.message ?: "发送验证码失败")
                },
                {
                    ToastUtils.showShort("发送验证码失败")
                },
                {
                    ToastUtils.showShort("发送验证码成功")
                    // 跳转到验证码页面
                    val bundle = Bundle().apply {
                        // The phone number is read again from the input when the result arrives.
                        putString("phoneNumber", binding.phoneInput.text.toString())
                        putBoolean("isSend",true)
                    }
                    navigate("/common/activity/verify", bundle)
                }
            )
        }


    }

    /**
     * withPhone only chooses between the "bound phone" and "login success" toast texts.
     */
    private fun handleUserInfo(
        userInfo: UserInfoBean,
        withPhone: Boolean = false
    ) {
        // The user info is saved before the phone check, so it is saved on both branches. The
        // empty-phone branch then blanks the id, token and profile keys.
        UserSession.saveUserInfo(userInfo)
        // When the phone number is empty, this branch posts a logged-out event, restores the
        // default skin and opens phone binding with isWeChat and mIsBind. The activity is not
        // finished here.
        if (userInfo.mobilePhoneNumber.isNullOrEmpty() || userInfo.mobilePhoneNumber.equals("")) {
            UserSession.putString("user.x-xmx-user-id", "")
            UserSession.putString("user.x-xmx-user-token", "")
            UserSession.putString("SP_KEY_USER_INFO", "")
            UserSession.putString("SP_KEY_USER_NAME", "")
            UserSession.putString("SP_KEY_USER_AVATAR", "")
            UserSession.putString("SP_KEY_USER_PHONE", "")
            // 发送登录状态变化事件
            LiveEventBus.get<LoginStatusEvent>(LoginStatusEvent::class.java).post(
                LoginStatusEvent(false))
            SkinCompatManager.getInstance().restoreDefaultTheme()
            // 跳转到绑定手机页面
            val bundle = Bundle().apply {
                putBoolean("isWeChat", true)
                putBoolean("mIsBind", true)
            }
            navigate("/mine/activity/change/phone", bundle)
            return
        }

        ToastUtils.showShort(if (withPhone) "绑定手机号成功~" else "登录成功~")
        // 发送登录状态变化事件
        LiveEventBus.get<LoginStatusEvent>(LoginStatusEvent::class.java).post(
            LoginStatusEvent(true,userInfo))

        // On a first login with wechatInfo, the avatar is loaded as a bitmap into
        // WechatLoginCallback together with the nickname holder. This branch does not call finish;
        // only the else branch does.
        if (userInfo.isFirstLogin == true && userInfo.wechatInfo != null) {
            var imageUrl = ""
            val userName = Ref.ObjectRef<String>()
            userName.element = ""
            if (userInfo.wechatInfo != null) {
                // A string template turns a missing map entry into the text "null", not an empty
                // string.
                imageUrl = "${userInfo.wechatInfo!!["headimgurl"]}"
                userName.element = "${userInfo.wechatInfo!!["nickname"]}"
            }
            Glide.with(applicationContext)
                .asBitmap()
                .load(imageUrl)
                .into(WechatLoginCallback(this, userName))
        } else {
            finish()
        }
    }



    /**
     * Gives outside callers the view model through the activity's mViewModel field.
     */
    companion object {
        /** 登录页的 ViewModel（NicknameUpdateAction 用它发起改昵称请求） */
        @JvmStatic
        fun getLoginViewModel(activity: LoginActivity): LoginViewModel = activity.mViewModel
    }
}
