// Stands in for the app's missing SpanDecorator: one step of XmxCommentText's chain that turns a text into spans.
package com.galtelix.xmx.common.view.editor

import android.text.SpannableStringBuilder

interface SpanDecorator {
    fun decorate(text: SpannableStringBuilder): SpannableStringBuilder
}
