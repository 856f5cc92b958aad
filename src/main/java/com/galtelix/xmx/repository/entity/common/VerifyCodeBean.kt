package com.galtelix.xmx.repository.entity.common

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO

/**
 * Properties are read-only after construction; annotation keys are capitalized except
 * verifyCodeFrom.
 */
data class VerifyCodeBean(
    @OooO0OO("BizId") val bizId: String,
    @OooO0OO("Code") val code: String,
    @OooO0OO("Message") val message: String,
    @OooO0OO("RequestId") val requestId: String,
    @OooO0OO("verifyCodeFrom") val verifyCodeFrom: String
)
