package com.galtelix.xmx.prod.ui.prodRecommend

// Stands in for the missing LotteryCountDownTimer: counts down the wait before the next lottery-code
// draw on the detail's draw button, then offers the draw again.

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.galtelix.xmx.prod.R

class LotteryCountDownTimer(millis: Long, private val activity: ProdRecommendActivity) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        activity.binding.tvDraw.text = "还需要等待${millisUntilFinished / 1000}秒"
    }

    override fun onFinish() {
        activity.binding.tvDraw.apply {
            isEnabled = true
            text = "点击这里抽取号码"
            setBackgroundResource(R.drawable.bg_primary_round50_all)
            setTextColor(ContextCompat.getColor(activity, android.R.color.white))
        }
    }
}
