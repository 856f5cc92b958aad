// Stands in for the app's missing setItems of the help-request list (UserNeedFragment): appends a page to the
// adapter's items (the fragment clears them first on a first page); MultiTypeAdapter's own items setter would
// replace the list that the fragment's items back. And getBinding, UserNeedFragment's binding as the type that
// UserNeedMainActivity names.
package com.galtelix.xmx.business.userNeed

import androidx.databinding.ViewDataBinding
import com.galtelix.xmx.ui.adapter.ItemAdapter

fun ItemAdapter.setItems(list: List<Any>) = addData(list)

@Suppress("UNCHECKED_CAST")
fun <T : ViewDataBinding> UserNeedFragment.getBinding(): T = mBinding as T
