package com.galtelix.xmx.repository.network.fetch

/**
 * 成功数据
 */
data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
