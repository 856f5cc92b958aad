/*
 * Turns a Retrofit Call into a suspending result: awaitResponse suspends the coroutine and
 * enqueues the call, and ResponseCallback resumes it once with an ApiResponse subtype. Transport
 * failures and non-2xx replies become ApiErrorResponse. A success with no body or with status 204
 * becomes ApiEmptyResponse, and any other success becomes ApiSuccessResponse.
 */
package com.galtelix.xmx.repository.network.fetch

import com.galtelix.xmx.common.util.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 内部网络请求响应类
 */
sealed class ApiResponse<T> {
    companion object {
        //构造一个接口协调回调的 异步转同步
        suspend fun <T> awaitResponse(call: Call<T>): ApiResponse<T> {
            //suspendCoroutine挂起当前协程，取消当前协程使用的线程，拿出当前协程的COntiniuaation对象
            return suspendCoroutine { continuation ->
                call.enqueue(ResponseCallback(continuation))
            }
        }
        //构造自定义的接口回调
        class ResponseCallback<T>(private val continuation: Continuation<ApiResponse<T>>) : Callback<T> {

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Only the throwable's message is kept, so code and destroyCode stay null for
                // network failures.
                continuation.resume(ApiErrorResponse(ApiErrorData(message = t.message)))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    //data为null（204）数据表示的是empty空数据，但是响应式成功了的，所以的同一封装
                    continuation.resume(if (data == null || response.code()==204) {
                        ApiEmptyResponse()
                    } else {
                        ApiSuccessResponse(data)
                    })
                } else {
                    val errorString: String? = response.errorBody()?.string()
                    val apiErrorData: ApiErrorData = try {
                        if (errorString.isNullOrEmpty()){
                            // Throwing here sends an empty error body to the same fallback as
                            // unparsable JSON.
                            throw NullPointerException("errorResponse is empty")
                        }
                        JsonUtils.fromJson<ApiErrorData>(errorString, ApiErrorData::class.java)!!
                    } catch (e: Throwable) {
                        // For example, a 500 whose body cannot be parsed yields code "500" with
                        // the HTTP reason phrase as its message.
                        ApiErrorData(code = response.code().toString(), message = response.message())
                    }
                    continuation.resume(ApiErrorResponse(apiErrorData))
                }
            }
        }
    }
}
