// Stands in for the app's missing dog-feeding timer (DogEatCountDownTimer and its holder DogTimerHolder): counts
// down to the time the game page reports for the dog's next meal and then tells the app (DogEatEvent).
package com.galtelix.xmx.common.web.page

import android.os.CountDownTimer
import com.galtelix.xmx.repository.entity.event.dog.DogEatEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/** [eatTime] is the meal time in ms since the epoch; a past time finishes at once. */
class DogEatCountDownTimer(eatTime: Long) :
    CountDownTimer((eatTime - System.currentTimeMillis()).coerceAtLeast(0L), 1000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        LiveEventBus.get(DogEatEvent::class.java).post(DogEatEvent())
    }
}

/** The one running dog-feeding timer. */
object DogTimerHolder {
    var countDownTimer: DogEatCountDownTimer? = null
}
