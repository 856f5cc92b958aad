// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4), which no registry here serves; written from
// the app's calls.
package com.github.lzyzsd.jsbridge;

/** Answers one bridge call: the data goes back to the caller's callback. */
public interface CallBackFunction {
    void onCallBack(String data);
}
