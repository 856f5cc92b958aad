/*
 * Opens ShopPayActivity by its ARouter route, with a JSON string as the url extra. It then calls
 * the page's buyShopping bridge handler by reflection and waits on WebViewModel's payResult.
 * idleUntil drains the main looper in 5 ms steps for up to 15 s until its condition holds. The
 * test expects an ERROR result carrying the message that pay is unavailable.
 */
package com.galtelix.xmx.common.web.page

import android.app.Activity
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.network.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The shop's pay page, opened by its route: the page's buyShopping call asks the server, which has no pay service. */
@RunWith(RobolectricTestRunner::class)
class ShopPayActivityTest {

    /**
     * If the deadline passes, idleUntil returns quietly, and the assertion that follows is what
     * fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun buyShoppingIsAnsweredThatPayIsNotAvailable() {
        // The context holder, the app initializer and TestBackend are set up, in this order,
        // before any activity is built.
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        MainAppInitializer().init()
        TestBackend.init()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/web/shop/pay")
            .withString("url", """{"url":"https://shop.example/merchant/pay","orderId":"order-1","price":"9.90"}""").navigation(from)
        var started = shadowOf(from).nextStartedActivity
        // started keeps the first intent found, so later rounds cannot overwrite it with a null
        // once the shadow's queue has been consumed.
        idleUntil { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val page = Robolectric.buildActivity(ShopPayActivity::class.java, started).setup().get()

        // the page's bridge calls the native handler by name
        val native = shadowOf(page.getWebView()).getJavascriptInterface("WebViewJavascriptBridgeNative")
        // The callback id is empty, so the result is read from the view model rather than from
        // evaluated script.
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(native, "buyShopping", """{"payMode":"wx"}""", "")
        // The LiveData is read from the page's own WebViewModel, the one the bridge handler
        // answers into.
        val payResult = page.getViewModel<WebViewModel>().payResult
        idleUntil { payResult.value != null }
        // payResult.value!! and error!! fail the test if no result or no error arrives.
        assertEquals(Status.ERROR, payResult.value!!.status)
        assertEquals("支付服务不可用", payResult.value!!.error!!.message)
    }
}
