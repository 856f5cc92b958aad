// Stands in for the missing view extensions of the recommendation detail: the count badge on the
// goods/unboxings buttons and the collected state of the like icon.
package com.galtelix.xmx.prod.ui.prodRecommend

import android.view.View
import android.widget.TextView

/** Shows the count on the button; nothing when there is none. */
fun TextView.setBadgeText(count: Int) {
    text = if (count > 0) count.toString() else ""
}

/** The like icon's drawable is a selector: selected shows the collected state. */
fun View.setCollectState(isCollected: Boolean) {
    isSelected = isCollected
}
