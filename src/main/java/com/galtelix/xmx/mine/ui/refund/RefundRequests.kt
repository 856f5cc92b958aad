package com.galtelix.xmx.mine.ui.refund

// Stand in for the missing refund requests of RefundsActivity: load a refund to edit (FetchShopInfo), and
// apply for a refund (SubmitRefundRequest) or a return with refund (SubmitReturnRequest) of an order; each
// posts its answer to the UserViewModel's holder.

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

/** The refund of the id with its order line; goes to shopInfo. tag is unused. */
class FetchShopInfo(private val refundId: String, private val model: UserViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() =
        model.shopInfo.postValue(ApiServices.userService.getRefundInfo(refundId).awaitResource())
}

/** A refund of the order; a count of -1 leaves refundProdCount out. The new refund's id goes to refundInfoResult. */
open class SubmitRefundRequest(
    private val type: String,
    private val refundProdCount: Int,
    private val orderId: String,
    private val isUserReceived: Boolean,
    private val refundAmount: Double,
    private val reason: String,
    private val explain: String,
    private val proofImages: List<String>,
    private val model: UserViewModel,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() {
        val json = JSONObject()
        json["type"] = type
        if (refundProdCount != -1) json["refundProdCount"] = refundProdCount
        json["isUserReceived"] = isUserReceived
        json["refundAmount"] = refundAmount
        json["reason"] = reason
        json["explain"] = explain
        if (proofImages.isNotEmpty()) json["proofImages"] = proofImages
        model.refundInfoResult.postValue(ApiServices.userService.applyRefund(orderId, json.toJsonBody()).awaitResource())
    }
}

/** A return with refund of refundProdCount items of the order; sent as SubmitRefundRequest sends it. */
class SubmitReturnRequest(
    type: String, refundProdCount: Int, orderId: String, isUserReceived: Boolean, refundAmount: Double,
    reason: String, explain: String, proofImages: List<String>, model: UserViewModel, tag: Any?
) : SubmitRefundRequest(type, refundProdCount, orderId, isUserReceived, refundAmount, reason, explain, proofImages, model, tag)
