/*
 * Hosts a shop payment page in a web view, opened through the route /common/activity/web/shop/pay.
 * Its url extra must be a JSON string that carries the page url, the order id and the price, and
 * the page is loaded from that url. The page's JS drives the payment. Its buyShopping call records
 * the pay mode and launches an order payment request. The view model's payResult then hands the
 * returned object to WxPayService. When payOrderResult reports a trade_state of SUCCESS, the order
 * details go back to the page through its paySuccess handler.
 */
package com.galtelix.xmx.common.web.page

import com.galtelix.xmx.common.ext.getAppContext
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.isJson as isJsonString
import com.galtelix.xmx.common.ext.routeTo
import com.galtelix.xmx.common.web.page.BundleHelper
import com.galtelix.xmx.common.databinding.CommonActivityWebShopBinding
import com.galtelix.xmx.common.pay.wx.OrderPayRequest
import com.galtelix.xmx.common.pay.wx.WxPayCancelListener
import com.galtelix.xmx.common.pay.wx.WxPayFailListener
import com.galtelix.xmx.common.pay.wx.WxPaySuccessListener
import com.galtelix.xmx.common.util.LoginChecker
import com.galtelix.xmx.common.web.base.BaseWebActivity

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.provider.WxPayService
import com.umeng.analytics.MobclickAgent

@Route(path = "/common/activity/web/shop/pay")
class ShopPayActivity : BaseWebActivity<CommonActivityWebShopBinding, WebViewModel>() {
    /**
     * Page to load, taken from the url field of the JSON extra; if it is still empty when initView
     * runs, the error view is shown.
     */
    private var payUrl: String = ""
    private var orderId: String = ""
    /**
     * Set by the page's buyShopping call and echoed back in paySuccess.
     */
    private var payMode: String? = null
    private var orderSn: String? = null
    /**
     * Taken from the price field; returned to the page by the payAmount handler and in paySuccess.
     */
    private var payAmount: String? = ""

    /**
     * Filled by the autowiring class from the service registered under this path; while it is
     * null, payWithWx is skipped.
     */
    @Autowired(name = "/app/service/wx/pay")
    @JvmField
    var wxPayService: WxPayService? = null

    /**
     * Holds a JSON string rather than a plain url; initBundle parses it.
     */
    @Autowired(name = "url")
    @JvmField
    var mOrderInfoUrl: String? = ""

    /**
     * The web view is placed in the binding's rlWebContainer.
     */
    override fun getContainer(): ViewGroup {
        return (mBinding as CommonActivityWebShopBinding).rlWebContainer
    }

    override fun getLayoutId(): Int = R.layout.common_activity_web_shop

    override fun createViewModel(): AbsViewModel {
        return viewModels<WebViewModel>().value
    }

    override fun initListener() {

    }

    override fun initBundle(savedInstanceState: Bundle?) {
        // A non-JSON extra closes the activity with an error toast instead of loading anything.
        if (isJsonString(mOrderInfoUrl)) {
            val json = JSON.parseObject(mOrderInfoUrl)
            payUrl = json.getString("url")
            orderId = json.getString("orderId")
            payAmount = json.getString("price")
        } else {
            ToastUtils.showShort("出现错误！")
            finish()
        }
    }

    override fun initObserver() {
        (getViewModel() as WebViewModel).payResult.observe(this, Observer {
            // The first block shows a retry toast; the last block passes the received object, with
            // the activity and the three listeners, to payWithWx.
            it.handleResult({
                ToastUtils.showShort("订单异常，请稍后重试~")
            }) {
                it.run {
                    wxPayService?.payWithWx(
                        this@ShopPayActivity,
                        this,
                        WxPaySuccessListener(this@ShopPayActivity),
                        WxPayFailListener,
                        WxPayCancelListener
                    )
                }
            }
        })

        (getViewModel() as WebViewModel).payOrderResult.observe(this, Observer {
            it.handleResult({
                ToastUtils.showShort("支付结果查询失败，请稍后重试~")
            }, {
            }, {
                it.run {
                    // Only a SUCCESS trade_state notifies the page; any other state is dropped
                    // without feedback.
                    if ("SUCCESS" == getString("trade_state")) {
                        val jsonObject = JSONObject()
                        jsonObject.put("payAmount", payAmount)
                        jsonObject.put("payMode", payMode)
                        jsonObject.put("orderSn", orderSn)
                        jsonObject.put("orderId", orderId)
                        // The page's paySuccess handler gets payAmount, payMode, orderSn and
                        // orderId as one JSON string; its reply is only logged.
                        getWebView().callHandler("paySuccess", jsonObject.toJSONString()) {
                            Log.d("paySuccess", "state")
                        }
                    }
                }
            })
        })
    }

    override fun initRequest() {

    }

    override fun registerJsBridges() {
        getWebView().registerHandler("getMerchantInfo") { data, function ->
            val jsonObject = JSONObject()
            // The page receives a JSON object whose version is 2.
            jsonObject.put("version", 2)
            function?.onCallBack(jsonObject.toJSONString())
        }
        // Replies with the raw price string, and sends no reply at all when payAmount is null.
        getWebView().registerHandler("payAmount") { data, function ->
            payAmount?.let { function?.onCallBack(it) }
        }
        // Reads payMode from the page's JSON and starts the payment request for orderId when a
        // mode is present; the reply is success either way.
        getWebView().registerHandler("buyShopping") { data, function ->
            payMode = JSON.parseObject(data).getString("payMode")
            if (payMode != null && orderId != null) {
                val model = getViewModel() as WebViewModel
                model.launchRequest(OrderPayRequest(orderId, model, null))
            }
            function?.onCallBack("success")
        }
        getWebView().registerHandler("onBack") { data, function ->
            //返回
            finish()
        }
        // Opens the main home route, then closes this page.
        getWebView().registerHandler("backHomeShop") { data, function ->
            //返回
            routeTo("/home/activity/main")
            finish()
        }
        // Opens another shop web page with the given data as its url extra; a null payload does
        // nothing.
        getWebView().registerHandler("getUrl") { data, function ->
            //跳转
            data?.let {
                routeTo("/common/activity/web/shop", BundleHelper.stringBundle("url", data))
            }
        }
        // Answers only when LoginChecker.checkLogin passes; otherwise the page gets no reply.
        getWebView().registerHandler("getUserInfo") { data, function ->
            if (LoginChecker.checkLogin(this, true) && getWebView().getUserInfo().toJSONString() != null) {
                function?.onCallBack(getWebView().getUserInfo().toJSONString())
            }
        }
        // Forwards only the merchant_paySuccess_click event, with its attributes string, to
        // MobclickAgent; other event ids and null data are dropped.
        getWebView().registerHandler("UMAnalyticsMobClick") { data, function ->
            if (data != null) {
                val params = JSON.parseObject(data).getString("eventId")
                val s = JSON.parseObject(data).getString("attributes")
                if (null != params) {
                    if ("merchant_paySuccess_click" == params) {
                        MobclickAgent.onEvent(
                            this,
                            "merchant_paySuccess_click",
                            s
                        )
                    }
                }
            }
        }
    }

    /**
     * The web view is added to the container before any use; an empty payUrl shows the error view
     * instead of loading.
     */
    override fun initView() {
        addWebView((mBinding as CommonActivityWebShopBinding).rlWebContainer)
        if (payUrl.isNullOrEmpty()) showErrorView()
        else {
            getWebView().loadUrl(payUrl)
            // Each load reports xmx_click_web_url with the web view's url and this class's simple
            // name.
            val eventId = "click_web_url"
            val map = hashMapOf(
                "url" to getWebView().url.toString(),
                "page" to ShopPayActivity::class.java.simpleName
            )
            if (map.isNotEmpty()) {
                MobclickAgent.onEvent(getAppContext(), "xmx_$eventId", map)
            } else {
                MobclickAgent.onEvent(getAppContext(), "xmx_$eventId")
            }
        }
    }

    /**
     * Calls refreshData on the web view every time the activity resumes, including the first time.
     */
    override fun onResume() {
        super.onResume()
        getWebView().refreshData()
    }

}
