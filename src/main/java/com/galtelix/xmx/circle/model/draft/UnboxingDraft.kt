// Stands in for the app's missing UnboxingDraft: the unsent unboxing post that
// UnboxingEditorPublishActivity keeps as JSON under SP_KEY_UNBOXING_EDITOR_CACHE.
package com.galtelix.xmx.circle.model.draft

import com.galtelix.xmx.circle.ui.popup.PollData

/** Title, HTML content, tag, tab and poll of an unsent unboxing post. */
class UnboxingDraft {
    var title: String = ""
    var content: String = ""
    var tag: String = ""
    var tab: String = ""
    var votes: PollData? = null
}
