// Stands in for the app's missing observeData extension: observes a LiveData with the given observer for the
// owner's lifecycle, skipping null values.
package com.galtelix.xmx.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: Observer<in T>) {
    observe(owner) { value -> if (value != null) observer.onChanged(value) }
}
