/*
 * These tests open the shop web page by its route and call the page's JS bridge handlers directly,
 * checking what each handler answers or logs. Every test logs in a fresh account on the test
 * backend, launches from a plain Activity, takes the intent that the router starts, and builds the
 * page from it with Robolectric. The bridge is reached in two ways: through the native JavaScript
 * interface object, or through the handler map that BridgeWebView keeps in a private field. The
 * last test opens the other web route and checks that its page closes itself at once.
 */
package com.galtelix.xmx.common.web.page

import android.Manifest
import android.app.Activity
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.db.AppDataBase
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The shop page, opened by its route: the page's customService call reaches 7moor, which is not available here; without a url it shows the error page; each getAuctionRemind answers once, with the reminders saved then. */
@RunWith(RobolectricTestRunner::class)
class ShopWebActivityTest {

    @Test
    fun customServiceReachesTheUnavailableChat() {
        val app = RuntimeEnvironment.getApplication()
        // Only this test sets up the context holder and the app initializer. The holder gets the
        // application before the initializer runs.
        AppContextHolder.init(app)
        MainAppInitializer().init()
        TestBackend.init()
        // The prefix plus eight random digits gives an eleven-digit number that differs from run
        // to run, so each run logs in a new account.
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        // The storage permissions are granted on the application's shadow up front, so any check
        // for them during the call finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // This bare Activity only gives the router a context to start from. Its shadow records
        // every intent it starts.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/web/shop").withString("url", "https://shop.example/merchant/1").navigation(from)
        // Navigation may land only after the main looper runs, so the loop idles it every 5 ms for
        // up to 15 s. nextStartedActivity consumes the intent it returns.
        var started = shadowOf(from).nextStartedActivity
        val deadline = System.currentTimeMillis() + 15000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(from).nextStartedActivity
        }
        val page = Robolectric.buildActivity(ShopWebActivity::class.java, started).setup().get()

        // This is the object registered on the shadow WebView under the bridge's native name, the
        // Java side that page scripts call into.
        val native = shadowOf(page.requireWeb()).getJavascriptInterface("WebViewJavascriptBridgeNative")
        // It is invoked by reflection with the handler name "customService" and two empty strings.
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(native, "customService", "", "")
        // single() fails unless exactly one entry was logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("KfStartHelper").single().msg.contains("not available"))
    }

    @Test
    fun eachReminderQueryAnswersOnce() {
        TestBackend.init()
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/web/shop").withString("url", "https://shop.example/merchant/1").navigation(from)
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        TestBackend.waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(ShopWebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The handlers are read by reflection from BridgeWebView's private field, a map from
        // handler name to handler.
        @Suppress("UNCHECKED_CAST") val bridge = BridgeWebView::class.java.getDeclaredField("messageHandlers")
            .apply { isAccessible = true }.get(page.requireWeb()) as Map<String, BridgeHandler>
        val answers = mutableListOf<String>()
        bridge["getAuctionRemind"]!!.handler("{}") { answers.add(it) }
        // With nothing saved yet, the answer is the JSON empty array.
        TestBackend.waitFor("none saved") { answers == listOf("[]") }
        // The add request stores one item, "a1", at index 0.
        bridge["setAuctionRemind"]!!.handler("""{"type":"add","index":0,"datas":[{"_id":"a1","title":"拍品","images":["a.png"],
            "startTime":{"sec":1},"endTime":{"sec":2}}]}""") {}
        // The cursor is closed by use; the wait ends once exactly one auction_record row exists.
        TestBackend.waitFor("saved") { AppDataBase.database.query("SELECT * FROM auction_record", null).use { it.count } == 1 }
        bridge["getAuctionRemind"]!!.handler("{}") { answers.add(it) }
        TestBackend.waitFor("answered once more") { answers.size > 1 }
        // a page opened with a plain url that asks for its address source answers nothing and keeps running
        bridge["updateAddressSource"]!!.handler("{}") { answers.add(it) }
        // Idling five more times gives any late or duplicate answer the chance to arrive before
        // the list is checked.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        // The exact list proves each query answered once, first empty and then with "a1", and that
        // updateAddressSource added nothing.
        assertEquals(listOf("[]", "[\"a1\"]"), answers)
    }

    @Test
    fun withoutAUrlTheErrorPageShows() {
        TestBackend.init()
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No url extra is put on this route.
        ARouter.getInstance().build("/common/activity/web/shop").navigation(from)
        TestBackend.waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val started = shadowOf(from).nextStartedActivity
        val page = Robolectric.buildActivity(ShopWebActivity::class.java, started).setup().get()
        assertTrue(TestBackend.shown(page, page.getString(com.galtelix.xmx.R.string.loadsir_no_network_text)) != null)
    }

    @Test
    fun theYouzanShopSaysItIsNotAvailable() {
        TestBackend.init()
        TestBackend.login("138" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/web/youzan").navigation(from)
        TestBackend.waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(YouzanWebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // isFinishing is already true right after setup.
        assertTrue(page.isFinishing)
        TestBackend.waitFor("said so") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "有赞商城不可用" }
    }
}
