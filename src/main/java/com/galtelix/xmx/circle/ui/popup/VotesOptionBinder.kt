// Stands in for the app's missing VotesOptionBinder: one editable option row of EditVotesPopup.
package com.galtelix.xmx.circle.ui.popup

import androidx.core.widget.doAfterTextChanged
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleItemVotesOptionBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.repository.entity.common.VotesBean

/**
 * Shows an option's content in an edit field and writes what is typed back to the option; the
 * delete icon reports the row's position to [listener].
 */
class VotesOptionBinder(private val listener: OnItemSelectedListener?) :
    BaseAdapter<VotesBean.Option>(R.layout.circle_item_votes_option) {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    override fun convert(holder: ItemViewHolder, item: VotesBean.Option) {
        val binding = holder.binding as CircleItemVotesOptionBinding? ?: return
        // A recycled row keeps its watcher, so the old one is removed before the text is set.
        (binding.etContent.tag as? android.text.TextWatcher)?.let { binding.etContent.removeTextChangedListener(it) }
        binding.etContent.setText(item.content)
        binding.etContent.tag = binding.etContent.doAfterTextChanged { item.content = it?.toString() ?: "" }
        binding.ivDelete.setOnClickListener {
            listener?.onItemSelected(holder.layoutPosition)
        }
    }
}
