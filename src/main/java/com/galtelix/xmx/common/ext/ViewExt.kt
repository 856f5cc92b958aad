// Stands in for the app's missing view extensions: visibility (visible, gone, invisible, show, hide, showView,
// hideView), setLikeState, and the time text of a TextView (setTimeText, setTime).
package com.galtelix.xmx.common.ext

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.galtelix.xmx.repository.entity.common.TimeAtBean

@JvmName("viewVisible")
fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("viewGone")
fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() = visible()

fun View.hide() = gone()

@JvmName("viewShowView")
fun View.showView() = visible()

@JvmName("viewHideView")
fun View.hideView() = gone()

fun visible(view: View) = view.visible()

fun gone(view: View) = view.gone()

fun showView(view: View) = view.visible()

fun hideView(view: View) = view.gone()

/** The like icon's drawable is a selector: selected shows the liked state. */
fun View.setLikeState(isLike: Boolean) {
    isSelected = isLike
}

/** Shows the time relative to now, e.g. "刚刚", "5分钟前", "今天 10:20"; nothing when there is no time. */
fun TextView.setTimeText(time: TimeAtBean?) {
    text = if (time == null) "" else TimeUtils.getFriendlyTimeSpanByNow(time.sec * 1000)
}

@JvmName("textViewSetTime")
fun TextView.setTime(time: TimeAtBean?) = setTimeText(time)

fun setTime(view: TextView, time: TimeAtBean?) = view.setTimeText(time)

/** A red dot at the view's top right corner, until the flag spKey is set (SpUtils). */
fun View.showNewBadge(spKey: String) {
    if (com.galtelix.xmx.common.util.SpUtils.getBoolean(spKey, false)) return
    post {
        overlay.add(android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setColor(android.graphics.Color.RED)
            setBounds(width - 6.dp2px(), 0, width, 6.dp2px())
        })
    }
}

fun View.hideNewBadge() = overlay.clear()
