// Stands in for the app's missing LayoutHeightWrapper: gives a view a "height" property (its layout
// height) that ObjectAnimator can animate.
package com.galtelix.xmx.business.treehole.popup

import android.view.View

class LayoutHeightWrapper(private val target: View) {

    fun getHeight(): Int = target.layoutParams.height

    fun setHeight(height: Int) {
        target.layoutParams.height = height
        target.requestLayout()
    }
}
