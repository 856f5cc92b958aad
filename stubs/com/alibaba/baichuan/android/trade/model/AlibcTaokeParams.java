// Stand-in for Alibaba Baichuan trade (alibc trade SDK, a vendor AAR), which no registry here serves; written from
// the app's calls.
package com.alibaba.baichuan.android.trade.model;

/**
 * Taobao affiliate parameters of a trade page; the app passes none.
 */
public class AlibcTaokeParams {
}
