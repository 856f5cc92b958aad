/*
 * Supplies a pull-to-refresh header that shows one frame-animation image, 60 dp square, centered
 * in a horizontal layout. The refresh layout drives it through the header callbacks. Only
 * onStateChanged does any work: it rewinds the animation to its first frame and stops it for three
 * states, and starts it for one other. The header translates with the content, and after a refresh
 * finishes it asks the layout to wait 500 ms before springing back.
 */
package com.galtelix.xmx.common.view.refresh

import com.galtelix.xmx.common.ext.CommonExt
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galtelix.xmx.common.R

class CustomRefreshHeader(context: Context) : LinearLayout(context), RefreshHeader {
    var ivHeader: ImageView
    var mRefreshAnim: AnimationDrawable

    init {
        setBackgroundColor(Color.parseColor("#00ffffff"))
        gravity = Gravity.CENTER

        ivHeader = ImageView(context)
        ivHeader.setImageResource(R.drawable.anim_refresh_header)
        // The cast requires anim_refresh_header to inflate to an animation list. Any other
        // drawable type throws ClassCastException while the header is being constructed.
        mRefreshAnim = (ivHeader.drawable as AnimationDrawable)
        // Showing frame 0 keeps the image still until the animation is started.
        mRefreshAnim.selectDrawable(0)
        val layoutParams = LayoutParams(CommonExt.dp2px(60), CommonExt.dp2px(60))
        ivHeader.layoutParams = layoutParams

        addView(ivHeader)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate;
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 500//延迟500毫秒之后再弹回
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // states are told apart by their position in the state enum
        when (newState.ordinal) {
            // Any state not matched below leaves the animation on its current frame, running or
            // stopped as it already was.
            0 -> {
                mRefreshAnim.selectDrawable(0)
                mRefreshAnim.stop()
            }

            1 -> {
                mRefreshAnim.selectDrawable(0)
                mRefreshAnim.stop()
            }

            5 -> {
                mRefreshAnim.selectDrawable(0)
                mRefreshAnim.stop()
            }

            11 -> {
                mRefreshAnim.start()
            }

            else -> {}
        }
    }

}
