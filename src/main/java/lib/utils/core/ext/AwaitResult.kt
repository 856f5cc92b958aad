// Stands in for the app's missing awaitResult: a retrofit Call awaited and given back as a Resource.
package lib.utils.core.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource
import retrofit2.Call

suspend fun <T> Call<T>.awaitResult(): Resource<T> = awaitResource()
