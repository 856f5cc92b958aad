// Stands in for the app's missing MutableResource / MutableListResource: the mine view models' result
// LiveData, a Resource of one bean or of a list (the same family as ResourceLiveData).
package com.galtelix.xmx.mine.ui

import com.galtelix.xmx.repository.network.ResourceLiveData

typealias MutableResource<T> = ResourceLiveData<T>

typealias MutableListResource<T> = ResourceLiveData<List<T>>
