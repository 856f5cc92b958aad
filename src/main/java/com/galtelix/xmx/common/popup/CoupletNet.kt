// Stands in for the app's missing request helpers of CoupletViewModel: IdentifyApi / RelacionApi and
// identifyApi / relacionApi (the couplet requests of UserService), Resource.net (the success and failure
// callbacks of one request) and net (runs the request and calls them), with the success / failure posts of a
// resource LiveData.
package com.galtelix.xmx.common.popup

import app.ui.click.data.api.UserService
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import retrofit2.Call

typealias IdentifyApi = UserService
typealias RelacionApi = UserService

val identifyApi: IdentifyApi get() = ApiServices.userService
val relacionApi: RelacionApi get() = ApiServices.userService

/** The callbacks of one request: apiSuccess with the answer, apiFailure with the error as receiver. */
class NetCallback<T> {
    internal var onSuccess: (T) -> Unit = {}
    internal var onFailure: ApiErrorData.() -> Unit = {}

    fun apiSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun apiFailure(block: ApiErrorData.() -> Unit) {
        onFailure = block
    }
}

@Suppress("UNUSED_PARAMETER")
fun <T> Resource.Companion.net(api: Class<*>, type: Class<*>, block: NetCallback<T>.() -> Unit): NetCallback<T> =
    NetCallback<T>().apply(block)

/** Runs the call; an answer with data goes to apiSuccess, anything else to apiFailure. */
suspend fun <T> net(callback: NetCallback<T>, call: () -> Call<T>) {
    val resource = call().awaitResource()
    val data = resource.data
    if (resource.status == Status.SUCCESS && data != null) callback.onSuccess(data)
    else callback.onFailure(resource.error ?: ApiErrorData(message = "no data"))
}

fun <T> ResourceLiveData<T>.success(data: T) = postValue(Resource.success(data))

fun <T> ResourceLiveData<T>.failure(error: ApiErrorData) = postValue(Resource.error(error, null))
