package com.galtelix.xmx.repository.network.fetch

/**
 * 错误返回
 */
data class ApiErrorData(
    var code: String? = null,
    var message: String? = null,
    var destroyCode: String? = null
)
