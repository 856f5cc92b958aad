package com.galtelix.xmx.common.base

import retrofit2.Call

/**
 * Stands in for the app's missing BaseRequest: one API request as RequestExecutor runs it. The
 * request gives its retrofit Call, says whether a returned item is valid, and is handed each valid
 * item; getCacheKey is the key of a cached answer (null for none).
 */
abstract class BaseRequest<T> {

    abstract fun createCall(): Call<T>

    abstract fun getCacheKey(): Any?

    abstract fun onItem(item: T)

    abstract fun isItemValid(item: T?): Boolean
}
