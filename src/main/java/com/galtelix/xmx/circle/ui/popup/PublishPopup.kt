/*
 * Builds the list of publish options for a horizontal attach popup shown over the activity
 * returned by findTopActivity, picking the entries from the type string given to the constructor.
 * Each PublishItem holds a mipmap image, a label and a path string, and some entries also have a
 * subtitle and a Bundle of extras. The popup has no refresh layout, so its refresh and load-more
 * callbacks do nothing.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.circle.databinding.CirclePopupPublishBinding
import com.galtelix.xmx.circle.bean.PublishItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.popup.core.XmxHorizontalAttachPopup
import com.galtelix.xmx.common.util.XmxActivityManager
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PublishPopup(type: String) : XmxHorizontalAttachPopup<CirclePopupPublishBinding, CircleViewModel>(
    XmxActivityManager.instance().findTopActivity()
) {
    override fun getLayoutId(): Int
        = R.layout.circle_popup_publish
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null
    override fun getMainRecyclerview(): RecyclerView
        = mBinding.recyclerView
    /**
     * Filled only in init and not changed again in this class; for "booth" or any unknown type it
     * stays empty.
     */
    var items: MutableList<PublishItem> = mutableListOf()

    init {
        // Only "topic" and "unboxing" add entries, two each, in the order they are written here.
        when (type) {
            "booth" -> {

            }

            "topic" -> {
                items.add(
                    PublishItem(
                        R.mipmap.circle_img_unboxing_publish_default, "动态", "/circle/activity/topic/publish/dynamic"
                    )
                )
                items.add(
                    PublishItem(
                        R.mipmap.circle_img_unboxing_publish_editor,
                        "旺财树洞",
                        "/tree/hole/activity/main"
                    )
                )
            }

            "unboxing" -> {
                items.add(
                    PublishItem(
                        R.mipmap.circle_img_unboxing_publish_default,
                        "晒单",
                        "/circle/activity/unboxing/publish/editor",
                        "随手一晒"
                    )
                )
                // The Bundle sends "tag" as extra data with this entry's path, while the other
                // entries carry no extras.
                items.add(
                    PublishItem(
                        R.mipmap.circle_img_unboxing_publish_help,
                        "求助讨论",
                        "/circle/activity/topic/publish/dynamic",
                        "求助",
                        bundleOf("tag" to "问扔友就对了")
                    )
                )
            }

            else -> {

            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
       
    }

}
