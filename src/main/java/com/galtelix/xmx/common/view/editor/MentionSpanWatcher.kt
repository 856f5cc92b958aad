// Stands in for the app's missing MentionSpanWatcher: keeps a mention (UserClickSpan) whole in the editor -
// the cursor never stops inside one, and a mention whose text was changed loses its span.
package com.galtelix.xmx.common.view.editor

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable

class MentionSpanWatcher : SpanWatcher {

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what is UserClickSpan) {
            // 提及文本被改动：移除span
            val mention = "@${what.user.username}"
            if (nstart < 0 || nend > text.length || text.substring(nstart, nend) != mention) text.removeSpan(what)
            return
        }
        if (what !== Selection.SELECTION_START && what !== Selection.SELECTION_END) return
        for (span in text.getSpans(nstart, nend, UserClickSpan::class.java)) {
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            if (nstart > spanStart && nstart < spanEnd) {
                // 光标落在提及中间：移到离原位置较近的一端
                val target = if (nstart - ostart >= 0) spanEnd else spanStart
                if (what === Selection.SELECTION_START) {
                    Selection.setSelection(text, target, maxOf(target, Selection.getSelectionEnd(text)))
                } else {
                    Selection.setSelection(text, minOf(Selection.getSelectionStart(text), target), target)
                }
                return
            }
        }
    }
}
