// Stands in for the app's missing dispatch of UserNeedFragment: an error answer from the server goes to
// onApiError, a success without data to onError, a success with data to onSuccess.
package core.ui.kit.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

fun <T> Resource<T>?.dispatch(onApiError: (ApiErrorData) -> Unit, onError: () -> Unit, onSuccess: (T) -> Unit) {
    val resource = this ?: return
    val data = resource.data
    when {
        resource.status == Status.ERROR -> onApiError(resource.error ?: ApiErrorData())
        resource.status == Status.SUCCESS && data == null -> onError()
        data != null -> onSuccess(data)
    }
}
