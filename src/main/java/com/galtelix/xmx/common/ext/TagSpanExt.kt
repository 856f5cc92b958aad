// The app's missing tagSpan extension: a post's "#tag#" in the app's tag colour, put before its text.
package com.galtelix.xmx.common.ext

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

fun String.tagSpan(): CharSequence =
    SpannableString(this).apply { setSpan(ForegroundColorSpan(Color.parseColor("#FF7A00")), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
