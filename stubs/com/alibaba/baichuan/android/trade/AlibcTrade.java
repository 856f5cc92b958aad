// Stand-in for Alibaba Baichuan trade (alibc trade SDK, a vendor AAR), which no registry here serves; written from
// the app's calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

import java.util.Map;

/**
 * Taobao and Baichuan are not available here: nothing is opened, and the failure goes to the
 * callback, or to the log when there is none.
 */
public class AlibcTrade {
    /** The code for "not opened". */
    private static final int NOT_AVAILABLE = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback tradeCallback) {
        String message = "Alibaba Baichuan is not available here; not opening " + url;
        if (tradeCallback != null) {
            tradeCallback.onFailure(NOT_AVAILABLE, message);
        } else {
            Log.w("AlibcTrade", message);
        }
        return NOT_AVAILABLE;
    }
}
