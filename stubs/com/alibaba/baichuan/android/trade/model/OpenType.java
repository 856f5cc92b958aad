// Stand-in for Alibaba Baichuan trade (alibc trade SDK, a vendor AAR), which no registry here serves; written from
// the app's calls.
package com.alibaba.baichuan.android.trade.model;

/**
 * How a trade page opens: Native means in the Taobao app.
 */
public enum OpenType {
    Native
}
