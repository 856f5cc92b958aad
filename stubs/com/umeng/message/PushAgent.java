// Stand-in for Umeng push (com.umeng.umsdk:push), which no registry here serves; written from the app's calls.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * There is no push channel here: no message ever arrives by itself. onAppStart only notes the
 * start in the log.
 */
public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app started; Umeng push is not available here, no messages will arrive");
    }
}
