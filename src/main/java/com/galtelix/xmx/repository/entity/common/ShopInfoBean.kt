package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * An existing refund request, as the refund page refills its form from it: reason, explanation,
 * amount, proof images and the order line it is for.
 */
data class ShopInfoBean(
    @SerializedName("id") var id: String = "",
    @SerializedName("reason") var reason: String = "",
    @SerializedName("explain") var explain: String = "",
    @SerializedName("refundAmount") var refundAmount: String = "",
    @SerializedName("proofImages") var proofImages: List<String> = emptyList(),
    @SerializedName("orderProd") var orderProd: OrderProd = OrderProd()
) {
    /** The order line: how many were bought, the unit price and the amount paid. */
    data class OrderProd(
        @SerializedName("prodCount") var prodCount: Int = 0,
        @SerializedName("prodPrice") var prodPrice: String = "0",
        @SerializedName("payAmount") var payAmount: Double = 0.0
    )
}
