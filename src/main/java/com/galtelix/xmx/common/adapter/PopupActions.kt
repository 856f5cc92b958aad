// Stands in for the app's missing PopupActions: the row binder of an action list popup (DefaultBottomPopup);
// a tapped row runs its action on the Listener (copy puts the text it answers on the clipboard), then closes.
package com.galtelix.xmx.common.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.ItemViewDelegate
import com.galtelix.xmx.common.bean.ActionItem

class PopupActions(private val listener: Listener?) : ItemViewDelegate<ActionItem, RecyclerView.ViewHolder>() {

    interface Listener {
        fun onReply()
        fun onReport()
        fun onBlock()
        fun onDelete()
        fun onDetail()
        fun copy(): String
        fun dismiss()
    }

    open class SimpleListener : Listener {
        override fun onReply() {}
        override fun onReport() {}
        override fun onBlock() {}
        override fun onDelete() {}
        override fun onDetail() {}
        override fun copy() = ""
        override fun dismiss() {}
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 40, 0, 40) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ActionItem) {
        (holder.itemView as TextView).text = item.text
        holder.itemView.setOnClickListener {
            val l = listener ?: return@setOnClickListener
            when (item.action) {
                "reply" -> l.onReply()
                "report" -> l.onReport()
                "block" -> l.onBlock()
                "delete" -> l.onDelete()
                "detail" -> l.onDetail()
                "copy" -> {
                    (it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("comment", l.copy()))
                    ToastUtils.showShort("已复制")
                }
            }
            l.dismiss()
        }
    }
}
