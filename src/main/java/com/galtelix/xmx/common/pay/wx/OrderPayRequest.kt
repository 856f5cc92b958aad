// Stands in for the app's missing OrderPayRequest of ShopPayActivity: asks the server for the WeChat pay
// parameters of an order and posts them to the page's payResult; tag is unused.
package com.galtelix.xmx.common.pay.wx

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.web.page.WebViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

class OrderPayRequest(
    private val orderId: String,
    private val viewModel: WebViewModel,
    private val tag: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.payResult.postValue(ApiServices.userService.orderPay(orderId).awaitResource())
}
