// Stands in for the app's missing WeChat Pay callbacks of ShopPayActivity (WxPaySuccessListener,
// WxPayFailListener, WxPayCancelListener), in the order WxPayService.payWithWx takes them: paid, cancelled, failed.
package com.galtelix.xmx.common.pay.wx

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.web.page.ShopPayActivity

/** Paid: the page is told to show its paid state. */
class WxPaySuccessListener(private val activity: ShopPayActivity) : (String?) -> Unit {
    override fun invoke(orderSn: String?) = activity.getWebView().refreshData()
}

/** Cancelled by the user. */
object WxPayFailListener : () -> Unit {
    override fun invoke() = ToastUtils.showShort("已取消支付")
}

/** Not sent or failed: the reason. */
object WxPayCancelListener : (String) -> Unit {
    override fun invoke(message: String) = ToastUtils.showShort(message)
}
