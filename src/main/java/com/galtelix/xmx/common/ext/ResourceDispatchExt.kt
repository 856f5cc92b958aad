// Stands in for the app's missing dispatch extension of the detail pages: an API error answer goes to
// onApiError, a success without data (or any other failure) to onError, a success with data to onSuccess;
// a loading Resource calls nothing.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

fun <T> Resource<T>?.dispatch(
    onApiError: (ApiErrorData) -> Unit,
    onError: () -> Unit,
    onSuccess: (T) -> Unit
) = dispatch(onError = onApiError, onEmpty = onError, onSuccess = onSuccess)
