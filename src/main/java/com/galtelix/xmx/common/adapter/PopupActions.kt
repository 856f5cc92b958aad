// Stands in for the app's missing PopupActions: the binder of DefaultBottomPopup's action rows (ActionItem),
// handing a tapped row's action (reply, copy, report, block, delete, detail) to the listener, then closing.
package com.galtelix.xmx.common.adapter

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.binder.PopupItemBinder

class PopupActions(listener: Listener?) : PopupItemBinder(object : PopupItemBinder.SimpleItemListener() {
    override fun onItemClick(type: String) {
        val l = listener ?: return
        when (type) {
            "reply" -> l.onReply()
            "copy" -> { ClipboardUtils.copyText(l.copy()); ToastUtils.showShort("已复制") }
            "report" -> l.onReport()
            "block" -> l.onBlock()
            "delete" -> l.onDelete()
            "detail" -> l.onDetail()
        }
        l.dismiss()
    }
}) {

    interface Listener {
        fun onReply()
        fun onReport()
        fun onBlock()
        fun onDelete()
        fun onDetail()
        fun copy(): String
        fun dismiss()
    }

    /** Empty defaults, so a popup overrides only the actions it lists. */
    open class SimpleListener : Listener {
        override fun onReply() {}
        override fun onReport() {}
        override fun onBlock() {}
        override fun onDelete() {}
        override fun onDetail() {}
        override fun copy() = ""
        override fun dismiss() {}
    }
}
