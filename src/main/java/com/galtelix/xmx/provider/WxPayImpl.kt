/*
 * Starts a WeChat Pay request from a JSON order and reports the outcome through three
 * caller-supplied callbacks. payWithWx wraps the callbacks in a PayCallbacks, stores it and the
 * order number on WxPayManager, copies the signed order fields into a PayReq and sends it.
 * PayCallbacks forwards each WxPayListener method to the matching lambda.
 */
package com.galtelix.xmx.provider

import com.galtelix.xmx.provider.WxPayListener
import com.galtelix.xmx.provider.WxPayManager

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galtelix.xmx.common.provider.WxPayService

@Route(path = "/app/service/wx/pay")
class WxPayImpl: WxPayService {

    override fun init(context: Context) {
    }

    override fun payWithWx(
        context: Context,
        payJson: JSONObject,
        paySuccess: (String?) -> Unit,
        payCancel: () -> Unit,
        payFail: (String) -> Unit
    ) {
        // Within this method only onFail is ever called; onSuccess and onCancel are reachable only
        // through the copy stored on WxPayManager.
        val listener = PayCallbacks(
            paySuccess, payFail, payCancel
        )

        // Set before sending, so it is in place before any result comes back; each call replaces
        // any earlier listener and order number.
        WxPayManager.listener = listener

        WxPayManager.orderSn = payJson.getString("orderSn")

        val req = PayReq()

        req.appId = payJson.getString("appid")

        req.nonceStr = payJson.getString("noncestr")

        req.partnerId = payJson.getString("partnerid")

        req.prepayId = payJson.getString("prepayid")

        req.packageValue = payJson.getString("package")

        req.timeStamp = payJson.getString("timestamp")

        req.sign = payJson.getString("sign")

        try {
            // A false return from sendReq and any thrown exception both end in onFail, each with
            // its own message; a key missing from payJson leaves that PayReq field null rather
            // than throwing.
            if (!WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req)) {

                listener.onFail("调用微信失败，请先打开微信或尝试其他支付方式~")

            }
        }catch (e: Exception){
            listener.onFail("调用微信发生异常，请稍后重试~")
            e.printStackTrace()
        }
    }

    class PayCallbacks(
        private val paySuccess: (String?) -> Unit,
        private val payFail: (String) -> Unit,
        private val payCancel: () -> Unit,
    ): WxPayListener{

        override fun onSuccess(message: String?) {
            paySuccess.invoke(message)
        }

        override fun onFail(message: String) {
            payFail.invoke(message)
        }

        override fun onCancel()  {
            payCancel.invoke()
        }

    }

}
