package app.main.core.home.bean

// Stands in for the missing HomeContentItem: one row of a home content part (a card with its
// counts and flags), with only the members its callers use.

import com.galtelix.xmx.repository.entity.common.TimeAtBean

open class HomeContentItem(var value: String?) {
    var id: String = ""
    var type: String = ""
    var time: TimeAtBean? = null
    var timeAt: TimeAtBean? = null
    var mode: String? = null
    var groupPartId: String? = null
    var position: Int = 0
    var offset: Int = 0
    var title: String? = null
    var extraMapJson: String? = null
    var cardId: String? = null
    var prefixImage: String? = null
    var suffixImage: String? = null
    var isCollected: Boolean = false
    var collectCount: Int = 0
    var liked: Boolean? = null
    var likeCount: Int? = null
    var hasRemind: Boolean = false
    var reminded: Boolean = false
}
