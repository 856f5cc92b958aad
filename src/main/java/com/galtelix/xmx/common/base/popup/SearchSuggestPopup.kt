/*
 * Dropdown of text suggestions attached to a view, built on XPopup's AttachListPopupView. The
 * adapter exists from construction, so setNewList can run before or after onCreate. onCreate
 * registers a String binder and attaches the adapter to the layout's recyclerView, and a tap
 * passes the position and its text to the callback.
 */
package com.galtelix.xmx.common.base.popup

import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.common.TextItemBinder
import com.lxj.xpopup.impl.AttachListPopupView
import com.galtelix.xmx.common.R
import androidx.appcompat.app.AppCompatActivity

class SearchSuggestPopup(
    activity: AppCompatActivity,
    callBack: (position: Int, item: String) -> Unit
) : AttachListPopupView(activity, 0, 0) {
    private var recyclerView: RecyclerView? = null
    private var adapter = ItemAdapter()
    private var itemCallback: ((position: Int, item: String) -> Unit)? = callBack

    override fun onCreate() {
        super.onCreate()
        adapter.register(String::class.java, TextItemBinder(object : TextItemBinder.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Reads the item from the adapter's current list, so the position matches the
                // latest list set by setNewList.
                itemCallback?.let { it(position, adapter.items[position].toString()) }
            }
        }))


        recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Uses a safe call, so if the layout has no recyclerView the adapter is not attached.
            this?.adapter = this@SearchSuggestPopup.adapter
        }
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    fun setNewList(items: List<String>) {
        adapter.setNewData(items)
    }

}
