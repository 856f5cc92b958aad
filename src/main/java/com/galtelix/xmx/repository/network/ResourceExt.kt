// Stands in for the app's missing Resource result-handling extensions (handleResource, handleResult,
// handle, handleState, handleSuccess, handleListResult, observeResource, parseResource, parseResult).
// One rule, in dispatch(): ERROR -> onError with the ApiErrorData (an empty one if none came),
// SUCCESS with data -> onSuccess(data), SUCCESS without data (or with an empty list) -> onEmpty, LOADING -> onLoading; a
// null Resource calls nothing. The overloads only carry the parameter names the callers use; the
// `vararg byName: Unit` ones can only be called with named arguments, so positional calls always
// take the first overload.
package com.galtelix.xmx.repository.network

import com.galtelix.xmx.repository.network.fetch.ApiErrorData

//按状态分发资源
fun <T> Resource<T>?.dispatch(
    onLoading: () -> Unit = {},
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) {
    val resource = this ?: return
    when (resource.status) {
        Status.LOADING -> onLoading()
        Status.ERROR -> onError(resource.error ?: ApiErrorData())
        Status.SUCCESS -> {
            val data = resource.data
            // an empty page is no data: the list screens take the last item of every page they get
            if (data == null || data is Collection<*> && data.isEmpty()) onEmpty() else onSuccess(data)
        }
    }
}

/** A result observed untyped, read as [T]: failures (with their error) to onFail, data to onSuccess. */
@Suppress("UNCHECKED_CAST")
fun <T> Resource<*>?.toResult(onFail: (ApiErrorData?) -> Unit = {}, onSuccess: (T) -> Unit = {}) =
    (this as Resource<T>?).dispatch(onError = onFail, onSuccess = onSuccess)

/******************************handleResource********************************************/

fun <T> Resource<T>?.handleResource(
    onError: (ApiErrorData) -> Unit = {},
    onFailure: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onFailure, onSuccess = onSuccess)

fun <T> Resource<T>?.handleResource(
    vararg byName: Unit,
    onLoading: () -> Unit = {},
    error: (ApiErrorData) -> Unit = {},
    onError: (ApiErrorData) -> Unit = {},
    onFail: (ApiErrorData) -> Unit = {},
    noEmpty: () -> Unit = {},
    onEmpty: () -> Unit = {},
    onEmptyResult: () -> Unit = {},
    onComplete: () -> Unit = {},
    success: (T) -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(
    onLoading = onLoading,
    onError = { error(it); onError(it); onFail(it) },
    onEmpty = { noEmpty(); onEmpty(); onEmptyResult(); onComplete() },
    onSuccess = { success(it); onSuccess(it) }
)

//onDone放在最后：尾随lambda在成功时（有无数据）都运行
fun <T> Resource<T>?.handleResource(
    vararg byName: Unit,
    onError: (ApiErrorData) -> Unit = {},
    onSuccess: (T) -> Unit,
    onDone: () -> Unit
) = dispatch(onError = onError, onEmpty = onDone, onSuccess = { onSuccess(it); onDone() })

//资源作为第一个参数的调用形式
@JvmName("handleResourceOf")
fun <T> handleResource(
    resource: Resource<T>?,
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = resource.dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

@JvmName("handleResourceOf")
fun <T> handleResource(
    resource: Resource<T>?,
    vararg byName: Unit,
    onLoading: () -> Unit = {},
    onError: (ApiErrorData) -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = resource.dispatch(onLoading, onError, {}, onSuccess)

/******************************handleResult********************************************/

fun <T> Resource<T>?.handleResult(
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.handleResult(
    vararg byName: Unit,
    errorHandler: (ApiErrorData) -> Unit = {},
    failure: (ApiErrorData) -> Unit = {},
    successHandler: (T) -> Unit = {},
    success: (T) -> Unit = {}
) = dispatch(onError = { errorHandler(it); failure(it) }, onSuccess = { successHandler(it); success(it) })

fun <T> Resource<T>?.handleListResult(
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.handleSuccess(onSuccess: (T) -> Unit) = dispatch(onSuccess = onSuccess)

/******************************handle********************************************/

fun <T> Resource<T>?.handle(
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.handle(
    vararg byName: Unit,
    onLoading: () -> Unit = {},
    onError: (ApiErrorData) -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onLoading, onError, {}, onSuccess)

fun <T> Resource<T>?.handle(
    vararg byName: Unit,
    error: (ApiErrorData) -> Unit = {},
    errorCallback: (ApiErrorData) -> Unit = {},
    doOnError: (ApiErrorData) -> Unit = {},
    doOnEmpty: () -> Unit = {},
    success: (T) -> Unit = {},
    dataCallback: (T) -> Unit = {},
    doOnSuccess: (T) -> Unit = {}
) = dispatch(
    onError = { error(it); errorCallback(it); doOnError(it) },
    onEmpty = doOnEmpty,
    onSuccess = { success(it); dataCallback(it); doOnSuccess(it) }
)

fun <T> Resource<T>?.handleState(
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.handleState(
    vararg byName: Unit,
    errorAction: (ApiErrorData) -> Unit = {},
    successAction: (T) -> Unit = {}
) = dispatch(onError = errorAction, onSuccess = successAction)

/******************************observe / parse********************************************/

fun <T> Resource<T>?.observeResource(
    onError: (ApiErrorData) -> Unit = {},
    onLoading: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onLoading = onLoading, onError = onError, onSuccess = onSuccess)

@JvmName("observeResourceOf")
fun <T> observeResource(
    resource: Resource<T>?,
    onError: (ApiErrorData) -> Unit = {},
    onLoading: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = resource.dispatch(onLoading = onLoading, onError = onError, onSuccess = onSuccess)

fun <T> Resource<T>?.parseResource(
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

@JvmName("parseResourceOf")
fun <T> parseResource(
    resource: Resource<T>?,
    onError: (ApiErrorData) -> Unit = {},
    onEmpty: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = resource.dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.parseResult(
    onError: (ApiErrorData) -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = onError, onSuccess = onSuccess)

/** A list result: ERROR -> onError, SUCCESS with no or an empty list -> onEmpty, else onSuccess(list). */
fun <T> parseList(resource: Resource<List<T>>?, onError: (ApiErrorData) -> Unit = {}, onEmpty: () -> Unit = {}, onSuccess: (List<T>) -> Unit = {}) =
    resource.dispatch(onError = onError, onEmpty = onEmpty, onSuccess = { if (it.isEmpty()) onEmpty() else onSuccess(it) })

/** Only the error of a result: ERROR -> onError. */
fun <T> Resource<T>?.handleError(onError: (ApiErrorData) -> Unit) = dispatch(onError = onError)

/** Named actions only: ERROR -> errorAction, SUCCESS without data -> emptyAction, else successAction(data). */
fun <T> Resource<T>?.handleStateWithEmpty(
    vararg byName: Unit,
    errorAction: (ApiErrorData) -> Unit = {},
    emptyAction: () -> Unit = {},
    successAction: (T) -> Unit = {}
) = dispatch(onError = errorAction, onEmpty = emptyAction, onSuccess = successAction)

/** handleResultAction under the names the unboxing feedback screen uses. */
fun <T> Resource<T>?.handleIconVisibility(onError: (ApiErrorData?) -> Unit = {}, onSuccess: (T) -> Unit = {}) =
    dispatch(onError = onError, onSuccess = onSuccess)

/** ERROR -> onFailCallback(the error), SUCCESS with data -> onSuccessCallback(data). */
fun <T> Resource<T>?.handleResultAction(onFailCallback: (ApiErrorData?) -> Unit = {}, onSuccessCallback: (T) -> Unit = {}) =
    dispatch(onError = onFailCallback, onSuccess = onSuccessCallback)

/** Named actions only: ERROR -> apiErrorHandler, SUCCESS without data or with an empty list -> loadingStopCallback, else onSuccess. */
fun <T> Resource<T>?.handleResult(
    vararg byName: Unit,
    apiErrorHandler: (ApiErrorData) -> Unit = {},
    loadingStopCallback: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) = dispatch(onError = apiErrorHandler, onEmpty = loadingStopCallback,
    onSuccess = { if (it is List<*> && it.isEmpty()) loadingStopCallback() else onSuccess(it) })
