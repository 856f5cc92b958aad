// Stands in for the app's missing PayCallbackHolder (imported as app.ui.click.pay.callback.PayCallbackHolder):
// who waits for the WeChat Pay result that WXPayEntryActivity receives, and the data of the payment under way.
// WxPayManager fills it when a payment starts.
package com.galtelix.xmx.wxapi

object PayCallbackHolder {

    interface PayCallback {
        fun onSuccess(payData: String?)

        fun onCancel()

        fun onFailure(message: String)
    }

    @JvmField
    var callback: PayCallback? = null

    @JvmField
    var payData: String? = null
}
