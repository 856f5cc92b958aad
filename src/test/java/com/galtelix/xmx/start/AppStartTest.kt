/*
 * Drives the launch path under Robolectric: the launcher intent opens the splash, tapping the
 * consent text stores a consent time and starts MainActivity, whose bottom navigation has five
 * tabs backed by host fragments shown one at a time. A second test walks the decline path, where
 * the splash finishes only after the third tap and the stored consent time reads back as -1. The
 * helpers share no state. tap relies on find to locate a visible TextView by its exact text, and
 * on idle to run the work the click posts.
 */
package com.galtelix.xmx.start

import app.ui.click.data.api.TestBackend
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.app.Activity
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.circle.CircleMainFragment
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.mine.MineMainFragment
import com.galtelix.xmx.prod.ProdMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start as the launcher starts it: splash, privacy consent, main screen with its tabs.
 * The splash (PrivacyPolicyPopup) and MainApplication need DefaultPopup, which waits for the backend
 * (BaseContentViewModel); until they are in the build and the manifest names MainApplication, this is skipped.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val splashName = "com.galtelix.xmx.common.splash.SplashActivity"

    /**
     * Loaded by name on each read, so the class is needed only after theAppIsInTheBuild's
     * assumption has passed; the cast is unchecked because forName returns Class<*>.
     */
    @Suppress("UNCHECKED_CAST")
    private val splashType get() = Class.forName(splashName) as Class<out Activity>

    @Before
    fun theAppIsInTheBuild() {
        TestBackend.init() // the app's services read the base URL once: the test server's, whichever test runs first
        // Skips rather than fails: each test runs only when the splash class loads and
        // Robolectric's application is the class named here.
        assumeTrue(
            "the splash and MainApplication are not in the build yet",
            runCatching { Class.forName(splashName) }.isSuccess &&
                RuntimeEnvironment.getApplication().javaClass.name == "com.galtelix.xmx.MainApplication"
        )
    }

    /**
     * Drains the main looper five times with a short sleep between, so work posted back from other
     * threads during the pauses also gets run.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    private fun tap(root: View, text: String) {
        val view = find(root, text) ?: throw AssertionError("no \"$text\" on the screen")
        view.performClick()
        idle()
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        // Children are searched from last to first, so when two visible views carry the same text,
        // the later child, drawn above its siblings, wins.
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun awaitStarted(from: Activity): Intent {
        // Polls for up to 15 seconds and idles every 5 ms, since the next activity may start only
        // after asynchronous work; nextStartedActivity consumes the intent, so each call sees a
        // new one.
        val deadline = System.currentTimeMillis() + 15000
        var started = shadowOf(from).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(); started = shadowOf(from).nextStartedActivity
        }
        return started ?: throw AssertionError("nothing was started")
    }

    @Test
    fun consentLeadsFromTheSplashToTheMainScreenWithItsTabs() {
        val launch = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
        assertEquals(splashName, launch.component!!.className)

        val splash = Robolectric.buildActivity(splashType, launch).setup().get()
        idle()
        tap(splash.window.decorView, "我同意")
        assertTrue(UserSession.getLong("SP_KEY_AGREE_PRIVACY_TIME") > 0)

        val next = awaitStarted(splash)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val menu = main.mBinding.bottomNav.menu
        assertEquals(listOf("首页", "好物", "晒单", "唠嗑", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })

        val tabs = main.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.galtelix") } // Glide adds its own
        assertEquals(
            listOf(HomeMainFragment::class.java, ProdMainFragment::class.java, CircleMainFragment::class.java,
                CircleMainFragment::class.java, MineMainFragment::class.java),
            tabs.map { it.javaClass })
        // Only index 0 is visible at the start; selecting another item hides the rest, as the
        // check after navTopic shows with index 3.
        assertEquals(listOf(false, true, true, true, true), tabs.map { it.isHidden })

        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        idle()
        assertEquals(listOf(true, true, true, false, true), tabs.map { it.isHidden })
        assertEquals("唠嗑", (tabs[3] as CircleMainFragment).mBinding.tvBarTitle.text.toString())

        // a second start goes straight on: the consent is kept
        val again = Robolectric.buildActivity(splashType, launch).setup().get()
        assertEquals(MainActivity::class.java.name, awaitStarted(again).component!!.className)
    }

    @Test
    fun decliningTwiceLeavesTheApp() {
        val splash = Robolectric.buildActivity(splashType).setup().get()
        idle()
        tap(splash.window.decorView, "不同意")
        tap(splash.window.decorView, "仍不同意")
        // The first two taps step through the decline prompts; the splash keeps running until the
        // third.
        assertFalse(splash.isFinishing)
        tap(splash.window.decorView, "退出应用")
        assertTrue(splash.isFinishing)
        assertEquals(-1L, UserSession.getLong("SP_KEY_AGREE_PRIVACY_TIME"))
    }
}
