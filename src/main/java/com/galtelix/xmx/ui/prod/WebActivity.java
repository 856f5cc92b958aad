/*
 * Shows a web page whose address comes from the launching intent's "url" extra. The title bar is
 * filled from the page's own title, and a progress bar hides itself once loading reaches 100. The
 * back view in the layout and the system back key both go through onBackPressed, which steps back
 * in the WebView's history before closing the screen.
 */
package com.galtelix.xmx.ui.prod;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;

/**
 * Stands in for the old app's missing web page screen: loads the "url" extra in a WebView, shows
 * the page title and a progress bar while it loads; back goes back in the page history first.
 */
public class WebActivity extends BaseActivity {

    /**
     * Kept as a field because onBackPressed needs it after onCreate has returned.
     */
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        RelativeLayout imageBack = findViewById(R.id.image_back);
        // Declared final so the anonymous WebChromeClient below can capture it, as Java requires.
        final TextView textTitle = findViewById(R.id.text_title);
        final ProgressBar progress = findViewById(R.id.progress);
        mWebview = findViewById(R.id.webview);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Pages that rely on scripts or localStorage would not work with these left off.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // For example, at 40 the bar shows 40 and stays visible, and at 100 it is removed
                // from the layout.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                textTitle.setText(title);
            }
        });
        mWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The activity only finishes once the page history has run out.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
