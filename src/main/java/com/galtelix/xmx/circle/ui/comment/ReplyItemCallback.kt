// Stands in for the app's missing ReplyItemCallback: a reply row clicked in the comment screen opens the comment
// popup answering that reply; the new reply goes on top of the screen's list.
package com.galtelix.xmx.circle.ui.comment

import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean

class ReplyItemCallback(private val comment: CommentBean, private val activity: CommentActivity) {

    fun onReplyClick(type: String, reply: CommentBean.CommentReplyBean, position: Int) {
        XmxCommentPopup(activity, type, comment, reply, position) { _, newReply ->
            activity.adapter.insertItem(0, newReply)
        }.showPopup()
    }
}
