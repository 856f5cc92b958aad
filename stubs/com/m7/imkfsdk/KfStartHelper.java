// Stand-in for the 7moor customer-service SDK (7moor IM KF, a vendor AAR), which no registry here serves; written
// from the app's calls.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

import com.moor.imkf.model.entity.CardInfo;

/**
 * Starts a 7moor customer-service chat, optionally about a product card. There is no 7moor
 * service here: starting a chat writes a log line and opens nothing.
 */
public class KfStartHelper {
    private final Activity activity;
    private CardInfo card;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCard(CardInfo card) {
        this.card = card;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.w("KfStartHelper", "7moor customer service is not available here; no chat for " + userId
                + (card != null ? " about " + card.url : "") + " from " + activity.getClass().getSimpleName());
    }
}
