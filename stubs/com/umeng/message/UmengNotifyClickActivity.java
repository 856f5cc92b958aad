// Stand-in for Umeng push (com.umeng.umsdk:push), which no registry here serves; written from the app's calls.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity a vendor channel opens when a notification is tapped. Like the SDK it reads the
 * message (JSON text in the intent extra "body") and hands it to {@link #onMessage(UMessage)}
 * on the main thread; an intent without one calls nothing.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    public void onMessage(UMessage message) {
    }

    private void handle(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) return;
        try {
            final UMessage message = new UMessage(new JSONObject(body));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMessage(message);
                }
            });
        } catch (JSONException e) {
            Log.w("UmengNotifyClick", "unreadable message body", e);
        }
    }
}
