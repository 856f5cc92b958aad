// Stands in for the app's missing hug animation listeners of TreeHoleHugPopup: when the flight of the hug
// image (HugAnimatorListener) or the whole hug animation (HugSetListener) ends, the popup closes.
package com.galtelix.xmx.business.treehole.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lxj.xpopup.core.BasePopupView

class HugAnimatorListener(private val popup: BasePopupView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        popup.dismiss()
    }
}

class HugSetListener(private val popup: BasePopupView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        popup.dismiss()
    }
}
