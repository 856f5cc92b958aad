// Stands in for the app's missing BaseWebFragment: the data-binding fragment that hosts one pooled XmxWebView in the
// container its subclass names; the view follows the page's lifecycle and goes back to the pool by itself.
package com.galtelix.xmx.common.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.web.WebViewPool
import com.galtelix.xmx.common.web.XmxWebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseWebFragment : BaseFragment<ViewDataBinding, BaseViewModel>() {

    private var webView: XmxWebView? = null

    /** The view that holds the web view. */
    abstract fun getWebContainer(): ViewGroup

    /** The route arguments, once the fragment is created. */
    open fun initParam(bundle: Bundle?) {}

    override fun initArguments(bundle: Bundle?) = initParam(bundle)

    /** The web view, made on first use in [getWebContainer]. */
    fun getWebView(): XmxWebView = webView ?: WebViewPool.obtain(requireActivity(), false).also {
        getWebContainer().addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        it.registerJsBridges()
        webView = it
    }

    /** Gives the web view back and puts a fresh one in its place. */
    fun resetWebView() {
        webView?.let {
            it.releaseWebView()
            WebViewPool.recycle(it)
        }
        webView = null
        getWebView()
    }

    @JvmName("webBinding")
    fun getBinding(): ViewDataBinding = mBinding

    @JvmName("webViewModel")
    fun getViewModel(): BaseViewModel = mViewModel

    fun getFragmentContext(): FragmentActivity = requireActivity()

    /** The error and empty pages cover [refreshLayout]. */
    fun bindRefreshLayout(refreshLayout: SmartRefreshLayout) = registerLoadSir(refreshLayout)
}
