package app.ui.click.data.api

import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.ResourceLiveData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import xmx.server.XmxServer

/**
 * One stand-in server for the test JVM; ApiServices reads the base URL once, so every test points the app
 * at this same server before the first call. Tests log in through the server's own API shortcuts below.
 */
object TestBackend {

    val server: XmxServer by lazy { XmxServer.start(0).also { AppConfig.setBaseUrl(it.baseUrl()) } }

    fun init() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        server
    }

    /** POSTs JSON records into a table through the server's seed API; answers the raw JSON of the ids. */
    fun seed(table: String, json: String): String = OkHttpClient().newCall(
        Request.Builder().url(server.baseUrl() + "_server/seed/" + table)
            .post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.body!!.string() }

    /** The records of a table as the server's own API lists them (JSON). */
    fun table(table: String): String =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "_server/table/" + table).build())
            .execute().use { it.body!!.string() }

    /** Whether the first picture of the table's record that holds text answers where the app loads it from (AppConfig.fileUrl() + its name). */
    fun pictureAnswers(table: String, text: String): Boolean {
        val records = org.json.JSONArray(table(table)).let { a -> (0 until a.length()).map(a::getJSONObject) }
        val url = AppConfig.fileUrl() + records.first { it.toString().contains(text) }.getJSONArray("images").getString(0)
        return OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code == 200 }
    }

    /** Logs a phone in with its SMS code, through the app's own request code, and keeps the session. */
    fun login(phone: String): UserInfoBean {
        val body = """{"phoneNumber":"$phone"}""".toRequestBody("application/json".toMediaType())
        app.request.user.VerifyCodeRequest(body).createCall().execute()
        val login = """{"phoneNumber":"$phone","verifyCode":"${server.smsCode(phone)}"}"""
        val user = app.request.user.UserInfoRequest(login.toRequestBody("application/json".toMediaType()))
            .createCall().execute().body()!!
        UserSession.saveUserInfo(user)
        return user
    }

    /** Idles the main looper (where view models and screens get their answers) until done holds, or 5 s pass. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertTrue(what, done())
    }

    /** The view of the page (popups included) that shows the text, once the page is laid out at a phone's size. */
    fun shown(page: android.app.Activity, text: String): android.view.View? {
        val size = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
        page.window.decorView.run { measure(size(1080), size(1920)); layout(0, 0, 1080, 1920) }
        return findText(page.window.decorView, text)
    }

    /** Where the view is on its page laid out at the default screen size; fails unless it shows whole there (not cut by the screen or a parent), with a size. */
    fun placed(view: android.view.View): android.graphics.Rect {
        val screen = view.resources.displayMetrics
        val size = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
        view.rootView.run { measure(size(screen.widthPixels), size(screen.heightPixels)); layout(0, 0, screen.widthPixels, screen.heightPixels) }
        val at = IntArray(2).also(view::getLocationInWindow)
        val rect = android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        val seen = android.graphics.Rect().also { view.getGlobalVisibleRect(it) }
        assertTrue("$view at $rect shows $seen", view.isShown && !rect.isEmpty && android.graphics.Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(rect) && seen == rect)
        return rect
    }

    /**
     * Taps the middle of the view as a finger does on its page at the default screen size, once what moves there has
     * settled (popups slide in and out in 300 ms): what is drawn there on top takes the tap.
     */
    fun tap(view: android.view.View) {
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        val rect = placed(view)
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            android.view.MotionEvent.obtain(time, time, action, rect.exactCenterX(), rect.exactCenterY(), 0)
                .also { view.rootView.dispatchTouchEvent(it) }.recycle()
        ShadowLooper.idleMainLooper()
    }

    /** The view under [root] that shows the text as its screen lays it out: shown, with a size inside the window. */
    fun drawn(root: android.view.View, text: String): android.view.View? = findText(root, text, ::drawn)

    /** The rows of a list that the screen lays out and shows, as a user sees them. */
    fun rows(list: android.view.ViewGroup) = (0 until list.childCount).map(list::getChildAt).filter(::drawn)

    private fun drawn(view: android.view.View) = view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())

    private fun findText(root: android.view.View, text: String, ok: (android.view.View) -> Boolean = { true }): android.view.View? {
        if (root is android.widget.TextView && root.text.toString() == text && ok(root)) return root
        if (root is android.view.ViewGroup) for (i in root.childCount - 1 downTo 0) findText(root.getChildAt(i), text, ok)?.let { return it }
        return null
    }

    /** The answer a view model posts to the LiveData, once it is there. */
    fun <T> ResourceLiveData<T>.await(): Resource<T> {
        waitFor("no answer posted") { value != null }
        return value!!
    }
}
