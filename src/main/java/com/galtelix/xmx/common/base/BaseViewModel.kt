package com.galtelix.xmx.common.base

import androidx.lifecycle.viewModelScope
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.basic.vm.AbsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : AbsViewModel() {

    init {

        ResourceLiveData<Any>()
    }



    fun fetchResource(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Tied to viewModelScope, so the block is cancelled when this ViewModel is cleared.
        return viewModelScope.launch { block() }
    }
}
