/*
 * Base fragment that inflates a data-binding layout, creates its view model and wires the view
 * model's refreshing, loading, empty and error streams to LoadSir page states. Order matters:
 * onAttach stores the host activity, onCreate injects ARouter fields and reads params,
 * onCreateView builds the binding and view model, and onViewCreated runs the subclass init hooks
 * before subscribing. onResume and onPause report page start, end and stay time to analytics
 * through the shared PageState.currentPage, and choose between onFirstShow and onShow. Overlay
 * views are added to the activity's decor view.
 */
package app.ui.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.core.app.AppContextHolder
import app.ui.base.PageState
import app.ui.base.PageTracker
import app.ui.base.CommonProvider
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.common.util.ScreenUtils
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.dpF
import com.galtelix.xmx.common.ext.observeData
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.galtelix.xmx.common.base.BaseViewModel
import com.umeng.analytics.MobclickAgent

abstract class BaseBindingFragment<B : ViewDataBinding, VM : BaseViewModel> : BaseFragment<B, VM>() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B
    /**
     * Created in onCreateView and added as a lifecycle observer there, then removed in onDestroy.
     */
    protected lateinit var viewModel: VM
    /**
     * Assigned in onAttach(Context) by casting activity, so the host must be an AppCompatActivity.
     */
    protected lateinit var baseActivity: AppCompatActivity
    /**
     * Stays null until bindLoadSir runs, so every show* call made before that does nothing.
     */
    private var loadService: LoadService<*>? = null
    protected lateinit var appContext : Context
     /**
      * The overlay last added by showOverlayView, which removes it before storing a replacement;
      * removeOverlayView does not reset it.
      */
     var overlayView: View?=null
    /**
     * Tells onResume whether onFirstShow has already run, so onResume can choose between
     * onFirstShow and onShow.
     */
    private  var hasLoaded = false
    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * 页面开始时间
     */
    private var pageStartTime: Long = System.currentTimeMillis()

    /**
     * 初始化 LoadSir
     */
    protected fun bindLoadSir(target: View) {
        // Each retry tap calls retryLoad, and LoadSir shows its callback views in place of target.
        loadService = LoadSir.getDefault()
            .register(target) { retryLoad() }
        // Stays in the loading state until showContent, showEmpty or showError is called.
        showLoading()
    }

    /**
     * 显示加载状态
     */
    fun showLoading() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    /**
     * 显示内容状态
     */
    fun showContent() {
        loadService?.showSuccess()
    }

    /**
     * 显示空状态
     */
    open fun showEmpty() {
        // The empty state reuses ErrorCallback, while showError uses NoNetworkCallback.
        loadService?.showCallback(ErrorCallback::class.java)
    }

    /**
     * 显示错误状态
     */
    protected open fun showError() {
        loadService?.showCallback(NoNetworkCallback::class.java)
    }

    /**
     * 错误页面重试逻辑（子类可重写）
     */
    protected open fun retryLoad() {
        // By default this only switches back to the loading view, and no data is reloaded unless a
        // subclass overrides it.
        showLoading()
    }


    override fun onAttach(context: Activity) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initParams, so injected fields are already set when it runs.
        ARouter.getInstance().inject(this)
        initParams(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the returned root is attached to container by the
        // fragment machinery.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = this

        // 获取 BaseViewModel
        viewModel = createViewModel()
        // The provider is set before any view code or observer can reach the view model.
        viewModel.provider = CommonProvider.getInstance()

        // 注册生命周期观察者
        lifecycle.addObserver(viewModel)
        initStateBar()

        // 防止 View 已有父 View 占用导致报错
        (binding.root.parent as? ViewGroup)?.apply {
            // If the root already has a parent, endViewTransition ends any pending disappearing
            // transition so that removeView can detach it before it is returned.
            endViewTransition(binding.root)
            removeView(binding.root)
        }
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        PageTracker.onDestroy()
        // 移除生命周期观察者
        lifecycle.removeObserver(viewModel)
    }

    /**
     * Width defaults to screen width minus dp(30) and the view is centred, so half of dp(30) is
     * left on each side; e.g. if dp(30) is 90 on a 1080 px screen, the view is 990 px wide with 45
     * px each side.
     */
    fun showOverlayView(
        view: View?,
        width: Int = ScreenUtils.getScreenWidth() - dp(30),
        height: Int = FrameLayout.LayoutParams.WRAP_CONTENT,
        fromBottom: Boolean = true,
        margin: Int = dp(30),
    ) {

        // A null view is ignored, and any current overlay stays in place.
        if (view == null) return
        val root = baseActivity.window.decorView as ViewGroup

        // Only one overlay is kept at a time.
        if (overlayView != null) {
            root.removeView(overlayView)
        }
        overlayView = view

        val params = FrameLayout.LayoutParams(width, height)
        params.apply {
            if (fromBottom) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = margin
            } else {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = margin
            }
        }
        root.addView(view, params)

        // 入场动画：
        val animatorSet = AnimatorSet()
        if (fromBottom) {
            // The view starts margin.dpF below its laid-out spot and rises to it while fading from
            // 0 to 1 alpha.
            animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", margin.dpF, 0f))
                .with(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        } else {
            // Mirrors the bottom case, starting above the laid-out spot by the negated margin.
            animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", (-margin.toFloat()).dpF, 0f))
                .with(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        }
        // Both animators run together for 200 ms.
        animatorSet.duration = 200
        animatorSet.start()
    }
    protected open fun initViews() {}

    /**
         * 初始化 RecyclerView（自动绑定 adapter）
         */
        protected open fun setupRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            recyclerView.apply {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                // Always installs a vertical LinearLayoutManager, replacing any manager set in
                // XML.
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }
        }
        fun removeOverlayView(overlay:View?)
        {
            if (overlay==null)
            {
                return
            }
            val root = baseActivity.window.decorView as ViewGroup
            // Removes only the given view, so overlayView still refers to it.
            root.removeView(overlay)
        }

        override fun onPause() {
            super.onPause()
            PageTracker.onPause()
            // Time since the last visible onResume, or since construction; e.g. resumed at 10000
            // ms and paused at 13500 ms gives 3500.
            val pageStayDuration = System.currentTimeMillis() - pageStartTime

            val className = this::class.java.simpleName


            // Any exception from the analytics call is swallowed so the rest of onPause still
            // runs.
            try {
                // Stays under one second are not sent, and the time is sent as whole seconds, so
                // 3500 ms becomes "3".
                if (className.isNotEmpty() && pageStayDuration >= 1000) {
                    MobclickAgent.onEvent(
                        AppContextHolder.appContext,
                        "xmx_page_stay",
                        hashMapOf(
                            "time" to "${pageStayDuration / 1000}",
                            "page" to className
                        )
                    )
                }
            } catch (e: Exception) {
            }


            val className2 = this::class.java.simpleName
            // The page is ended only if it is still the recorded current page, so a page that
            // another fragment's onResume has already ended is not ended twice.
            if (className2 == PageState.currentPage) {
                MobclickAgent.onPageEnd(className2)
                PageState.currentPage = ""
            }

            // Runs on every pause, after analytics.
            onPageStopped()
        }

        override fun onResume() {
            super.onResume()
            PageTracker.onResume()

            //页面统计代码
            val className = this::class.java.simpleName
            // PageState.currentPage is shared by all fragments, and an empty value means no page
            // is open; otherwise the previous page is ended first so that starts and ends stay
            // paired.
            if (PageState.currentPage == "") {
                MobclickAgent.onPageStart(className)
                PageState.currentPage = className
            } else {
                MobclickAgent.onPageEnd(PageState.currentPage)
                MobclickAgent.onPageStart(className)
                PageState.currentPage = className
            }
            val map = hashMapOf(
                "pageName" to this::class.java.simpleName,
            )

            if (map.isNotEmpty()) {
                // Sends the enter-page event with this class's simple name as pageName.
                MobclickAgent.onEvent(
                    AppContextHolder.appContext,
                    "xmx_" + "click_enter_page",
                    map
                )
            } else {
                MobclickAgent.onEvent(AppContextHolder.appContext, "xmx_" + "click_enter_page")
            }

            // While hidden, no show callback runs and the start time is kept; the first visible
            // resume calls onFirstShow once, and later ones call onShow.
            if (!hasLoaded && !isHidden) {
                pageStartTime = System.currentTimeMillis()
                onFirstShow()
                hasLoaded = true
            } else if (hasLoaded && !isHidden) {
                pageStartTime = System.currentTimeMillis()
                onShow()
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The subclass hooks run in this order before the base observers, and all are tied to
            // viewLifecycleOwner so they stop with the view.
            initViews()
            initListeners()
            initObservers()
            viewModel.refreshing.observeData(viewLifecycleOwner, RefreshingObserver(this))
            viewModel.loading.observeData(viewLifecycleOwner, LoadingObserver(this))
            viewModel.empty.observeData(viewLifecycleOwner, EmptyObserver(this))
            // Any error emission shows the no-network state, whatever the value.
            viewModel.error.observe(viewLifecycleOwner) { showError() }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // appContext is the activity itself, not the application context.
            baseActivity = activity as AppCompatActivity
            this.appContext = baseActivity
        }

        /**
         * 清除缓存的视图引用
         */
        override fun clearCachedViews() {
            cachedViews.clear()
        }
        override fun onDestroyView() {
            super.onDestroyView()
            // Runs after super, so cached view references do not outlive the destroyed view.
            clearCachedViews()
        }


}
