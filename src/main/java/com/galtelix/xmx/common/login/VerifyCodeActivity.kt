/*
 * Shows a screen where the user types a six-character SMS code for a phone number received through
 * routing extras, and logs the user in once all six characters are entered. A hidden field,
 * etCode, takes the input. A text watcher copies each character into one of six display boxes and
 * moves the red cursor highlight along them. Login and resend requests go through LoginViewModel.
 * Their LiveData results reach onLoginResult and onSendCodeResult, which close the loading dialog
 * and then either clear the boxes for a retry or finish the screen. A 120-second CountDownTimer
 * decides whether the resend link or the countdown label is visible, and each onStart replays the
 * entry animations.
 */
package com.galtelix.xmx.common.login

import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.databinding.VerifyCodeBinding
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.repository.network.toJsonBody
import com.galtelix.xmx.common.util.ActivityStack

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

/**
 * 验证码输入
 */
@Route(path = "/common/activity/verify")
class VerifyCodeActivity : BaseActivity<VerifyCodeBinding, LoginViewModel>() {

    /**
     * Filled from the "phoneNumber" extra and stays empty when that extra is absent, which makes
     * initBundle close the screen. Both the login request and the resend request use this number.
     */
    @Autowired(name = "phoneNumber")
    @JvmField
    var mPhoneNumber: String = ""

    /**
     * initView, onSendCodeResult and onDestroy share this timer. It is set to null only in
     * onDestroy, so any later ?. call on it does nothing.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * True when a code was already sent before this screen opened, so the countdown starts at once
     * and the resend link stays hidden.
     */
    @Autowired(name = "isSend")
    @JvmField
    var isSend: Boolean = false

    override fun getLayoutId(): Int = R.layout.common_activity_verify_code

    /**
     * Casts the base class's binding without a check. Every call here asks for VerifyCodeBinding,
     * so a different binding type would fail with a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST") private fun <T> binding(): T = binding as T

    override fun createViewModel(): AbsViewModel =
        viewModels<LoginViewModel>().value

    override fun initView() {
        binding<VerifyCodeBinding>().tvPhone.text = "短信已发送至 " + mPhoneNumber
        // The timer runs 120000 ms with 1000 ms ticks. Integer division truncates the label, so
        // 119500 ms left shows "119秒后可发送".
        countDownTimer = object : CountDownTimer(120000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding<VerifyCodeBinding>().tvCountDown.text =
                    "${millisUntilFinished / 1000}秒后可发送"
            }

            override fun onFinish() {
                binding<VerifyCodeBinding>().tvCountDown.visibility = View.GONE
                binding<VerifyCodeBinding>().tvResend.visibility = View.VISIBLE
            }
        }
        // isSend picks the starting state: either the countdown runs with resend hidden, or resend
        // is shown and no timer runs.
        if (isSend) {
            binding<VerifyCodeBinding>().tvCountDown.visibility = View.VISIBLE
            binding<VerifyCodeBinding>().tvResend.visibility = View.GONE
            countDownTimer?.start()
        } else {
            binding<VerifyCodeBinding>().tvCountDown.visibility = View.GONE
            binding<VerifyCodeBinding>().tvResend.visibility = View.VISIBLE
        }
        showSoftKeyboard()
    }

    override fun initBundle(savedInstanceState: Bundle?) {
        // Without a number nothing can be sent or verified, so the screen shows a toast and
        // closes.
        if (mPhoneNumber.isNullOrEmpty()) {
            ToastUtils.showShort("手机号码获取失败")
            finish()
        }
    }

    override fun initData() {}

    /**
     * Each result stream goes to its handler. Observing with this ties delivery to the activity's
     * lifecycle.
     */
    override fun initObserver() {
        (viewModel as LoginViewModel).userInfoResult.observe(this) {
            onLoginResult(it)
        }
        (viewModel as LoginViewModel).verifyCodeResult.observe(this) {
            onSendCodeResult(it)
        }
    }

    override fun initListener() {
        binding<VerifyCodeBinding>().ivBack.setOnClickListener {
            finish()
        }
        // The visible boxes are plain text views, so tapping their row puts the focus back on the
        // hidden etCode and raises the keyboard.
        binding<VerifyCodeBinding>().llCode.setOnClickListener {
            showSoftKeyboard()
        }
        // onSendCodeResult closes this loading dialog when verifyCodeResult emits.
        binding<VerifyCodeBinding>().tvResend.setOnClickListener {
            (viewModel as LoginViewModel).sendSmsCode(mPhoneNumber)
            showLoading("正在发送验证码中...")
        }
        binding<VerifyCodeBinding>().etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each length writes the newest character into its own box, empties the next box and
            // marks it red as the cursor, and turns the box after that gray. For example, a third
            // character sets tvCode3 to s[2], empties tvCode4 and marks it red. Deleting back from
            // 3 to 2 runs branch 2, which empties tvCode3 again. No branch handles a length above
            // six.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when (s.length) {
                    0 -> {
                        binding<VerifyCodeBinding>().tvCode1.text = ""
                        binding<VerifyCodeBinding>().tvCode1.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                        binding<VerifyCodeBinding>().tvCode2.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                    }
                    1 -> {
                        binding<VerifyCodeBinding>().tvCode1.text = "" + s[0]
                        binding<VerifyCodeBinding>().tvCode2.text = ""
                        binding<VerifyCodeBinding>().tvCode1.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        binding<VerifyCodeBinding>().tvCode2.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                        binding<VerifyCodeBinding>().tvCode3.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                    }
                    2 -> {
                        binding<VerifyCodeBinding>().tvCode2.text = "" + s[1]
                        binding<VerifyCodeBinding>().tvCode3.text = ""
                        binding<VerifyCodeBinding>().tvCode2.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        binding<VerifyCodeBinding>().tvCode3.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                        binding<VerifyCodeBinding>().tvCode4.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                    }
                    3 -> {
                        binding<VerifyCodeBinding>().tvCode3.text = "" + s[2]
                        binding<VerifyCodeBinding>().tvCode4.text = ""
                        binding<VerifyCodeBinding>().tvCode3.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        binding<VerifyCodeBinding>().tvCode4.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                        binding<VerifyCodeBinding>().tvCode5.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                    }
                    4 -> {
                        binding<VerifyCodeBinding>().tvCode4.text = "" + s[3]
                        binding<VerifyCodeBinding>().tvCode5.text = ""
                        binding<VerifyCodeBinding>().tvCode4.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        binding<VerifyCodeBinding>().tvCode5.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                        binding<VerifyCodeBinding>().tvCode6.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                    }
                    5 -> {
                        binding<VerifyCodeBinding>().tvCode5.text = "" + s[4]
                        binding<VerifyCodeBinding>().tvCode6.text = ""
                        binding<VerifyCodeBinding>().tvCode5.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        binding<VerifyCodeBinding>().tvCode6.background = resources.getDrawable(R.drawable.bg_verify_code_red)
                    }
                    // Each time the length reaches six, the phone number and the full code go to
                    // login as a JSON body. The keyboard is then hidden, and the loading dialog
                    // stays until onLoginResult runs.
                    6 -> {
                        binding<VerifyCodeBinding>().tvCode6.text = "" + s[5]
                        binding<VerifyCodeBinding>().tvCode6.background = resources.getDrawable(R.drawable.bg_verify_code_gray)
                        val model = viewModel as LoginViewModel
                        val jsonObject = JSONObject()
                        jsonObject["phoneNumber"] = mPhoneNumber
                        jsonObject["verifyCode"] = s.toString()
                        model.login(jsonObject.toJsonBody())
                        hideSoftKeyboard()
                        showLoading("登录中...")
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * setText("") fires the watcher's length-0 branch, which resets the highlight to box 1. That
     * branch only empties tvCode1, so the other five boxes are emptied here.
     */
    private fun clearCodeBoxes(){
        binding<VerifyCodeBinding>().etCode.setText("")
        binding<VerifyCodeBinding>().tvCode1.text = ""
        binding<VerifyCodeBinding>().tvCode2.text = ""
        binding<VerifyCodeBinding>().tvCode3.text = ""
        binding<VerifyCodeBinding>().tvCode4.text = ""
        binding<VerifyCodeBinding>().tvCode5.text = ""
        binding<VerifyCodeBinding>().tvCode6.text = ""
    }

    /**
     * 聚焦输入框 弹出输入法
     */
    fun showSoftKeyboard() {
        // requestFocus has no effect on a view that cannot take focus, so both flags are set
        // first.
        binding<VerifyCodeBinding>().etCode.isFocusable = true
        binding<VerifyCodeBinding>().etCode.isFocusableInTouchMode = true
        binding<VerifyCodeBinding>().etCode.requestFocus()
        val imm = binding<VerifyCodeBinding>().etCode.context.
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding<VerifyCodeBinding>().etCode, 0)
    }


    /**
     * Focus is cleared first so etCode no longer holds the input target, and then the keyboard is
     * hidden using the field's window token.
     */
    private fun hideSoftKeyboard() {
        binding<VerifyCodeBinding>().etCode.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding<VerifyCodeBinding>().etCode.windowToken, 0)
    }

    /**
     * The first two callbacks handle failure: each shows a message, clears the boxes and reopens
     * the keyboard for another attempt. The third handles success: it shows a toast, saves the
     * user, posts LoginStatusEvent(true, bean), calls LoginHelper.release, closes LoginActivity
     * through ActivityStack and finishes this screen.
     */
    private fun onLoginResult(resource: Resource<UserInfoBean>) {
        dismissLoading()
        resource.handleResult({ data: ApiErrorData? ->
            ToastUtils.showShort(data?.message ?: "验证码有误，请重新输入")
            clearCodeBoxes()
            showSoftKeyboard()
        }, {
            ToastUtils.showShort("登录失败，请重试")
            clearCodeBoxes()
            showSoftKeyboard()
        }, { bean: UserInfoBean ->
            ToastUtils.showShort("登录成功~")
            // The session is saved before the login event is posted and before the screens are
            // closed.
            UserSession.saveUserInfoBean(bean)
            LiveEventBus.get(LoginStatusEvent::class.java).post(LoginStatusEvent(true, bean))
            LoginHelper.release()
            ActivityStack.finishActivity(LoginActivity::class.java)
            finish()
        })
    }

    /**
     * On failure the boxes are cleared and the keyboard is hidden. On success the countdown
     * restarts from the full 120 seconds with the resend link hidden again, and the keyboard comes
     * back for typing.
     */
    private fun onSendCodeResult(resource: Resource<VerifyCodeBean>) {
        dismissLoading()
        resource.handleResult({ data: ApiErrorData? ->
            ToastUtils.showShort(data?.message ?: "发送验证码失败")
            clearCodeBoxes()
            hideSoftKeyboard()
        }, {
            ToastUtils.showShort("发送验证码失败")
            clearCodeBoxes()
            hideSoftKeyboard()
        }, { _: VerifyCodeBean ->
            ToastUtils.showShort("发送成功~")
            binding<VerifyCodeBinding>().tvCountDown.visibility = View.VISIBLE
            binding<VerifyCodeBinding>().tvResend.visibility = View.GONE
            countDownTimer?.start()
            showSoftKeyboard()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks, which would otherwise write to the binding after the
        // activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null

    }

    /**
     * This runs on every onStart, so the animations replay whenever the screen comes back. The
     * title and phone text slide in from 1000 px to the right. Boxes 1–3 start shifted right by
     * 360, 200 and 40 px, and boxes 4–6 start shifted left by 40, 200 and 360 px. All six start
     * bunched toward the middle and spread out to their places over 650 ms, while fading in over
     * 300 ms.
     */
    override fun onStart() {
        super.onStart()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvTitle, "translationX",
            1000f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 650L
        }.start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvPhone, "translationX",
            1000f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 650L
        }.start()
        val animDuration = 650L
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode1, "translationX",
            360f, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = animDuration
        }.start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode1, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode2, "translationX", 200f, 0f).setDuration(animDuration).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode2, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode3, "translationX", 40f, 0f).setDuration(animDuration).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode3, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode4, "translationX", -40f, 0f).setDuration(animDuration).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode4, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode5, "translationX", -200f, 0f).setDuration(animDuration).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode5, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode6, "translationX", -360f, 0f).setDuration(animDuration).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCode6, "alpha", 0f, 1f).setDuration(300L).start()
        ObjectAnimator.ofFloat(binding<VerifyCodeBinding>().tvCountDown, "alpha", 0f, 1f).setDuration(animDuration).start()
    }
}
