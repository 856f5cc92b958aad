// Stand-in for Alibaba Baichuan trade (alibc trade SDK, a vendor AAR), which no registry here serves; written from
// the app's calls.
package com.alibaba.baichuan.android.trade.callback;

/**
 * Told when a trade page cannot be opened (here: always).
 */
public interface AlibcTradeCallback {
    void onFailure(int code, String msg);
}
