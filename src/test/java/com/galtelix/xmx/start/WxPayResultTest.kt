/*
 * Covers two entry points of WXPayEntryActivity. In the pay test, WxPayImpl first reports a
 * failure synchronously, yet the success callback stays registered. onResp with errCode 0 then
 * delivers "paid" with the order number and clears PayCallbackHolder.callback. In the jump test, a
 * logged-in user with stored consent and no live MainActivity receives a WeChat message whose
 * messageExt carries jumpUrl. The started intents are followed from the entry to the splash, then
 * to MainActivity, which starts a page with the URL in its "url" extra.
 */
package com.galtelix.xmx.start

import android.app.Activity
import app.ui.click.data.api.TestBackend
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.common.splash.SplashActivity
import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.common.util.UserSession
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.robolectric.Shadows.shadowOf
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

/** A WeChat Pay result that WXPayEntryActivity receives reaches the one who asked WxPayImpl for the payment; a WeChat message's jumpUrl opens its page. */
@RunWith(RobolectricTestRunner::class)
class WxPayResultTest {

    @Test
    fun thePayResultReachesThePayer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        val results = mutableListOf<String>()
        val pay = JSONObject().apply { put("orderSn", "o-1"); put("appid", "YOUR_WECHAT_APP_ID") }
        // The callbacks are success with the order number, cancel and failure; each appends to
        // results, so both order and count can be checked.
        WxPayImpl().payWithWx(app, pay, { results.add("paid $it") }, { results.add("cancelled") }, { results.add("failed") })
        // no WeChat here: the request is not sent, and the payer is told so
        assertEquals(listOf("failed"), results)

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { errCode = 0 })
        assertEquals(listOf("failed", "paid o-1"), results)
        assertNull(PayCallbackHolder.callback)
    }

    @Test
    fun aJumpUrlOpensItsPageThroughTheSplash() {
        TestBackend.init()
        // A 139 prefix with eight random digits gives each run its own eleven-digit account.
        TestBackend.login("139" + (10_000_000..99_999_999).random())
        // Consent is stored up front, so the splash goes on without the consent prompt.
        UserSession.put("SP_KEY_AGREE_PRIVACY_TIME", System.currentTimeMillis())
        // the app is not running: no main screen of an earlier test is alive
        ActivityStack.getActivityList().filterIsInstance<MainActivity>().forEach { ActivityStack.instance.onActivityDestroyed(it) }
        // Waits with peek, which leaves the started intent queued, then takes it with
        // nextStartedActivity.
        val next = { from: Activity -> TestBackend.waitFor("a page started") { shadowOf(from).peekNextStartedActivity() != null }; shadowOf(from).nextStartedActivity }
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onReq(ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = """{"jumpUrl":"https://shop.example/merchant/7"}""" } })
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next(entry)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup().get()
        assertEquals("https://shop.example/merchant/7", next(main).getStringExtra("url"))
    }
}
