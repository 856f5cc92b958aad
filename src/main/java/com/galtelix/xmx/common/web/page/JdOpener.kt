// Stands in for the app's missing JD opening helpers (JdOpener, JdOpenCallback, JdSettings): open a jd.com link
// in the JD app through the Kepler SDK.
package com.galtelix.xmx.common.web.page

import android.app.Activity
import com.kepler.jd.login.KeplerApiManager

/** Receives the result of opening a JD link; the pages pass a fresh one and need nothing back. */
class JdOpenCallback

/** The app's Kepler settings that JdOpener is given. */
object JdSettings

object JdOpener {
    /** Opens [url] in the JD app; throws when the SDK can't. */
    fun open(url: String, callback: JdOpenCallback, activity: Activity?, settings: JdSettings, timeout: Int) {
        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "")
    }
}
