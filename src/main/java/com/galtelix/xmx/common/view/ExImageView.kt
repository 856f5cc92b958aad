/*
 * Tracks a tap on the image and, when regions is non-empty, consumes every touch event itself
 * instead of using the default image handling. ACTION_DOWN records the start point and ACTION_MOVE
 * updates the last point. ACTION_UP treats the gesture as a tap only when both axes moved less
 * than clickSlop, then walks regions logging the tap position before resetting all four
 * coordinates to zero.
 */
package com.galtelix.xmx.common.view

import com.galtelix.xmx.common.util.Logger

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.abs

/**
 * 带有效点击区域的图片View
 */
class ExImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 实际显示宽高
    var mRealWidth: Float = 0f
    var mRealHeight: Float = 0f

    // 手指按下
    var mFirstX = 0f
    var mFirstY = 0f

    // 手指最后位置
    var mLastX = 0f
    var mLastY = 0f

    // 有效区域
    var regions: MutableList<Region>? = mutableListOf()

    class Region

    var label: String = ""

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (regions.isNullOrEmpty() || regions!!.size < 1) {
            // With no regions the view falls back to the default image view touch handling,
            // including ordinary clicks.
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                /*记录第一个判断值*/
                mFirstX = event.x
                mFirstY = event.y
                mLastX = event.x
                mLastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                mLastX = event.x
                mLastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (regions != null && regions!!.size > 0) {
                    val clickLength = abs(mLastX - mFirstX) // 限制拖拽区域
                    val clickWidth = abs(mLastY - mFirstY) // 限制拖拽区域
                    // Example: with clickSlop 100, a move of 80 px across and 120 px down is not a
                    // tap, because the vertical distance is not below 100.
                    if (clickLength < clickSlop && clickWidth < clickSlop) {
                        for (region in regions!!) {
                            val x1 = mLastX
                            val y1 = mLastY
                            Logger.log("点击位置：", "x：$x1  y：$y1") // 点击
                            Logger.log("有效区域1：", "x1：0.0  y1：0.0")
                            Logger.log("有效区域2：", "x2：0.0  y2：0.0")

                            if (x1 > 0 && x1 < 0f && y1 > 0 && y1 < 0f) {
                            }
                        }
                    }
                }
                mFirstX = 0f
                mFirstY = 0f
                mLastX = 0f
                mLastY = 0f
            }
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later MOVE and UP
        // events of the gesture coming to this view.
        return true
    }


    var clickSlop = 100f

}
