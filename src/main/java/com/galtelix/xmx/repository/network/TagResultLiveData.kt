// Stands in for the app's missing TagResultLiveData: a ResourceLiveData of a list (the tags of TopicPublishViewModel).
package com.galtelix.xmx.repository.network

typealias TagResultLiveData<T> = ResourceLiveData<List<T>>
