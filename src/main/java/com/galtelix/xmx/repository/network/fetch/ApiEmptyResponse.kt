package com.galtelix.xmx.repository.network.fetch

/**
 * 空数据
 * 比如204，这类响应，body为null，不能解析
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
