package com.galtelix.xmx.common.util

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource
import retrofit2.Call

/**
 * Stands in for the app's missing ApiLoader: a loader gives its retrofit Call, may supply a cached
 * value, and checks the items it gets; execute() runs it and gives a Resource.
 */
abstract class ApiLoader<T> {

    abstract fun createRequest(): Call<T>

    //成功拿到数据后的检查
    abstract fun validateItems(item: T)

    //是否需要请求网络，data为缓存数据
    abstract fun shouldFetch(data: T?): Boolean

    abstract fun loadCache(): Any?

    companion object {
        /**
         * A cached value is used only when shouldFetch says no; otherwise the call is made and the
         * returned data, if any, goes through validateItems.
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> execute(loader: ApiLoader<T>): Resource<T> {
            val cache = loader.loadCache() as T?
            if (cache != null && !loader.shouldFetch(cache)) {
                return Resource.success(cache)
            }
            val resource = loader.createRequest().awaitResource()
            resource.data?.let { loader.validateItems(it) }
            return resource
        }
    }
}
