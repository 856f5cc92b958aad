// Stands in for the app's missing UserSpanDecorator: marks the mentions "@name" of the given user as clickable.
package com.galtelix.xmx.common.view.editor

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.galtelix.xmx.repository.entity.common.UserBean

class UserSpanDecorator(private val user: UserBean?) : SpanDecorator {

    override fun decorate(text: SpannableStringBuilder): SpannableStringBuilder {
        val user = user ?: return text
        if (user.username.isEmpty()) return text
        val mention = "@${user.username}"
        var start = text.indexOf(mention)
        while (start >= 0) {
            text.setSpan(UserClickSpan(user), start, start + mention.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(mention, start + mention.length)
        }
        return text
    }
}
