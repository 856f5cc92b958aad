// Stands in for the app's missing BaseWebActivity: the data-binding activity that hosts one pooled XmxWebView in
// the container its subclass names and sets the subclass's WebViewClient and JsBridge handlers on it; the view
// goes back to the pool by itself when the page is destroyed (XmxWebView follows the page's lifecycle).
package com.galtelix.xmx.common.web.base

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.view.WindowCompat
import androidx.databinding.ViewDataBinding
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.XmxWebView
import com.galtelix.xmx.common.web.client.XmxWebChromeClient

abstract class BaseWebActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivity<B, VM>() {

    /** The view that holds the web view. */
    abstract fun getContainer(): ViewGroup

    private var mWebView: XmxWebView? = null

    /**
     * Made on first use (from initView on), in [getContainer], with the subclass's client and handlers; kept
     * before the hooks run, since they read [webView] themselves.
     */
    val webView: XmxWebView
        get() = mWebView ?: WebViewPool.obtain(this, false).also {
            mWebView = it
            getContainer().addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.registerJsBridges()
            it.setXmxWebViewChromeClient(object : XmxWebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) { getProgressBar()?.progress = newProgress }
                override fun onReceivedTitle(view: WebView, title: String?) = this@BaseWebActivity.onReceivedTitle(title ?: "")
            })
            setupWebViewClient()
            registerJsBridges()
        }

    /** Sets the page's WebViewClient on [webView]. */
    open fun setupWebViewClient() {}

    /** The bar that shows the page's load progress, if the page has one. */
    open fun getProgressBar(): ProgressBar? = null

    /** The title of the page loaded. */
    open fun onReceivedTitle(title: String) {}

    /** Dark status-bar text when [light]. */
    fun setStatusBarLightMode(light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    /** Registers the page's own JsBridge handlers on [webView]. */
    open fun registerJsBridges() {}

    /** [webView] under the name the shop pages call it by. */
    @JvmName("webViewAlias")
    fun getWebView(): XmxWebView = webView

    /** Puts [webView] in its container now ([container] is the one [getContainer] names). */
    fun addWebView(container: ViewGroup) { webView }

    /** [webView] and the page's binding and model under the names ShopWebActivity calls them by. */
    fun requireWeb(): XmxWebView = webView

    @Suppress("UNCHECKED_CAST")
    fun <T> requireBinding(): T = mBinding as T

    @Suppress("UNCHECKED_CAST")
    fun <T> requireViewModel(): T = mViewModel as T

    fun initWebView(container: ViewGroup) = addWebView(container)

    /** A page without a url shows the error state. */
    fun onEmptyUrl() = showErrorView()

    /** The page's error state (no network). */
    fun showErrorView() = showErrorState()

    /** The error page over [getContainer], whose load service is made on first use. */
    override fun showErrorState() {
        if (loadService == null) registerLoadSir(getContainer())
        super.showErrorState()
    }

    /** The loading dialog without a message. */
    fun showLoading() = showLoading(null)
}
