// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4), which no registry here serves; written from
// the app's calls.
package com.github.lzyzsd.jsbridge;

/** Native handler that the page calls by name (WebViewJavascriptBridge.callHandler). */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
