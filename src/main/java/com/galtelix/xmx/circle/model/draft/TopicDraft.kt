// Stands in for the app's missing TopicDraft: the unsent topic that TopicPublishActivity keeps as
// JSON under SP_KEY_TOPIC_CACHE.
package com.galtelix.xmx.circle.model.draft

import com.galtelix.xmx.circle.ui.popup.PollData
import com.luck.picture.lib.entity.LocalMedia

/** Content, tag, poll and picked media of an unsent topic. */
class TopicDraft {
    var content: String? = null
    var tag: String? = null
    var vote: PollData? = null
    var media: MutableList<LocalMedia>? = null
}
