// Stands in for the app's missing setItems of the help-request list (UserNeedFragment): appends a page to the
// adapter's items (the fragment clears them first on a first page); MultiTypeAdapter's own items setter would
// replace the list that the fragment's items back.
package com.galtelix.xmx.business.userNeed

import com.galtelix.xmx.ui.adapter.ItemAdapter

fun ItemAdapter.setItems(list: List<Any>) = addData(list)
