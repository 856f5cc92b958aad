package com.galtelix.xmx.start

import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.provider.WxPayImpl
import com.galtelix.xmx.wxapi.PayCallbackHolder
import com.galtelix.xmx.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A WeChat Pay result that WXPayEntryActivity receives reaches the one who asked WxPayImpl for the payment. */
@RunWith(RobolectricTestRunner::class)
class WxPayResultTest {

    @Test
    fun thePayResultReachesThePayer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        val results = mutableListOf<String>()
        val pay = JSONObject().apply { put("orderSn", "o-1"); put("appid", "YOUR_WECHAT_APP_ID") }
        WxPayImpl().payWithWx(app, pay, { results.add("paid $it") }, { results.add("cancelled") }, { results.add("failed") })
        // no WeChat here: the request is not sent, and the payer is told so
        assertEquals(listOf("failed"), results)

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { errCode = 0 })
        assertEquals(listOf("failed", "paid o-1"), results)
        assertNull(PayCallbackHolder.callback)
    }
}
