/*
 * Shows comment and reply data as spannable text. bindComment and applyText send raw or HTML
 * content through buildSpannable, which runs an ordered decorator chain. Each decorator gets the
 * previous one's output, and the user decorator is used only when isBooth is true. applyReply
 * builds a prefix with clickable user names, then the processed body and an optional image link,
 * and sets the whole text in one call.
 */
package com.galtelix.xmx.common.view.editor

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.view.editor.EmojiSpanDecorator
import com.galtelix.xmx.common.view.editor.HtmlSpanDecorator
import com.galtelix.xmx.common.view.editor.SpanDecorator
import com.galtelix.xmx.common.view.editor.UserSpanDecorator
import com.galtelix.xmx.common.view.editor.ClickMovementMethod
import com.galtelix.xmx.common.view.editor.ImageClickSpan
import com.galtelix.xmx.common.view.editor.UserClickSpan
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * 评论文本框
 */
class XmxCommentText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 绑定评论数据（优先使用HTML内容）
    fun bindComment(data: CommentBean,isBooth: Boolean = false) {
        // Non-empty htmlContent wins; otherwise plain content is used, and if that is empty too,
        // applyText sets it undecorated.
        if (!data.htmlContent.isNullOrEmpty()) {
            applyText(data.htmlContent, data.user,isBooth)
        } else {
            applyText(data.content, data.user,isBooth)
        }
    }

    // 绑定回复数据：用户名、被回复用户、内容和图片入口
    fun applyReply(data: CommentBean.CommentReplyBean,isBooth: Boolean = false) {
        val user = data.user
        val replyUser = data.replyCommentUser
        // A reply without an author sets nothing, so the view keeps its previous text.
        if (user != null) {
            val builder = SpannableStringBuilder()
            builder.append(user.username)
            builder.setSpan(UserClickSpan(user), 0, user.username.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (replyUser == null) {
                builder.append(": ")
            } else {
                builder.append(" 回复 ")
                val replyUserText = "@${replyUser.username}"
                builder.append(replyUserText)
                // The span bounds come from indexOf of the just-appended @name; with author "ann"
                // and target "bo" the builder is "ann 回复 @bo", indexOf gives 7 and the span covers
                // 7 until 10.
                builder.setSpan(
                    UserClickSpan(replyUser), builder.indexOf(replyUserText), replyUserText.length + builder.indexOf(replyUserText),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(": ")
            }
            if (data.htmlContent.isNullOrEmpty()) {
                builder.append(buildSpannable(data.content,data.user,isBooth))
            } else {
                builder.append(buildSpannable(data.htmlContent,data.user,isBooth))
            }
            if (!data.image.isNullOrEmpty()) {
                // A one-character placeholder gives the icon ImageSpan a character to draw over;
                // the span covers only that last character.
                builder.append("x")
                builder.setSpan(
                    ImageSpan(context, R.mipmap.img_look_image_blue, DynamicDrawableSpan.ALIGN_BASELINE), builder.length - 1,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append("查看图片")
                val imageUrl:String
                // This branch checks the reply's own isBooth flag, not the method parameter;
                // non-booth replies pick the post address when replyType is 0 and the comment
                // address otherwise.
                if (data.isBooth) {
                    imageUrl = AppConfig.getXmxPicAddress() + data.image
                } else {
                    imageUrl = if (data.replyType == 0) {
                        AppConfig.getXmxPicPostAddress() + data.image
                    } else {
                        AppConfig.getXmxPicCommentAddress() + data.image
                    }
                }
                // length - 4 is where the four-character label 查看图片 starts, so only the label, not
                // the icon, carries the image URL.
                builder.setSpan(
                    ImageClickSpan(imageUrl),
                    builder.length - 4,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            super.setText(builder)
        }
    }

    // 设置文本内容（空文本直接显示）
    fun applyText(rawText: CharSequence?, user: UserBean? = null,isBooth: Boolean = false) {
        if (rawText.isNullOrEmpty()) {
            super.setText(rawText)
            return
        }
        super.setText(buildSpannable(rawText,user,isBooth))
    }

    fun buildSpannable(rawText: CharSequence?, user: UserBean?,isBooth: Boolean): SpannableStringBuilder {
        if (rawText.isNullOrEmpty()) {
            return SpannableStringBuilder()
        }
        // 对输入文本依次应用各个处理器
        var processedText = SpannableStringBuilder(rawText)

        // 创建处理器链
        val decorators = mutableListOf<SpanDecorator>()
        // Each decorate call may return a different builder, which replaces processedText before
        // the next decorator runs.
        if (isBooth) decorators.add(UserSpanDecorator(user))
        decorators.add(HtmlSpanDecorator())
        decorators.add(EmojiSpanDecorator())

        // 应用每个处理器
        for (decorator in decorators) {
            processedText = decorator.decorate(processedText)
        }
        return processedText
    }

    init {
        // 确保可以点击链接
        movementMethod = ClickMovementMethod.getInstance()
        // setMovementMethod switches clickable and long-clickable on, so these lines must follow
        // it to switch them back off.
        isClickable = false
        isLongClickable = false
    }
}
