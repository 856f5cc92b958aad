// Stands in for the app's missing HugAnimationListener: closes the hug animation popup when its
// slide ends.
package com.galtelix.xmx.circle.ui.popup

import android.view.animation.Animation
import com.lxj.xpopup.core.BasePopupView

/** Dismisses [popup] once the animation it listens to has ended. */
class HugAnimationListener(private val popup: BasePopupView) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        popup.dismiss()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
