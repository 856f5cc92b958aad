// Stands in for the missing SMS code countdown of the password page.
package com.galtelix.xmx.mine.ui.settings

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView
import com.galtelix.xmx.mine.R

/**
 * Counts 60 s in 1 s steps on the activity's send-code button: the seconds left while ticking,
 * then the button enabled again with its first label.
 */
class SendCodeCountDownTimer(activity: Activity) : CountDownTimer(60_000, 1_000) {

    private val button: TextView? = activity.findViewById(R.id.sendCodeButton)

    override fun onTick(millisUntilFinished: Long) {
        button?.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
    }

    override fun onFinish() {
        button?.apply {
            isEnabled = true
            setTextColor(resources.getColor(R.color.primary, null))
            text = "获取验证码"
        }
    }
}
