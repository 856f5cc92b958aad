/*
 * Drives the JavaScript bridge of the web pages from Kotlin. open starts a page through ARouter
 * and builds it from the started intent. call invokes the bridge object's send method by
 * reflection with a handler name, JSON data and a callback id, then returns the last script
 * evaluated on the web view. The first test uses GameWebActivity's getUserInfo and doTask
 * handlers. The second loads WebFragment inside LoadFragmentActivity and checks the task row
 * TestBackend holds afterwards.
 */
package com.galtelix.xmx.common.web.page

import android.app.Activity
import android.os.Bundle
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.LoadFragmentActivity
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.prod.ui.prod.ProdActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The game page by its route (logged in): getUserInfo answers the user, doTask opens the task's page. The web
 * page in the app's fragment host: doTask reports the task, whose reward the server counts to be received.
 */
@RunWith(RobolectricTestRunner::class)
class GameWebActivityTest {

    /**
     * extras are attached to the route unchanged and default to an empty Bundle.
     */
    private fun <T : Activity> open(path: String, page: Class<T>, extras: Bundle = Bundle()): T {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build(path).with(extras).navigation(from)
        waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(page, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** Calls the page's handler as its JS does; answers what the page is sent back. */
    private fun call(web: XmxWebView, handler: String, data: String): String {
        // The object registered under WebViewJavascriptBridgeNative comes from the shadow. Its
        // class is not referenced, so send is found by name and made accessible before it is
        // invoked.
        val native = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative")
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(native, handler, data, "cb_1")
        // The answer is the last evaluated script; if the handler has not replied yet, this is
        // whatever ran before.
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun gamePageAnswersTheUserAndDoesTasks() {
        TestBackend.init()
        // Kept so the getUserInfo answer can be matched against this user's id.
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        val page = open("/common/activity/web/game", GameWebActivity::class.java)

        assertTrue(call(page.webView, "getUserInfo", "{}").contains(me.id))
        // The doTask answer is ignored here; the check is which page it opens, ProdActivity for
        // routeName prod.
        call(page.webView, "doTask", """{"type":"browse","routeName":"prod","routeId":"p1"}""")
        waitFor("task page opened") { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(ProdActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun webFragmentReportsTheTask() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        // A random type keeps this run's task row and report apart from others in the shared
        // tables.
        val type = "browse_" + (1..1_000_000).random()
        // toCompleteCount 2 with 5 per count: after one report, toReceiveRewordWeight is expected
        // to read 5.
        TestBackend.seed("task", """{"supType":"$type","title":"浏览商品","types":["$type"],"toCompleteCount":2,
            "rewardDogFoodWeightPerCount":5,"buttonNormalTitle":"去浏览"}""")
        // The host gets the fragment route in path and the fragment's own arguments, here its url,
        // in the nested bundle.
        val host = open("/common/activity/load/fragment", LoadFragmentActivity::class.java, Bundle().apply {
            putString("path", "/common/fragment/web")
            putParcelable("bundle", Bundle().apply { putString("url", "https://site.example/h5/game") })
        })
        waitFor("fragment shown") { host.supportFragmentManager.fragments.any { it is WebFragment } }
        // Takes the first WebFragment found, whose web view receives the bridge call.
        val web = (host.supportFragmentManager.fragments.first { it is WebFragment } as WebFragment).getWebView()

        call(web, "doTask", """{"type":"$type","routeName":"prod","routeId":"p1"}""")
        // Rereads the task table on every call and parses it as a JSON array. single picks the one
        // row with this supType and throws if none or more than one match.
        val task = { JSONArray(TestBackend.table("task")).let { a -> (0 until a.length()).map(a::getJSONObject) }.single { it.optString("supType") == type } }
        waitFor("reward counted") { task().optInt("toReceiveRewordWeight") == 5 }
        // The report itself must also be recorded in task_report under this type.
        assertTrue(TestBackend.table("task_report").contains(type))
    }
}
