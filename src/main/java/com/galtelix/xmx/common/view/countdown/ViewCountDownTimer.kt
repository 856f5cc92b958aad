/*
 * Drives a CountDownView from a CountDownTimer: each callback notifies the view's listener first,
 * then stores the remaining time, rebuilds the texts and schedules a new layout or a redraw.
 */
package com.galtelix.xmx.common.view.countdown

import android.os.CountDownTimer

internal class ViewCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val view: CountDownView) : CountDownTimer(millisInFuture,countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (view.callbackListener !=null) {
            view.callbackListener!!.onTick(view,millisUntilFinished)
        }
        view.remainingMillis = millisUntilFinished
        // A text length change alters box widths, so it needs a new measure; otherwise a redraw is
        // enough.
        if (view.updateTexts()) {
            view.requestLayout()
        } else {
            view.postInvalidate()
        }
    }

    override fun onFinish() {
        if (view.callbackListener != null) {
            view.callbackListener!!.onFinish(view)
        }
        view.remainingMillis = 0
        view.updateTexts()
        view.postInvalidate()
    }
}
