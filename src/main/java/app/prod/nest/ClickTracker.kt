package app.prod.nest

// Stands in for the missing ClickTracker: records a tap on an item of a home card through Umeng's
// MobclickAgent, with the card's type, link, source and the item's position and title.

import com.galtelix.xmx.common.ext.CommonExt
import com.umeng.analytics.MobclickAgent

object ClickTracker {

    fun trackTypeUrlPositionUri(type: String?, uri: String?, position: Int, source: String?, title: String?) {
        MobclickAgent.onEvent(
            CommonExt.appContext(), "xmx_click_home_list",
            hashMapOf(
                "type" to (type ?: ""), "uri" to (uri ?: ""), "position" to position.toString(),
                "source" to (source ?: ""), "title" to (title ?: "")
            )
        )
    }
}
