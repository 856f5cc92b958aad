package com.galtelix.xmx.common.base

import androidx.lifecycle.viewModelScope
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.basic.vm.AbsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.app.Application
import app.ui.base.CommonProvider

abstract class BaseViewModel : AbsViewModel() {

    /** The running Application; the popup bases set it before the model observes their lifecycle. */
    lateinit var application: Application

    /** The same Application under the name some bases use. */
    var app: Application
        get() = application
        set(value) { application = value }

    /** The shared provider, set by BaseBindingFragment when it makes the model. */
    var provider: CommonProvider? = null

    init {

        ResourceLiveData<Any>()
    }



    fun fetchResource(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Tied to viewModelScope, so the block is cancelled when this ViewModel is cleared.
        return viewModelScope.launch { block() }
    }

    /** Runs a request block (the *Request / *Task functions) in viewModelScope, as fetchResource does. */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = fetchResource(block)
}
