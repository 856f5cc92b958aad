/*
 * Base screen that sets up data binding, then a view model whose refreshing, loading, empty and
 * error LiveData are handed to observer classes, and then runs the subclass hooks in a fixed order
 * from onCreate. Page states go through a LoadSir service and blocking waits through an XPopup
 * loading dialog. When opened with a non-empty taskUrl extra, it pins an animated countdown badge
 * to the bottom-left of the decor view and starts a timer, which onDestroy cancels. Other overlays
 * are attached with showAnimatedView and removed with removeDecorView. onResume and onPause
 * bracket each visit, reporting page entry and stay time to Umeng and pausing or resuming GSY
 * video playback.
 */
package com.galtelix.xmx.common.base.activity

import com.blankj.utilcode.util.ScreenUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.coroutines.cancel
import com.drakeet.multitype.MultiTypeAdapter

import com.galtelix.xmx.common.base.activity.ActivityCallback
import com.galtelix.xmx.common.base.activity.EmptyObserver
import com.galtelix.xmx.common.base.activity.ErrorObserver
import com.galtelix.xmx.common.base.activity.LoadingObserver
import com.galtelix.xmx.common.base.activity.RefreshingObserver
import com.galtelix.xmx.common.base.activity.TaskCountDownTimer
import com.galtelix.xmx.common.databinding.CommonLayoutWatchTaskTimerBinding
import com.galtelix.xmx.common.base.BaseBindingActivity
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.common.ext.getAppContext
import com.galtelix.xmx.repository.network.observeLiveData
import com.galtelix.xmx.common.ext.toPx

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.impl.LoadingPopupView
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.broadcast.NetworkStateManager
import com.umeng.analytics.MobclickAgent

import kotlin.jvm.internal.Ref

abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseBindingActivity<B, VM>() {
    /**
     * Context installed through attachBaseContext, so any AudioManager fetched through this
     * activity comes from the application context rather than the activity context.
     */
    class AudioContextWrapper(base: Context) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? {
            return if ("audio" == name) {
                applicationContext.getSystemService(name)
            } else super.getSystemService(name)
        }
    }

    lateinit var mViewModel: VM
    lateinit var mBinding: B
    /**
     * Stays null until registerLoadSir runs; the state-switching methods use safe calls, so they
     * do nothing before that.
     */
    var loadService: LoadService<*>? = null
    /**
     * Holds the single popup that showLoading created last; dismissLoading and updateLoadingText
     * act only on this one.
     */
    var loadingPopup: LoadingPopupView? = null
    /**
     * Set only when a task URL was passed in; it is attached straight to the decor view, outside
     * the bound layout.
     */
    var watchTaskView : View?=null
    var taskTimer : CountDownTimer? = null
    /**
     * Filled from the intent by ARouter's inject call in onCreate; if it stays null or empty, no
     * badge or timer is created.
     */
    @Autowired(name = "taskUrl")
    @JvmField
    var mTaskUrl: String? = ""

    /**
     * Reset in every onResume, so onPause measures only the latest visit and not the time since
     * construction.
     */
    var pageStartTime = System.currentTimeMillis() // 记录页面进入时间

    /**
     * 提供默认的空方法，子类可按需重写
     */
    open fun initData() {

    }


    /**
     * 隐藏Loading
     */
    open fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: MultiTypeAdapter,
        layoutManager: RecyclerView.LayoutManager?=null
    ) {
        // 设置不允许过度滚动
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // 如果需要Grid布局，可以通过参数扩展
        recyclerView.layoutManager = layoutManager?:LinearLayoutManager(this)
        // The caller chooses when to attach the adapter; a null layoutManager falls back to a
        // vertical LinearLayoutManager bound to this activity.
        recyclerView.adapter = adapter
    }


    /**
     * 显示Loading
     */
    open fun showLoading(message: String?) {
        val popup = com.lxj.xpopup.core.PopupInfo().apply { isDestroyOnDismiss = true }
        val msg = message ?: "正在加载中..."

        // Closes any earlier popup before replacing the reference, so a second call does not leave
        // an untracked dialog on screen.
        loadingPopup?.dismiss()
        loadingPopup = LoadingPopupView(this, R.layout.common_popup_loading).apply {
            setTitle(msg)
            popupInfo = popup
            show()
        }
    }

    /**
     * 使用LoadSir包裹内容区域并注册重试事件
     * @param view 需要被包裹的视图（通常是根布局或Content布局）
     */
    fun registerLoadSir(view: View) {
        // The LoadSir retry callback always goes through retryLoad, so subclasses override that
        // method to reload instead of registering their own handler.
        this.loadService = LoadSir.getDefault().register(view) {
            // 重试点击事件等于重试加载
            retryLoad()
        }

        // 初始显示加载中状态
        showLoadingState()
    }

    /**
     * 重试加载的方法，子类可以重写
     */
    open fun retryLoad() {
        // The default only switches back to the loading state; any real reload has to come from a
        // subclass override.
        showLoadingState()
    }

    /**
     * 从 DecorView 中移除视图
     */
    fun View?.removeDecorView() {
        if (this == null) return  // ✅ 如果 View 不存在，直接返回
        // Only removes the view from the decor view, so it suits overlays added by
        // showAnimatedView or the task badge, not views inside the bound layout.
        val decorView = this@BaseActivity.window.decorView as ViewGroup
        decorView.removeView(this)
    }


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

    /**
     * 更新加载文本
     */
    open fun updateLoadingText(message: String) {
        // An empty message keeps the current title instead of blanking it.
        if (message.isEmpty()) return
        loadingPopup?.setTitle(message)
    }


    override fun attachBaseContext(newBase: Context) {
        // 包裹 Context，AUDIO_SERVICE 改用 ApplicationContext 获取
        val wrapper = AudioContextWrapper(newBase)
        // The wrapper must be installed here, before the activity uses its context, for the audio
        // lookup to be redirected.
        super.attachBaseContext(wrapper)
    }

    fun setFullScreen(isFull: Boolean){
        val decorView = window.decorView
        if (isFull) {
            val option: Int = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // setSystemUiVisibility replaces every flag with this one; setTransparentStatusBar
            // then ORs in LAYOUT_STABLE and LAYOUT_FULLSCREEN. A true argument therefore ends with
            // light-status-bar plus both layout flags, and false ends with just the two layout
            // flags.
            decorView.setSystemUiVisibility(option)
            setTransparentStatusBar(this)
        } else {
            val option: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.setSystemUiVisibility(option)
            setTransparentStatusBar(this)
        }
    }

    fun setTransparentStatusBar(activity: Activity) {
        val window: Window = activity.window
        // Drops the translucent flag and lets the window draw the bar background itself, so the
        // statusBarColor set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var systemUiVisibility = window.decorView.systemUiVisibility
        // Keeps the existing flags and lets content draw under the status bar while its insets
        // stay stable.
        systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = systemUiVisibility
        // From API 23 the bar is fully transparent; earlier versions get a low-alpha black tint
        // instead.
        if (Build.VERSION.SDK_INT >= 23) {
            window.statusBarColor = Color.parseColor("#00000000")
        } else {
            window.statusBarColor = Color.parseColor("#20000000")
        }
    }

    override fun onBackPressed() {
        // When the back press only leaves a full-window video, it is consumed here and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the task-URL check further down, which reads mTaskUrl.
        ARouter.getInstance().inject(this)
        setTransparentStatusBar(this)
        setFullScreen(true)
        val layoutId = getLayoutId()
        // The binding is created before the view model and the init hooks, so all of them can use
        // mBinding.
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        mBinding.setLifecycleOwner(this)
        // 创建ViewModel
        mViewModel = createViewModel() as VM
        AppContextHolder.LoggingConfig.getInstance()

        // The observers are registered before the init hooks run, so state that initRequest
        // triggers is already picked up.
        mViewModel.refreshing.observeLiveData(this, RefreshingObserver(this))
        mViewModel.loading.observeLiveData(this, LoadingObserver(this))
        mViewModel.empty.observeLiveData(this, EmptyObserver(this))
        mViewModel.error.observeLiveData(this, ErrorObserver(this))

        // Matched by the unregister call in onDestroy.
        ActivityCallbacks.register(this, ActivityCallback(this))
        // Subclass hooks run in this order: bundle, data, views, observers, listeners, and then
        // requests.
        initBundle(savedInstanceState)
        initData()
        initView()
        initObserver()
        initListener()
        initRequest()

        lifecycle.addObserver(NetworkStateManager.instance)

        //处理任务链接
        if (!mTaskUrl.isNullOrEmpty()) {
            val decorView = window.decorView as ViewGroup
            val inflater = layoutInflater
            val binding = DataBindingUtil.inflate<CommonLayoutWatchTaskTimerBinding>(inflater, R.layout.common_layout_watch_task_timer, null, false)
            // 保存根 View
            watchTaskView = binding.root

            // 添加到全局 DecorView 中
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Pinned to the bottom-left corner, with margins converted by toPx, above all content
            // in the decor view.
            layoutParams.gravity = Gravity.START or Gravity.BOTTOM // 左下角
            layoutParams.leftMargin = 10.toPx() // 设置左边距为10
            layoutParams.bottomMargin = 120.toPx() // 设置底边距为120
            decorView.addView(watchTaskView, layoutParams)

            // 启动动画
            watchTaskView?.let { view ->
                val animatorSet = AnimatorSet().apply {
                    // Scale and alpha run together from 0 to 1, so the badge grows in from nothing
                    // with a bounce over one second.
                    play(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f))
                        .with(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f))
                        .with(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
                    interpolator = BounceInterpolator()
                    duration = 1000 // 动画时长 1000ms
                }
                animatorSet.start()
            }

            // The seconds label is passed in a mutable holder; findViewById returns null if the
            // layout lacks tvSecond.
            val tvTime = Ref.ObjectRef<TextView?>()
            tvTime.element = watchTaskView?.findViewById(R.id.tvSecond)

// 开始倒计时
            taskTimer = TaskCountDownTimer(
                tvTime = tvTime,
                activity = this,
                totalTime = 10000
            ).apply { start() }
        }
    }

    override fun onDestroy() {
        // Teardown releases what onCreate set up: video players, the network observer, the
        // activity callback, coroutine work and the task timer.
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        lifecycle.removeObserver(NetworkStateManager.instance)
        ActivityCallbacks.unregister(this)
        cancel()
        taskTimer?.cancel()
        // Clearing the field leaves no finished timer referenced by this activity.
        taskTimer =null
    }

    /** The detail screens' names: a snack bar over the page (showAnimatedView), and taking it away. */
    fun showSnackBar(view: View) = showAnimatedView(view)

    /**
     * Works only for views that were added to the decor view, such as those passed to
     * showSnackBar.
     */
    fun dismissSnackBar(view: View) = view.removeDecorView()

    fun showContentView() = showContent()

    /**
     * Adds the view as a decor-view overlay, centered horizontally, by default screen width minus
     * 30.toPx(). With bottom false, bottomMargin is used as the top margin instead. It slides 200
     * ms toward that edge while fading in; a null view is ignored.
     */
    fun showAnimatedView(
        view: View?,
        width: Int = ScreenUtils.getScreenWidth() - 30.toPx(),
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        bottom:Boolean =true,
        bottomMargin: Int = 50.toPx() // 设置底边距离
    ) {
        if (view == null) return

        // 将视图添加到 DecorView
        val decorView = window.decorView as ViewGroup
        val layoutParams = FrameLayout.LayoutParams(width, height)
        if(bottom) {
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            layoutParams.bottomMargin = bottomMargin
        }else{
            layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin = bottomMargin
        }
        decorView.addView(view, layoutParams)

        // 动画效果
        val animatorSet = AnimatorSet()
        if (bottom){
            // Starts offset away from the anchored edge (downward for bottom, upward for top) and
            // returns to 0, so the view moves inward to its final spot.
            animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", bottomMargin.toFloat().toPx(), 0f))
                .with(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        }else {
            animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", (-bottomMargin.toFloat()).toPx(), 0f))
                .with(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        }
        animatorSet.duration = 200
        animatorSet.start()
    }

    override fun onPause() {
        GSYVideoManager.onPause()
        super.onPause()
        // 计算停留时长
        val stayTime = System.currentTimeMillis() - pageStartTime
        // 获取页面名称
        val pageName = this::class.java.simpleName
        // Example: a stay of 3500 ms sends time "3" with the class name; anything under 1000 ms is
        // not reported. The exception is swallowed, so the onPause call below still runs.
        try {
            // 确保页面名称非空，并且停留时长大于1000毫秒
            if (pageName.isNotEmpty() && stayTime >= 1000) {
                MobclickAgent.onEvent(
                    getAppContext(), "xmx_page_stay", hashMapOf(
                        "time" to (stayTime / 1000).toString(), // 转换为秒，使用字符串形式保存时间
                        "page" to pageName // 保存页面名称
                    )
                )
            }
        } catch (e: Exception) {
        }

        // 通知 MobclickAgent 页面暂停
        MobclickAgent.onPause(this)
    }


    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
        // Restarts the stay timer that onPause reads.
        pageStartTime = System.currentTimeMillis() // 记录进入页面时间

        // 获取当前页面名称并进行埋点
        val pageName = this::class.java.simpleName
        val eventId = "click_enter_page"
        val params = hashMapOf("pageName" to pageName)

        if (params.isNotEmpty()) {
            // The event id becomes "xmx_click_enter_page", sent with the activity's simple class
            // name as pageName.
            MobclickAgent.onEvent(getAppContext(), "xmx_$eventId", params)
        } else {
            MobclickAgent.onEvent(getAppContext(), "xmx_$eventId")
        }

        MobclickAgent.onResume(this) // 通知 MobclickAgent 页面恢复
    }


}
