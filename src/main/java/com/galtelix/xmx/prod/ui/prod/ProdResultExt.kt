// Stands in for the missing helpers of the product detail: dispatchResult (a result with only an error
// and a success branch) and isNotBlankText.
package com.galtelix.xmx.prod.ui.prod

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

fun <T> Resource<T>?.dispatchResult(onError: (ApiErrorData) -> Unit = {}, onSuccess: (T) -> Unit) =
    dispatch(onError = onError, onSuccess = onSuccess)

/** True for a string with at least one non-blank character. */
fun String?.isNotBlankText(): Boolean = !this.isNullOrBlank()
