// Stand-in for Alibaba Baichuan trade (alibc trade SDK, a vendor AAR), which no registry here serves; written from
// the app's calls.
package com.alibaba.baichuan.trade.biz.applink.adapter;

/**
 * What to do when the Taobao app cannot be opened.
 */
public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
