// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4), which no registry here serves; written from
// the app's calls.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The BridgeWebView's client: gives each loaded page the window.WebViewJavascriptBridge object. */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
