// Stands in for the app's missing dp/sp to px extensions (dp, dp2px, dpToPx, toPx, dpToPxInt, DP, sp2px, spToPx).
package com.galtelix.xmx.common.ext

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/** The one conversion: [value] in [unit] (dip by default) to px with the device's display metrics. */
fun dpToPx(value: Float, unit: Int = TypedValue.COMPLEX_UNIT_DIP): Float =
    TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics)

/** Whole px, rounded: 10 dp at density 3 is 30. */
fun dpToPx(value: Int): Int = dpToPx(value.toFloat()).roundToInt()

fun Float.dpToPx(): Float = dpToPx(this)

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

fun dpToPxInt(value: Int): Int = dpToPx(value)

val Int.dp: Int get() = dpToPx(this)

val Float.dp: Float get() = dpToPx(this)

@JvmName("intDp")
fun Int.dp(): Int = dpToPx(this)

fun dp(value: Int): Int = dpToPx(value)

val Int.DP: Int get() = dpToPx(this)

fun dp2px(value: Int): Int = dpToPx(value)

fun dp2px(value: Float): Float = dpToPx(value)

@JvmName("intDp2px")
fun Int.dp2px(): Int = dpToPx(this)

@JvmName("floatDp2px")
fun Float.dp2px(): Float = dpToPx(this)

fun Int.toPx(): Int = dpToPx(this)

fun Float.toPx(): Float = dpToPx(this)

fun sp2px(value: Float): Float = dpToPx(value, TypedValue.COMPLEX_UNIT_SP)

fun spToPx(value: Float): Float = sp2px(value)

@JvmName("floatSp2px")
fun Float.sp2px(): Float = sp2px(this)
