// Stands in for the app's missing TagTabSelectedListener and HugPopupCallback of TopicTagActivity.
package com.galtelix.xmx.circle.ui.topic

import com.galtelix.xmx.circle.ui.popup.TopicTagHugCommentAnimPopup
import com.galtelix.xmx.circle.ui.popup.TopicTagHugPopup
import com.galtelix.xmx.common.ext.showPopup
import com.google.android.material.tabs.TabLayout

/** A sort tab (最新, 最热, 关注) selected: the list reloads in that order. */
class TagTabSelectedListener(private val activity: TopicTagActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.sortType = activity.sortOptions[tab.position]
        activity.binding.refreshLayout.autoRefresh()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** A hug sent: its words fly from the card at location, then the list reloads. */
class HugPopupCallback(private val activity: TopicTagActivity, private val location: IntArray) : TopicTagHugPopup.CommentSubmitCallback {
    override fun onSubmit(content: String) {
        TopicTagHugCommentAnimPopup(activity, location, content, object : TopicTagHugCommentAnimPopup.DismissCallback {
            override fun onDismissed() {
                activity.binding.refreshLayout.autoRefresh()
            }
        }).showPopup()
    }
}
