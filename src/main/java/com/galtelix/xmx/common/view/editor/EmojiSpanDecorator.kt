// Stands in for the app's missing EmojiSpanDecorator: draws the text's emoji with EmojiCompat once it is loaded.
package com.galtelix.xmx.common.view.editor

import android.text.SpannableStringBuilder
import androidx.emoji2.text.EmojiCompat

class EmojiSpanDecorator : SpanDecorator {

    override fun decorate(text: SpannableStringBuilder): SpannableStringBuilder {
        if (!EmojiCompat.isConfigured()) return text
        val emojiCompat = EmojiCompat.get()
        if (emojiCompat.loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) return text
        return SpannableStringBuilder(emojiCompat.process(text))
    }
}
