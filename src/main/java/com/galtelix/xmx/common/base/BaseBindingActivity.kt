// Stands in for the app's missing BaseBindingActivity, the parent of BaseActivity: the hooks that
// BaseActivity.onCreate calls, and the coroutine scope that BaseActivity.onDestroy cancels.
package com.galtelix.xmx.common.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.galtelix.xmx.basic.vm.AbsViewModel
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * BaseActivity inflates the layout with DataBindingUtil.setContentView and keeps the binding and
 * the ViewModel in its own mBinding / mViewModel, so this class holds neither: it declares the
 * hooks, in the order BaseActivity calls them, and is a main-thread scope until onDestroy.
 */
abstract class BaseBindingActivity<B : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(),
    CoroutineScope by MainScope() {

    /** The data-binding layout set as content. */
    abstract fun getLayoutId(): Int

    /** Called once in onCreate, after the binding; the result is cast to VM. */
    abstract fun createViewModel(): AbsViewModel

    open fun initBundle(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initObserver() {}

    open fun initListener() {}

    open fun initRequest() {}

    /**
     * The binding set as content, found again from the content view. Only valid after onCreate set
     * it.
     */
    fun getBinding(): B {
        val content = findViewById<ViewGroup>(android.R.id.content)
        return DataBindingUtil.getBinding<B>(content.getChildAt(0))!!
    }

    /** The name most subclasses use for the binding (BaseActivity.mBinding). */
    val binding: B
        @JvmName("bindingAlias") get() = (this as BaseActivity<B, VM>).mBinding

    /** The ViewModel BaseActivity created in onCreate (its mViewModel). */
    @Suppress("UNCHECKED_CAST")
    fun <T : VM> getViewModel(): T = (this as BaseActivity<B, VM>).mViewModel as T

    /** The name most subclasses use for the ViewModel. */
    val viewModel: VM
        @JvmName("viewModelAlias") get() = getViewModel<VM>()

    /** BaseActivity.dismissLoading under the name some subclasses use. */
    fun hideLoading() = (this as BaseActivity<B, VM>).dismissLoading()

    /** BaseActivity.showLoadingState under the name some subclasses use. */
    fun showPageLoading() = (this as BaseActivity<B, VM>).showLoadingState()

    /**
     * The list cursor (BaseListActivity.pageParams) under the names its subclasses set it by; only
     * for BaseListActivity subclasses. A TimeAtBean goes through updateTimeParams.
     */
    @JvmName("setPageParamsAlias")
    fun setPageParams(params: String) {
        if (this is BaseSmartRefreshActivity<*, *>) pageParams = params else (this as BaseListActivity<*, *>).pageParams = params
    }

    fun setCursor(params: String) = setPageParams(params)

    fun resetPage(params: String) = setPageParams(params)

    fun initTimeParams(params: String) = setPageParams(params)

    fun updateKeyword(params: String) = setPageParams(params)

    fun updatePageParams(params: String) = setPageParams(params)

    fun updatePageParams(timeAt: TimeAtBean?) = if (this is BaseSmartRefreshActivity<*, *>) timeAt?.let { pageParams = it.getBefore() }
        else (this as BaseListActivity<*, *>).updateTimeParams(timeAt)

    fun updateCursor(timeAt: TimeAtBean?) = updatePageParams(timeAt)

    /** The list cursor, read under the name some BaseListActivity subclasses use. */
    val keyword: String
        get() = (this as BaseListActivity<*, *>).pageParams
}
