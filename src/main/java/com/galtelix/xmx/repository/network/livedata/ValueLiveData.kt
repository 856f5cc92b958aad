// Stands in for the app's missing ValueLiveData: a MutableLiveData of a Resource holding a list of T.
package com.galtelix.xmx.repository.network.livedata

import androidx.lifecycle.MutableLiveData
import com.galtelix.xmx.repository.network.Resource

open class ValueLiveData<T> : MutableLiveData<Resource<List<T>>>()
