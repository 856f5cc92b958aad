// Stands in for the app's missing StateLiveData: the circle view model's list results, a Resource of a list
// (the screens read them as Resource<List<T>>).
package com.galtelix.xmx.circle.ui

import com.galtelix.xmx.repository.network.ResourceLiveData

typealias StateLiveData<T> = ResourceLiveData<List<T>>
