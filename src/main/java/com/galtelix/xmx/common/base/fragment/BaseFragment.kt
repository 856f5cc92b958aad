package com.galtelix.xmx.common.base.fragment

// Stands in for the project's missing BaseFragment<B, VM>: the fragment sibling of
// common.base.activity.BaseActivity. It inflates the data binding, creates the ViewModel, follows
// the ViewModel's empty/error state on a LoadSir page and calls the init hooks in order.

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

abstract class BaseFragment<B : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mBinding: B
    var loadService: LoadService<*>? = null

    /** The same binding and ViewModel under the names some subclasses use. */
    val binding: B get() = mBinding
    val viewModel: VM get() = mViewModel

    /** False until the first time the page is shown; lazyLoad runs then. */
    private var loaded = false

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): AbsViewModel

    /**
     * 提供默认的空方法，子类可按需重写
     */
    open fun initData() {}

    open fun initView() {}

    open fun initListener() {}

    open fun observeData() {}

    /** Runs the first time the page is shown. */
    open fun lazyLoad() {}

    /** Run each time the page comes into view and goes out of it. */
    open fun onVisible() {}

    open fun onInvisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Lets layout LiveData bindings follow the view's lifecycle.
        mBinding.lifecycleOwner = viewLifecycleOwner
        // 创建ViewModel
        @Suppress("UNCHECKED_CAST")
        mViewModel = createViewModel() as VM
        return mBinding.root
    }

    /**
     * The binding and ViewModel exist by now, so the observers and init hooks can use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.empty.observe(viewLifecycleOwner) { if (it == true) showEmpty() }
        mViewModel.error.observe(viewLifecycleOwner) { if (it == true) showError() }
        initData()
        initView()
        observeData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    /**
     * 使用LoadSir包裹内容区域并注册重试事件
     */
    fun registerLoadSir(view: View) {
        // 重试点击事件等于重试加载
        loadService = LoadSir.getDefault().register(view) { retryLoad() }
        // 初始显示加载中状态
        showLoadingState()
    }

    /**
     * 重试加载的方法，子类可以重写
     */
    open fun retryLoad() {
        showLoadingState()
    }

    /**
     * 切换为空状态
     */
    open fun showEmptyState() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    /**
     * 切换为内容状态
     */
    open fun showContent() {
        loadService?.showSuccess()
    }

    /**
     * 切换为加载中状态
     */
    open fun showLoadingState() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    /**
     * 切换为错误状态
     */
    open fun showErrorState() {
        loadService?.showCallback(NoNetworkCallback::class.java)
    }

    /** The same states under the shorter names some subclasses use. */
    open fun showEmpty() = showEmptyState()

    open fun showError() = showErrorState()

    open fun showLoading() = showLoadingState()
}
