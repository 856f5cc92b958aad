/*
 * Carries a verification-code response whose capitalized JSON keys (BizId, Code, Message,
 * RequestId) map onto camelCase properties, plus verifyCodeFrom.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class VerifyCodeBean(
    @SerializedName("BizId") val bizId: String,
    @SerializedName("Code") val code: String,
    @SerializedName("Message") val message: String,
    @SerializedName("RequestId") val requestId: String,
    @SerializedName("verifyCodeFrom") val verifyCodeFrom: String
)
