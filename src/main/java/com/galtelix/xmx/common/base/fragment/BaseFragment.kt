package com.galtelix.xmx.common.base.fragment

// Stands in for the project's missing BaseFragment<B, VM>: the fragment sibling of
// common.base.activity.BaseActivity. It inflates the data binding, creates the ViewModel, follows
// the ViewModel's empty/error state on a LoadSir page and calls the init hooks in order.
// The subclasses give the same hooks several names; each name is called at its place in the
// lifecycle, so a subclass overrides whichever one it uses.

import com.alibaba.android.arouter.launcher.ARouter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.core.loadsir.EmptyCallback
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

    /** The host under the names some subclasses use. */
    val mActivity: FragmentActivity get() = requireActivity()
    val hostActivity: FragmentActivity get() = requireActivity()
    val hostContext: Context get() = requireContext()
    val appContext: Context get() = requireContext()
    val mContext: Context get() = requireContext()

    /** False until the first time the page is shown; lazyLoad runs then. */
    private var loaded = false

    /** Kept from onCreate for the first-show hook that takes it. */
    private var createdState: Bundle? = null

    /** The layout to inflate; override this or layoutId. */
    open fun getLayoutId(): Int = layoutId()

    open fun layoutId(): Int = throw IllegalStateException("${javaClass.simpleName} gives no layout")

    /** The ViewModel; override this or newViewModel. */
    open fun createViewModel(): AbsViewModel = newViewModel()

    open fun newViewModel(): AbsViewModel =
        throw IllegalStateException("${javaClass.simpleName} gives no ViewModel")

    /** Before the view: the saved state, then the arguments. */
    open fun onCreate2(savedInstanceState: Bundle?) {}
    open fun onPreCreate(savedInstanceState: Bundle?) {}
    open fun onPrepare(savedInstanceState: Bundle?) {}
    open fun onPrepare() {}
    open fun onInit(savedInstanceState: Bundle?) {}
    open fun initArguments(bundle: Bundle?) {}
    open fun handleArguments(bundle: Bundle?) {}
    open fun parseArguments(bundle: Bundle?) {}
    open fun initArgs(bundle: Bundle?) {}

    /**
     * 提供默认的空方法，子类可按需重写
     */
    open fun initData() {}
    open fun initData(savedInstanceState: Bundle?) {}

    open fun initView() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun onSetup() {}
    open fun initToolbar() {}
    open fun initState() {}
    open fun initTabs() {}
    open fun initParams(savedInstanceState: Bundle?) {}
    open fun initStateView() {}
    open fun initStateLayout() {}

    open fun observeData() {}
    open fun observeViewModel() {}
    open fun observeLiveData() {}
    open fun observe() {}
    open fun initObserver() {}
    open fun initObservers() {}

    open fun initListener() {}
    open fun initListeners() {}
    open fun bindEvents() {}
    open fun bindListeners() {}

    /** After all the init hooks. */
    open fun onViewReady() {}
    open fun onViewStarted() {}

    /** Runs the first time the page is shown. */
    open fun lazyLoad() {}
    open fun onLazyLoad() {}
    open fun onFirstLoad() {}
    open fun onFirstVisible() {}
    open fun onFirstShow() {}
    open fun onFirstShow(savedInstanceState: Bundle?) {}
    open fun initLoad() {}
    open fun loadFirstPage() {}
    open fun initAdapterAndLoad() {}

    /** Run each time the page comes into view and goes out of it. */
    open fun onVisible() {}
    open fun onResumeExtra() {}
    open fun onViewVisible() {}
    open fun onPageStart() {}
    open fun onEnterHook() {}
    open fun onStartLoading() {}
    open fun onFragmentVisible() {}

    /** Runs when the page comes back into view after the first time. */
    open fun onRefreshData() {}

    open fun onInvisible() {}
    open fun onPauseExtra() {}
    open fun onViewHidden() {}
    open fun onPageStop() {}
    open fun onExitHook() {}
    open fun onHidden() {}
    open fun onStopLoading() {}

    /** State saving and restoring. */
    open fun onSaveState(outState: Bundle) {}
    open fun onRestoreState() {}
    open fun onRestoreState(savedInstanceState: Bundle?) {}
    open fun onViewRestored(savedInstanceState: Bundle?) {}

    /** When the view goes away. */
    open fun onDestroyObserver() {}
    open fun clearCachedViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the arguments (the fragment's ARouter syringe), as BaseActivity does.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)
        createdState = savedInstanceState
        onCreate2(savedInstanceState)
        onPreCreate(savedInstanceState)
        onPrepare(savedInstanceState)
        onPrepare()
        onInit(savedInstanceState)
        // The @Autowired fields come from the arguments (the route's extras), before the hooks read them.
        if (arguments != null) ARouter.getInstance().inject(this)
        initArguments(arguments)
        handleArguments(arguments)
        parseArguments(arguments)
        initArgs(arguments)
    }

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
        initData(savedInstanceState)
        initView()
        initView(savedInstanceState)
        initViews()
        setupViews()
        onSetup()
        initToolbar()
        initState()
        initStateView()
        initStateLayout()
        observeData()
        observeViewModel()
        observeLiveData()
        observe()
        initObserver()
        initObservers()
        initListener()
        initListeners()
        bindEvents()
        bindListeners()
        onViewReady()
        onViewStarted()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        onRestoreState()
        onRestoreState(savedInstanceState)
        onViewRestored(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveState(outState)
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return
        pageShown()
    }

    override fun onPause() {
        super.onPause()
        if (isHidden) return
        pageHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isResumed) return
        if (hidden) pageHidden() else pageShown()
    }

    private fun pageShown() {
        if (!loaded) {
            loaded = true
            lazyLoad()
            onLazyLoad()
            onFirstLoad()
            onFirstVisible()
            onFirstShow()
            onFirstShow(createdState)
            initLoad()
            loadFirstPage()
            initAdapterAndLoad()
        } else {
            onRefreshData()
        }
        onVisible()
        onResumeExtra()
        onViewVisible()
        onPageStart()
        onEnterHook()
        onStartLoading()
        onFragmentVisible()
    }

    private fun pageHidden() {
        onInvisible()
        onPauseExtra()
        onViewHidden()
        onPageStop()
        onExitHook()
        onHidden()
        onStopLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyObserver()
        clearCachedViews()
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

    /** The same registration under the names some subclasses use. */
    fun setStateView(view: View) = registerLoadSir(view)

    fun initStatusView(view: View) = registerLoadSir(view)

    /** Puts the registered page into its loading state. */
    fun initLoadState() = showLoadingState()

    fun bindStateLayout(view: View) = registerLoadSir(view)

    /**
     * 重试加载的方法，子类可以重写；the retry hooks under their other names run after it.
     */
    open fun retryLoad() {
        showLoadingState()
        onRetry()
        onReload()
        reload()
        requestData()
    }

    open fun onRetry() {}
    open fun onReload() {}
    open fun reload() {}
    open fun requestData() {}

    /**
     * 切换为空状态
     */
    open fun showEmptyState() {
        loadService?.showCallback(EmptyCallback::class.java)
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

    /** The same states under the other names some subclasses use. */
    open fun showEmpty() = showEmptyState()

    open fun showError() = showErrorState()

    open fun showLoading() = showLoadingState()

    fun showEmptyView() = showEmptyState()

    fun showErrorView() = showErrorState()

    fun onLoadError() = showErrorState()

    fun showSuccess() = showContent()

    fun hideLoading() = showContent()

    fun onLoadSuccess() = showContent()
}
