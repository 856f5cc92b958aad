// Stands in for the app's missing doOnResult / doOnSuccess extensions: a Resource's error goes to onError,
// a success without data to onEmpty, a success with data to onSuccess (ResourceExt's dispatch rule).
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

fun <T> Resource<T>?.doOnResult(onError: (ApiErrorData?) -> Unit, onEmpty: () -> Unit, onSuccess: (T) -> Unit) =
    dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.doOnSuccess(onSuccess: (T) -> Unit) = dispatch(onSuccess = onSuccess)

/** A result whose data type the caller names: an error (its ApiErrorData) to onFail, data to onSuccess. */
@Suppress("UNCHECKED_CAST")
fun <T> Resource<*>?.toResult(onFail: (ApiErrorData?) -> Unit, onSuccess: (T) -> Unit) =
    (this as Resource<T>?).dispatch(onError = onFail, onSuccess = onSuccess)
