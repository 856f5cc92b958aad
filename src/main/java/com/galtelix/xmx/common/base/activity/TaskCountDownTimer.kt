// Stands in for the app's missing TaskCountDownTimer: the countdown of the "watch task" badge that
// BaseActivity shows when it was opened with a taskUrl.
package com.galtelix.xmx.common.base.activity

import android.os.CountDownTimer
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Ticks once a second and writes the whole seconds left into tvTime (if the badge has one). When
 * the time is up the badge is removed from the decor view.
 */
class TaskCountDownTimer(
    private val tvTime: Ref.ObjectRef<TextView?>,
    private val activity: BaseActivity<*, *>,
    totalTime: Long
) : CountDownTimer(totalTime, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        tvTime.element?.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        tvTime.element?.text = "0"
        with(activity) {
            watchTaskView.removeDecorView()
            watchTaskView = null
        }
    }
}
