// Stands in for the app's missing request helpers: toRequestBody / toJsonBody / requestBody (a JSON
// map, e.g. a fastjson JSONObject, as an okhttp JSON body) and await / awaitResource (a retrofit
// Call awaited and given back as a Resource, errors read the way ApiResponse reads them).
package com.galtelix.xmx.repository.network

import com.alibaba.fastjson.JSON
import com.galtelix.xmx.common.util.JsonUtils
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.awaitResponse

//把json对象转换为请求体
fun Map<String, *>.toRequestBody(): RequestBody =
    JSON.toJSONString(this).toRequestBody("application/json; charset=utf-8".toMediaType())

fun Map<String, *>.toJsonBody(): RequestBody = toRequestBody()

fun Map<String, *>.requestBody(): RequestBody = toRequestBody()

//请求结果转换为资源：成功（含204空数据）为SUCCESS，失败为ERROR
suspend fun <T> Call<T>.awaitResource(): Resource<T> {
    val response = try {
        awaitResponse()
    } catch (e: Exception) {
        // Transport failures carry only the throwable's message, and code stays null.
        return Resource.error(ApiErrorData(message = e.message), null)
    }
    if (response.isSuccessful) {
        return Resource.success(if (response.code() == 204) null else response.body())
    }
    val errorString: String? = response.errorBody()?.string()
    val apiErrorData: ApiErrorData = try {
        // Gson, as ApiResponse reads errors: fastjson finds no default constructor in the Kotlin class
        JsonUtils.fromJson(errorString, ApiErrorData::class.java)
            ?: throw NullPointerException("errorResponse is empty")
    } catch (e: Throwable) {
        ApiErrorData(code = response.code().toString(), message = response.message())
    }
    return Resource.error(apiErrorData, null)
}

suspend fun <T> Call<T>.await(): Resource<T> = awaitResource()

@JvmName("awaitResourceOf")
suspend fun <T> awaitResource(call: Call<T>): Resource<T> = call.awaitResource()
