// Stands in for the app's missing MessageLiveData: a LiveData of a list result (BoothPublishViewModel's
// messageResult, the booth tags that BoothTagForPostFetcher posts).
package lib.app.main.common.arch.livedata

import com.galtelix.xmx.repository.network.ResourceLiveData

typealias MessageLiveData<T> = ResourceLiveData<List<T>>
