package com.galtelix.xmx.home.ui.page

// Stands in for the missing FlyAnimatorListener: when the collect icon has flown to the home page's
// collect entry, it is taken off the page again.

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FlyAnimatorListener(private val mainFragment: HomeMainFragment, private val flyView: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        mainFragment.mBinding.rootLayout.removeView(flyView)
    }
}
