// Stands in for the app's missing BoothDraft: the unsent booth post that BoothPublishActivity keeps
// as JSON under SP_KEY_BOOTH_CACHE.
package com.galtelix.xmx.circle.model.draft

import com.luck.picture.lib.entity.LocalMedia

/** Content, tag, title, price, link and picked images of an unsent booth post. */
class BoothDraft {
    var content: String? = null
    var tag: String? = null
    var title: String? = null
    var price: String? = null
    var url: String? = null
    var images: List<LocalMedia>? = null
}
