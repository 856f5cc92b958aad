// Stands in for the app's missing float-valued size extensions: SP (sp to px) and dpF (dp to px as a Float).
package com.galtelix.xmx.common.ext

import android.util.TypedValue

val Int.SP: Float get() = sp2px(this.toFloat())

val Int.dpF: Float get() = dpToPx(this.toFloat())

val Float.dpF: Float get() = dpToPx(this, TypedValue.COMPLEX_UNIT_DIP)
