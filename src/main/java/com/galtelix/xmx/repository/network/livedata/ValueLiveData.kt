// Stands in for the app's missing ValueLiveData: a MutableLiveData holding a plain value (no Resource).
package com.galtelix.xmx.repository.network.livedata

import androidx.lifecycle.MutableLiveData

open class ValueLiveData<T> : MutableLiveData<T>()
