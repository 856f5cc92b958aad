// Stands in for the app's missing WxPayListener (imported as app.base.core.pay.wechat.WxPayListener): how a
// WeChat Pay result is reported to the one who asked for the payment.
package com.galtelix.xmx.provider

interface WxPayListener {

    fun onSuccess(message: String?)

    fun onFail(message: String)

    fun onCancel()
}
