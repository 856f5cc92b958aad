// Stand-in for JD Kepler (the JD union "Kepler" SDK, a vendor AAR), which no registry here serves; written from the
// app's calls.
package com.kepler.jd.login;

import android.util.Log;

import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

/**
 * JD's app and Kepler login are not available here: opening a JD page only writes a log line.
 */
public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** The SDK throws KeplerBufferOverflowException when the page cannot be queued; here nothing is queued. */
    public void openJDUrlWebViewPage(String url, String customerInfo) throws KeplerBufferOverflowException {
        Log.w("Kepler", "JD Kepler is not available here; not opening " + url);
    }
}
