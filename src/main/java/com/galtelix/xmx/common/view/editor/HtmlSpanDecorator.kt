// Stands in for the app's missing HtmlSpanDecorator: renders the comment's HTML (the editor's <a> tags,
// see XmxEditText's decorators); a user link ("<a class='user' id='...'>") becomes a UserClickSpan.
package com.galtelix.xmx.common.view.editor

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.galtelix.xmx.repository.entity.common.UserBean

class HtmlSpanDecorator : SpanDecorator {

    override fun decorate(text: SpannableStringBuilder): SpannableStringBuilder {
        // This turns an editor user anchor into a link. For example, <a class='user' id='42'>
        // becomes <a href="/xmx/user/42/">, which fromHtml turns into a URLSpan.
        val source = USER_ANCHOR.replace(text.toString(), "<a href=\"$USER_PATH\$1/\"")
        // Text without any tag is returned untouched, keeping its existing spans.
        if (!source.contains('<')) return text
        val result = SpannableStringBuilder(HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_COMPACT))
        for (span in result.getSpans(0, result.length, URLSpan::class.java)) {
            val url = span.url ?: continue
            val index = url.indexOf(USER_PATH)
            if (index < 0) continue
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            val user = UserBean()
            // The id is the part after USER_PATH without the trailing slash, giving "42". The
            // username is the link text without "@", so "@Ann" gives "Ann".
            user.objectId = url.substring(index + USER_PATH.length).trimEnd('/')
            user.username = result.substring(start, end).removePrefix("@")
            result.removeSpan(span)
            // The URLSpan is swapped for a UserClickSpan over the same range.
            result.setSpan(UserClickSpan(user), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // fromHtml 会在末尾补换行
        while (result.isNotEmpty() && result.last() == '\n') result.delete(result.length - 1, result.length)
        return result
    }

    companion object {
        private const val USER_PATH = "/xmx/user/"
        /**
         * This accepts single or double quotes, but class must come before id.
         */
        private val USER_ANCHOR = Regex("<a\\s+class=['\"]user['\"]\\s+id=['\"]([^'\"]*)['\"]")
    }
}
