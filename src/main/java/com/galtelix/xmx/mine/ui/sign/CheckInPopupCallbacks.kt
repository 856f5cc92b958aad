// Stand in for the missing check-in popup callbacks of IntegralActivity: the popup's button (after a check-in
// short of, or at, the full 7-day streak) takes the user to the dog game page, as the page's game button does.
package com.galtelix.xmx.mine.ui.sign

import android.app.Activity
import com.galtelix.xmx.common.ext.navigateTo

class CheckInPopupCallback(private val activity: Activity) : IntegralPopup.ResultCallback {
    override fun onResult(type: Int) {
        activity.navigateTo("/common/activity/web/game")
    }
}

class CheckInFullPopupCallback(private val activity: Activity) : IntegralPopup.ResultCallback {
    override fun onResult(type: Int) {
        activity.navigateTo("/common/activity/web/game")
    }
}
