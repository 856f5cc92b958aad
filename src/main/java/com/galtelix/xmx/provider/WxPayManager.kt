// Stands in for the app's missing WxPayManager (imported as app.base.core.pay.wechat.WxPayManager): the
// payment under way, its order number and who waits for its result. WXPayEntryActivity reports the result
// through PayCallbackHolder, which these two fill.
package com.galtelix.xmx.provider

import com.galtelix.xmx.wxapi.PayCallbackHolder

object WxPayManager {

    /** Waits for the result of the payment under way; each payment replaces it. */
    var listener: WxPayListener? = null
        set(value) {
            field = value
            PayCallbackHolder.callback = value?.let { listener ->
                object : PayCallbackHolder.PayCallback {
                    override fun onSuccess(payData: String?) = listener.onSuccess(payData)

                    override fun onCancel() = listener.onCancel()

                    override fun onFailure(message: String) = listener.onFail(message)
                }
            }
        }

    /** The order number of the payment under way. */
    var orderSn: String? = null
        set(value) {
            field = value
            PayCallbackHolder.payData = value
        }
}
