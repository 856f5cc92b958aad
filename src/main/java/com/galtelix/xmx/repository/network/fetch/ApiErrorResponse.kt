package com.galtelix.xmx.repository.network.fetch

//接口返回错误
data class ApiErrorResponse<T>(val error: ApiErrorData) : ApiResponse<T>()
