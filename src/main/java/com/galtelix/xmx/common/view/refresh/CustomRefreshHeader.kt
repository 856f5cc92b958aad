package com.galtelix.xmx.common.view.refresh

import OooOO0.base.util.ext.IconVisibilityHelper
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooO0o
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooOO0_2
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0O0.OooO_2
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0OO.OooO0O0
import OooOO0.OooOOo0.OooO00o.OooO0O0.OooO0O0.OooO0OO.OooO0OO
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galtelix.xmx.common.R

class CustomRefreshHeader(context: Context) : LinearLayout(context), OooO0o {
    var ivHeader: ImageView
    var mRefreshAnim: AnimationDrawable

    init {
        setBackgroundColor(Color.parseColor("#00ffffff"))
        gravity = Gravity.CENTER

        ivHeader = ImageView(context)
        ivHeader.setImageResource(R.drawable.anim_refresh_header)
        // The cast requires anim_refresh_header to be an AnimationDrawable, or construction throws
        // ClassCastException.
        mRefreshAnim = (ivHeader.drawable as AnimationDrawable)
        // Frame 0 stays shown while idle until a refresh starts the animation.
        mRefreshAnim.selectDrawable(0)
        // The image is a fixed 60 by 60 dp square.
        val layoutParams = LayoutParams(IconVisibilityHelper.dp2px(60), IconVisibilityHelper.dp2px(60))
        ivHeader.layoutParams = layoutParams

        addView(ivHeader)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): OooO0OO {
        return OooO0OO.OooO0Oo;
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun OooOO0o(kernel: OooO_2, height: Int, maxDragHeight: Int) {
    }

    override fun OooOO0O(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun OooO00o(refreshLayout: OooOO0_2, height: Int, maxDragHeight: Int) {
    }

    override fun OooOOO(refreshLayout: OooOO0_2, height: Int, maxDragHeight: Int) {

    }

    override fun OooO0Oo(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun OooOO0(refreshLayout: OooOO0_2, success: Boolean): Int {
        return 500//延迟500毫秒之后再弹回
    }

    override fun OooO0o(): Boolean {
        return false
    }

    override fun OooOOO0(
        refreshLayout: OooOO0_2,
        oldState: OooO0O0,
        newState: OooO0O0
    ) {
        // states are told apart by their position in the state enum
        when (newState.ordinal) {
            // Ordinals 0, 1 and 5 rewind to the first frame and stop, and other states apart from
            // 11 leave the animation as it is. Reordering the state enum silently changes which
            // states match.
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

            // Only ordinal 11 starts the frame animation.
            11 -> {
                mRefreshAnim.start()
            }

            else -> {}
        }
    }

}
