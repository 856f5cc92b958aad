// Stand-in for the Youzan shop SDK (com.youzan:*, Youzan's own repository), which no registry here serves; written
// from the app's calls.
package com.youzan.androidsdk;

import android.content.Context;
import android.util.Log;

/**
 * The Youzan shop is not available here, so the SDK is never ready and there is no shop login to
 * end.
 */
public class YouzanSDK {

    public static boolean isReady() {
        return false;
    }

    public static void userLogout(Context context) {
        Log.w("YouzanSDK", "Youzan is not available here; no shop login to end");
    }
}
