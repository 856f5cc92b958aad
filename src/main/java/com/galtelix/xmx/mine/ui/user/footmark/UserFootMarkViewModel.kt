/*
 * Runs the footprint requests through pageState inside launchRequest and posts each result to a
 * LiveData that UserFootMarkFragment observes.
 */
package com.galtelix.xmx.mine.ui.user.footmark

import app.ui.base.PageState
import com.galtelix.xmx.repository.network.ListResourceLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.common.FootMarkBean

class UserFootMarkViewModel : BaseContentViewModel() {

    val pageState = PageState()
    val footMarkResult = ListResourceLiveData<FootMarkBean>()
    val deleteResult = ResourceLiveData<Any?>()

    /**
     * The fragment passes an empty before when it refreshes.
     */
    fun loadFootMarks(
        type: String,
        before: String,
        pageSize: Int = 20
    ) {
        launchRequest {
            footMarkResult.postValue(pageState.getFootMarks(type, before, pageSize))
        }
    }

    /**
     * The outcome of deleting the given ids goes to deleteResult, which the fragment handles in
     * onDeleteResult.
     */
    fun delFootPrint(ids: List<String>) {
        launchRequest {
            deleteResult.postValue(pageState.delFootPrint(ids))
        }
    }
}
