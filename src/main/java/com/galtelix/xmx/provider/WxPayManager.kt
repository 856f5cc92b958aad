// Stands in for the app's missing WxPayManager (imported as app.base.core.pay.wechat.WxPayManager): the
// payment under way, its order number and who waits for its result.
package com.galtelix.xmx.provider

object WxPayManager {

    /** Waits for the result of the payment under way; each payment replaces it. */
    var listener: WxPayListener? = null

    /** The order number of the payment under way. */
    var orderSn: String? = null
}
