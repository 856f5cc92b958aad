// Stands in for the app's missing observeLiveData extension (BaseActivity observes its ViewModel's
// state flags with it).
package com.galtelix.xmx.repository.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes while owner is at least STARTED; removed when owner is destroyed. */
fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
