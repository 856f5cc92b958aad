// Stands in for the app's missing rich editor of the unboxing editor (etContent): pictures are held in the
// text as their <img> tags under an ImageSpan; @users, links and products as spans over their names; toHtml
// writes the spans out through the converters it is given.
package com.galtelix.xmx.common.view.editor

import android.content.Context
import android.text.Spannable
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.galtelix.xmx.circle.bean.LinkItem
import com.galtelix.xmx.circle.ui.popup.ProdLink
import com.galtelix.xmx.common.bean.EditorImage
import com.galtelix.xmx.common.view.editor.span.LinkSpan
import com.galtelix.xmx.common.view.editor.span.ProdSpan
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.util.BitmapUtils

class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private val images = mutableListOf<EditorImage>()
    val links = mutableListOf<LinkItem>()
    val products = mutableListOf<ProdLink>()

    /** The local pictures put in, in the order they were put in. */
    fun getImages() = images

    /** Puts the picture at path in at the cursor as its <img> tag, shown as the picture. */
    fun insertImage(path: String) {
        val tag = "<img src='$path'>"
        val start = selectionStart.coerceAtLeast(0)
        text?.insert(start, tag)
        BitmapUtils.decodeFile(path, 800, 800)?.let {
            text?.setSpan(ImageSpan(context, it), start, start + tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        images.add(EditorImage(path))
    }

    /** Replaces the "@" before position with "@name", a span for the user over it (as XmxEditText.insertMention). */
    fun insertUser(user: UserBean, position: Int) {
        val name = "@${user.username}"
        text?.replace(position - 1, position, name)
        text?.setSpan(UserClickSpan(user), position - 1, position - 1 + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Puts content in at the cursor with span over it. */
    fun insertSpan(content: String, span: Any) {
        val start = selectionStart.coerceAtLeast(0)
        text?.insert(start, content)
        text?.setSpan(span, start, start + content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Writes a span of type out as HTML, given the text under it. */
    abstract class SpanConverter<T : Any>(val type: Class<T>) {
        abstract fun convert(span: T, text: String): String
    }

    /** The text with each span of a converter's own type written out by it; the rest as it is. */
    @Suppress("UNCHECKED_CAST")
    fun toHtml(vararg converters: SpanConverter<*>): String {
        val all = text ?: return ""
        val spans = converters.flatMap { c -> all.getSpans(0, all.length, c.type).filter { it.javaClass == c.type }.map { it to c as SpanConverter<Any> } }
            .sortedBy { all.getSpanStart(it.first) }
        val html = StringBuilder()
        var at = 0
        for ((span, converter) in spans) {
            val start = all.getSpanStart(span)
            if (start < at) continue
            html.append(all, at, start).append(converter.convert(span, all.substring(start, all.getSpanEnd(span))))
            at = all.getSpanEnd(span)
        }
        return html.append(all, at, all.length).toString()
    }

    inner class UserSpanConverter : SpanConverter<UserClickSpan>(UserClickSpan::class.java) {
        override fun convert(span: UserClickSpan, text: String) = "<a class='user' id='${span.user._id}'>$text</a>"
    }

    inner class LinkSpanConverter : SpanConverter<LinkSpan>(LinkSpan::class.java) {
        override fun convert(span: LinkSpan, text: String) = "<a href='${span.item.url}'>$text</a>"
    }

    inner class ProdSpanConverter : SpanConverter<ProdSpan>(ProdSpan::class.java) {
        override fun convert(span: ProdSpan, text: String) = "<a href='${span.prod.url}' target='prod'>$text</a>"
    }
}
