// Stands in for the app's missing CallAdapterFactory: a suspend service method declared to return
// ApiResponse<T> gets its answer read the way ApiResponse.ResponseCallback reads it (success, 204/empty,
// error body as ApiErrorData, transport failure), never as an exception. Other return types (Call<T>)
// are left to retrofit's own adapters.
package app.ui.click.data.network.adapter

import com.galtelix.xmx.repository.network.fetch.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Retrofit asks each registered factory in turn, and a null from get passes the method on to the
 * next factory, so only the ApiResponse case is taken here.
 */
class CallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // For a suspend method, Retrofit asks for Call<ReturnType>, so a raw Call or any other
        // wrapper returns null here.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val inner = getParameterUpperBound(0, returnType)
        // Worked case: Call<ApiResponse<User>> gives inner ApiResponse<User> and bodyType User,
        // while Call<User> stops here with null.
        if (getRawType(inner) != ApiResponse::class.java || inner !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, inner)
        return object : CallAdapter<Any, Call<ApiResponse<Any>>> {
            // The converter decodes the HTTP body into bodyType, not into ApiResponse, so the
            // wrapping happens only after conversion.
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResponse<Any>> = ApiResponseCall(call)
        }
    }

    //把原始Call的结果转换成ApiResponse，始终以成功回调交付
    private class ApiResponseCall<T>(private val delegate: Call<T>) : Call<ApiResponse<T>> {

        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            // self is captured so the caller's callback is handed this wrapper rather than the
            // delegate.
            val self = this
            delegate.enqueue(ApiResponse.Companion.ResponseCallback(object : Continuation<ApiResponse<T>> {
                override val context: CoroutineContext = EmptyCoroutineContext
                override fun resumeWith(result: Result<ApiResponse<T>>) {
                    // Whatever ResponseCallback produces is delivered through onResponse, and this
                    // wrapper never calls onFailure itself.
                    callback.onResponse(self, Response.success(result.getOrThrow()))
                }
            }))
        }

        /**
         * Only the enqueue path, the one suspend calls take, is supported.
         */
        override fun execute(): Response<ApiResponse<T>> = throw UnsupportedOperationException("suspend only")
        /**
         * The clone wraps a clone of the delegate, so the copy also yields ApiResponse.
         */
        override fun clone(): Call<ApiResponse<T>> = ApiResponseCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
