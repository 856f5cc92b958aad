// Stands in for the app's missing ListAdapterHelper and the activity's loadTimeParams: the binders of a home part's
// "more" list (/home/activity/content), and putting a loaded part's items on it.
package com.galtelix.xmx.home.ui.page

import com.drakeet.multitype.MultiTypeAdapter
import com.galtelix.xmx.repository.entity.HomeListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ListAdapterHelper {
    fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(HomeListBean.Data::class.java, HomePartItemBinder())
    }
}

/** Shows the part's items in place of the list's rows, on the main thread. */
suspend fun HomeContentMoreActivity.loadTimeParams(part: HomeListBean) = withContext(Dispatchers.Main) {
    adapter.setNewData(part.items?.data.orEmpty())
    showContent()
}
