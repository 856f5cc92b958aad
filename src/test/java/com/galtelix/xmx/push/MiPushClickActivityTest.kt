/*
 * Follows a tapped push through the chain of activities it starts, building each activity from the
 * intent the previous one started. The push body names a product by type and typeId. The chain
 * must go from the click activity through the splash and main screens to the product page, with
 * the id passed on.
 */
package com.galtelix.xmx.push

import android.content.Intent
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.common.splash.SplashActivity
import com.galtelix.xmx.common.util.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped push naming a product goes through the splash and the main screen to that product's page. */
@RunWith(RobolectricTestRunner::class)
class MiPushClickActivityTest {

    /**
     * peekNextStartedActivity waits without taking the intent, which nextStartedActivity then
     * removes and returns.
     */
    private fun next(from: android.app.Activity): Intent {
        waitFor("a page started") { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    @Test
    fun aPushOpensItsItem() {
        TestBackend.init()
        // Sets the privacy agreement time to now before the chain starts.
        UserSession.put("SP_KEY_AGREE_PRIVACY_TIME", System.currentTimeMillis())
        val push = Intent(RuntimeEnvironment.getApplication(), MiPushClickActivity::class.java)
            .putExtra("body", """{"extra":{"type":"prod","typeId":"p42"}}""")
        val click = Robolectric.buildActivity(MiPushClickActivity::class.java, push).setup().get()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next(click)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup().get()
        val item = next(main)
        assertEquals("com.galtelix.xmx.prod.ui.prod.ProdActivity", item.component?.className)
        assertEquals("p42", item.getStringExtra("id"))
    }
}
