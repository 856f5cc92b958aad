/*
 * Rich-text editor that keeps mention, image and custom clickable spans in its Editable and turns
 * the plain text into HTML-like markup. Mentions are recorded by insertMention or
 * replaceWithMention, while links and productLinks are filled by callers. decorateText applies the
 * given TextDecorator instances in argument order, each wrapping matching substrings in anchor
 * tags. Images live in the text as literal <img> tags, which the images property re-parses with
 * Jsoup on every read. A custom Editable.Factory attaches a MentionSpanWatcher, and a wrapped
 * InputConnection turns delete after a clickable span into selecting that span.
 */
package com.galtelix.xmx.common.view.editor

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galtelix.xmx.common.view.editor.ImageItem
import com.galtelix.xmx.common.view.editor.MentionSpanWatcher
import com.galtelix.xmx.common.view.editor.ProductLink
import com.galtelix.xmx.common.view.editor.WebLink
import com.galtelix.xmx.common.view.editor.UserClickSpan
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.common.UserBean
import org.jsoup.Jsoup
import com.galtelix.xmx.util.BitmapUtils

/**
 * xmx富文本编辑框
 */
class XmxEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatEditText(context, attrs, defStyle) {

    private val imageList = ArrayList<ImageItem>()

    // 每次读取时从文本中的<img>标签重新提取图片
    val images: ArrayList<ImageItem>
        get() {
            // The same backing list is cleared and refilled on each read, so a list obtained
            // earlier changes when images is read again.
            imageList.clear()
            val doc = Jsoup.parse(text.toString())
            for (ele in doc.getElementsByTag("img")) {
                val src = ele.attr("src")
                // img tags with an empty src are skipped.
                if (src.isNotEmpty()) imageList.add(ImageItem(src = src))
            }
            return imageList
        }

    val links = mutableListOf<WebLink>()

    val productLinks = mutableListOf<ProductLink>()

    /**
     * A set, so mentioning the same user twice keeps one entry; no method here removes entries.
     */
    val mentionedUsers = mutableSetOf<UserBean>()

    private var selectionChangeCallback: ((Int, Int) -> Unit)? = null



    init {
        isFocusableInTouchMode = true
        // 配置光标样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below API 29 there is no public cursor-drawable setter, so the private TextView
            // field is written by reflection; on failure the stack trace is printed and the
            // default cursor stays.
            textCursorDrawable = context.getDrawable(R.drawable.cursor_primary)
        } else {
            try {
                val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableRes.isAccessible = true
                mCursorDrawableRes.set(this@XmxEditText, R.drawable.cursor_primary)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 设置自定义的 Editable Factory
        setEditableFactory(EditableFactory())
    }

    fun decorateText(vararg decorators: TextDecorator): String {
        var result = text.toString()
        // Each decorator works on the full string, including markup added by earlier ones.
        decorators.forEach { decorator -> result = decorator.decorate(result) }
        return result
    }

    // URL超链接
    inner class LinkDecorator : TextDecorator {
        override fun decorate(text: String?): String {
            var processedText = text.toString()
            if (!text.isNullOrEmpty() && links.isNotEmpty()) {
                for (curElement in links) {
                    // String.replace wraps every occurrence of the link text, not only the first.
                    if (processedText.contains(curElement.text)) {
                        processedText = processedText.replace(curElement.text, "<a href='${curElement.url}' target='_blank'>${curElement.text}</a>")
                    }
                }
            }
            return processedText
        }
    }

    // 商城链接
    inner class ProductLinkDecorator : TextDecorator {
        override fun decorate(text: String?): String {
            var processedText = text.toString()
            if (!text.isNullOrEmpty() && productLinks.isNotEmpty()) {
                for (curElement in productLinks) {
                    if (processedText.contains(curElement.text)) {
                        processedText = processedText.replace(curElement.text, "<a href='${curElement.url}' target='prod'>${curElement.text}</a>")
                    }
                }
            }
            return processedText
        }
    }

    // @用户
    inner class MentionDecorator : TextDecorator {
        override fun decorate(text: String?): String {
            var processedText = text.toString()
            if (!text.isNullOrEmpty() && mentionedUsers.isNotEmpty()) {
                for (user in mentionedUsers) {
                    val mentionText = "@${user.username}"
                    // Matching is by the literal @username, so every occurrence becomes an anchor
                    // carrying the user's objectId, whether or not it came from a mention span.
                    if (processedText.contains(mentionText)) {
                        processedText = processedText.replace(mentionText, buildString {
                            append("<a class='user' id='${user.objectId}' href='community.example/xmx/user/${user.objectId}' style='text-decoration:none;color:#4A90E2'>${mentionText}</a>")
                        })
                    }
                }
            }
            return processedText
        }
    }

    // 删除键紧跟在ClickableSpan之后时，先选中整个span
    inner class DeleteAwareConnection(target: InputConnection?, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                // Without an Editable, the key event goes to the wrapped connection unchanged.
                val editable = text ?: return super.sendKeyEvent(event)

                // 获取当前光标位置
                val selStart = Selection.getSelectionStart(editable)
                val selEnd = Selection.getSelectionEnd(editable)

                // 检查光标是否紧跟在一个完整的ClickableSpan之后
                val clickableSpan = findClickableSpanBeforeCursor(editable, selStart)
                // Only a collapsed cursor triggers this: the first delete selects the span and
                // returns true, so nothing is removed, and a later delete acts on the selected
                // range.
                if (clickableSpan != null && selStart == selEnd) {
                    // 选中整个ClickableSpan
                    Selection.setSelection(
                        editable,
                        editable.getSpanStart(clickableSpan),
                        editable.getSpanEnd(clickableSpan)
                    )
                    return true
                }
            }
            return super.sendKeyEvent(event)
        }

        private fun findClickableSpanBeforeCursor(editable: Editable, cursorPos: Int): ClickableSpan? {
            // 获取光标处的所有span
            val allSpans = editable.getSpans(cursorPos, cursorPos, Any::class.java)
            return allSpans.filterIsInstance<ClickableSpan>()
                .firstOrNull { span ->
                    // 检查span结束位置是否正好在光标位置
                    editable.getSpanEnd(span) == cursorPos
                }
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // Key events sent through the keyboard's connection pass through DeleteAwareConnection
        // first.
        return DeleteAwareConnection(ic, true)
    }



    fun insertImage(imageUrl: String) {
        if (imageUrl.isEmpty()) return

        // 确保获得焦点
        requestFocus()

        // 获取当前Editable内容
        val curContent = text
        if (curContent != null) {
            // 生成图片标记（保持与HTML转换兼容）
            val imgTag = "<img src='$imageUrl'>"

            // 获取光标位置
            val start = selectionStart
            val end = selectionEnd

            // 插入图片标记（替换选中文本或在光标处插入）
            if (start != end) {
                // Both branches put the tag at start, so the span ends at start + imgTag.length;
                // with start 5 and URL "a.png" the 17-character tag is spanned from 5 until 22.
                curContent.replace(start, end, imgTag)
            } else {
                curContent.insert(start, imgTag)
            }

            // 加载图片为Bitmap
            val bitmap = BitmapUtils.loadBitmap(imageUrl, 800, 800)

            // 创建ImageSpan
            val imageSpan = ImageSpan(bitmap)

            // 应用ImageSpan到插入的图片标记
            curContent.setSpan(
                imageSpan,
                start,
                start + imgTag.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The newline goes at the end of the whole text, not after the tag.
        append("\n")
    }

    // 插入@用户
    fun insertMention(user: UserBean, cursorPos: Int) {
        // The user is recorded before the null check, so MentionDecorator links that name even if
        // no span is placed.
        mentionedUsers.add(user)
        val curContent = text
        if (curContent != null) {
            // 创建可点击的SpannableString
            val clickableSpan = UserClickSpan(user)
            // The character at cursorPos - 1 is replaced, so cursorPos must be at least 1; with
            // cursorPos 4 and username "amy", range 3 until 4 becomes "@amy" and the span covers 3
            // until 7.
            curContent.replace(
                cursorPos - 1, cursorPos, "@${user.username}"
            )
            curContent.setSpan(
                clickableSpan, cursorPos - 1, cursorPos + user.username.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // 在选中位置替换为@用户
    fun replaceWithMention(user: UserBean, start: Int, end: Int) {
        mentionedUsers.add(user)
        val content = text
        if (content != null) {
            val replacement = "@${user.username}"

            // 替换原文本
            content.replace(start, end, replacement)

            // 创建可点击区域
            val clickableSpan = UserClickSpan(user)

            // 应用span到整个替换后的文本，包括@符号
            content.setSpan(
                clickableSpan, start, start + replacement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // 插入可点击文本（自定义span）
    fun insertClickableText(content: String, span: ClickableSpan) {
        // 确保获得焦点
        requestFocus()

        // 获取当前编辑内容
        val editable = text ?: return

        // 获取当前光标位置
        val start = selectionStart
        // Either branch leaves the new text starting at start, which fixes the span range that
        // follows.
        val end = selectionEnd

        // 替换或插入文本
        if (start != end) {
            // 替换选中文本
            editable.replace(start, end, content)
        } else {
            // 在光标位置插入
            editable.insert(start, content)
        }

        // 应用自定义span
        editable.setSpan(span, start, start + content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Runs after the framework update, so the callback sees the new selection, including
        // changes caused by the insert methods.
        selectionChangeCallback?.invoke(selStart, selEnd)
    }

    fun setOnSelectionChangeCallBack(callBack: (Int, Int) -> Unit) {
        selectionChangeCallback = callBack
    }

    /**
     * 样式扩展接口
     */
    interface TextDecorator {
        fun decorate(text: String?): String
    }

    class EditableFactory : Editable.Factory() {
        /**
         * One watcher instance is shared by every Editable this factory creates.
         */
        val mentionDecorator = MentionSpanWatcher()

        override fun newEditable(source: CharSequence): Editable {
            return SpannableStringBuilder.valueOf(source).apply {
                // 覆盖全文，并随插入的内容扩展
                setSpan(mentionDecorator, 0, source.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }
}
