// Stands in for the app's missing doOnResult / doOnSuccess / dispatchResource extensions: a Resource's error goes to onError,
// a success without data to onEmpty, a success with data to onSuccess (ResourceExt's dispatch rule).
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

fun <T> Resource<T>?.doOnResult(onError: (ApiErrorData?) -> Unit, onEmpty: () -> Unit, onSuccess: (T) -> Unit) =
    dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

fun <T> Resource<T>?.doOnSuccess(onSuccess: (T) -> Unit) = dispatch(onSuccess = onSuccess)

/** The same, with the resource first (as the tag lists call it). */
fun <T> dispatchResource(resource: Resource<T>?, onError: (ApiErrorData?) -> Unit, onEmpty: () -> Unit, onSuccess: (T) -> Unit) =
    resource.doOnResult(onError, onEmpty, onSuccess)
