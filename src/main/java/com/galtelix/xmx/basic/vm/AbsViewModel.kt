/*
 * Holds paging and list-state LiveData shared by screen view models and, as a lifecycle observer,
 * tears itself down when its owner is destroyed.
 */
package com.galtelix.xmx.basic.vm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.cancel

import java.util.concurrent.atomic.AtomicInteger

abstract class AbsViewModel : ViewModel(), DefaultLifecycleObserver {

    var pageNumber: MutableLiveData<Int> = MutableLiveData()

    var pageCounter = AtomicInteger(0)

    var refreshing = MutableLiveData<Boolean>()

    var loading = MutableLiveData<Boolean>()

    var empty = MutableLiveData<Boolean>()

    var error = MutableLiveData<Boolean>()

    /**
     * Increments before posting, so after resetPage the first page posted is 1; postValue allows
     * calls from any thread.
     */
    fun nextPage() = pageNumber.postValue(pageCounter.incrementAndGet())

    fun resetPage() = pageCounter.set(0)

    fun postPage(pageNumber: Int = 0) {
        this.pageNumber.postValue(pageNumber)
    }

    /**
     * Cancels the coroutine scope first so no launched work outlives the owner, then runs
     * onCleared directly.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        viewModelScope.cancel()
        onCleared()
    }
}
