// Stands in for the app's missing DogFoodCallback: after a topic is published, the reward popup closing
// closes the publish screen.
package com.galtelix.xmx.circle.ui.topic.publish

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class DogFoodCallback(private val activity: Activity) : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView) = activity.finish()
}
