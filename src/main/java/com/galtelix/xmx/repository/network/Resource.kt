/*
 * Wraps a loaded value with its status and, when loading failed, the API error details.
 */
package com.galtelix.xmx.repository.network

import com.galtelix.xmx.repository.network.fetch.ApiErrorData

//封装一个资源加载状态类
data class Resource<T> constructor(
    val status: Status,
    val data:T?,
    val error: ApiErrorData?
){
    companion object{
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS,data,null)
        /**
         * Unlike success, error can still carry data next to the error details.
         */
        fun <T> error(error: ApiErrorData?, data:T?): Resource<T> = Resource(Status.ERROR,data,error)
    }
}
