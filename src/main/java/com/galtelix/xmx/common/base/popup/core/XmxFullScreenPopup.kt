/*
 * Base class for full-screen XPopup dialogs that binds the inflated layout with data binding,
 * creates a view model and wires an optional refresh layout and list. onCreate drives the setup.
 * It binds popupImplView, gets the view model from the subclass and makes this popup the refresh
 * and load-more listener. It then attaches mAdapter, which is built over mDatas, to the list and
 * calls the subclass init hooks. mBefore, mLoadService and mPopupLoading hold paging, empty-state
 * and loading-dialog state shared with subclasses.
 */
package com.galtelix.xmx.common.base.popup.core

import com.galtelix.xmx.common.HostActivity
import androidx.databinding.DataBindingUtil

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.ui.widget.view.listener.OnViewClickListener

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * FullScreen版本弹框
 *
 * 1. 派生自XPopup.FullScreenPopupView; 2. 核心特点含自动绑定基础BindingUI和ViewModel
 */
abstract class XmxFullScreenPopup<B : ViewDataBinding, VM : BaseViewModel> : FullScreenPopupView, OnRefreshListener, OnLoadMoreListener {

    /**
     * mActivity has no initializer, so it is set here; getLayoutManager uses it as the list's
     * context.
     */
    constructor(activity: HostActivity) : super(activity) {
        this.mActivity = activity
    }

    /**
     * 绑定UI
     */
    lateinit var mBinding: B

    /**
     * 绑定VM
     */
    lateinit var mViewModel: VM

    /**
     * 缺省页
     */
    var mLoadService: LoadService<*>? = null

    /** The same state service under the name some popups use. */
    val loadService: LoadService<*>? get() = mLoadService

    /** The popup's options: enableRefresh lets its refresh layout be pulled. */
    inner class PopupConfig {
        /**
         * The setter pushes the value to the refresh layout at once; before onCreate that layout
         * may be null, and then only the field changes. The default false never passes through the
         * setter.
         */
        var enableRefresh = false
            set(value) { field = value; getRefreshLayout()?.setEnableRefresh(value) }
    }

    val popupConfig = PopupConfig()

    /**
     * 加载小动画
     */
    var mPopupLoading: LoadingPopupView? = null

    /**
     * Activity
     */
    var mActivity: HostActivity

    /**
     * 时间标记,格式为"sec,ord"
     */
    var mBefore: String = ""

    /**
     * 数据源
     */
    var mDatas = mutableListOf<Any>()

    /**
     * ItemAdapter
     */
    var mAdapter = ItemAdapter(mDatas)

    /**
     * [XmxFullScreenPopup]加载和初始化流程
     *
     * 1. 基础UI和基础VM初始化;
     *
     * 2. RecyclerView列表初始化;
     *
     * 3. 抽象方法初始化
     */
    override fun onCreate() {
        super.onCreate()

        // Dismissal destroys the popup rather than keeping it for reuse.
        popupInfo.isDestroyOnDismiss = true

        // 绑定UI
        val binding: B?  =  DataBindingUtil.bind(popupImplView)
        // A null binding stops creation here, so mBinding is set before any hook below runs.
        if (binding != null) {
            mBinding = binding
        } else {
            throw NullPointerException("XmxFullScreenPopup mBinding is Null!")
        }
        // newViewModel supplies the instance, and the app field and lifecycle observation are set
        // here so every subclass gets them.
        mViewModel = newViewModel()
        mViewModel.app = AppContextHolder.LoggingConfig.getInstance()
        lifecycle.addObserver(mViewModel)

        // 初始化刷新列表
        initRefresh()
        // initRefresh runs first so the subclass can prepare its layout before this popup becomes
        // its listener; a null layout skips the listeners.
        if (getRefreshLayout() != null) {
            getRefreshLayout()?.setOnRefreshListener(this)
            getRefreshLayout()?.setOnLoadMoreListener(this)
        }

        // 加载动画初始化
        initLoadState()

        // 列表初始化
        getMainRecyclerview()?.overScrollMode = View.OVER_SCROLL_NEVER
        // The list gets its layout manager and mAdapter before initViews, initAdapter and
        // initObservers, so those hooks see the adapter already attached.
        getMainRecyclerview()?.layoutManager = getLayoutManager()
        getMainRecyclerview()?.adapter = mAdapter
        initViews()
        initAdapter()
        initObservers()
    }

    /**
     * 泛型VM
     */
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The factory builds a new instance on each call and keeps it in no ViewModelStore, so two
        // calls give two view models.
        return ViewModelProvider.AndroidViewModelFactory(AppContextHolder.LoggingConfig.getInstance()).create(modelClass)
    }

    /**
     * 获取默认子UI布局
     */
    @Override
    override fun getImplLayoutId(): Int {
        // XPopup inflates this layout as popupImplView, which onCreate then binds.
        return getLayoutId()
    }

    /**
     * 获取默认线性LinearLayoutManager
     * @return [RecyclerView.LayoutManager]
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        // Default vertical list; overriding this changes the list that onCreate sets up.
        return LinearLayoutManager(mActivity)
    }

    /**
     * 销毁
     */
    @Override
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 设置时间标记
     * @param [bean]
     */
    fun setBefore(bean: TimeAtBean?) {
        // For sec 12 and ord 3 this stores "12,3"; a null bean keeps the previous mark.
        bean?.let { mBefore = "${it.sec},${it.ord}" }
    }

    /**
     * 设置加载弹框的文字
     */
    fun setLoadingDialogText(text: String) {
        // Empty text and a missing loading popup are both ignored, so the current title stays.
        if (text.isEmpty()) {
            return
        }
        mPopupLoading?.setTitle(text)
    }

    /**
     * 设置缺省页,重新加载时显示加载页
     * @param [targetView]
     */
    fun setLoadsir(targetView: View) {
        // The lambda reads mLoadService only when a reload fires, after register has returned and
        // the field holds this service.
        mLoadService = LoadSir.getDefault().register(targetView) { // 重新加载逻辑
            mLoadService?.showCallback(LoadingCallback::class.java)
        }
    }

    override fun onShow() {
    }

    override fun onDismiss() {
    }

    /**
     * dismissPopup and closePopup are both plain aliases of dismiss.
     */
    fun dismissPopup() = dismiss()

    fun closePopup() = dismiss()

    /**
     * 创建ViewModel
     */
    abstract fun newViewModel(): VM

    /**
     * 列表组件
     */
    abstract fun getMainRecyclerview(): RecyclerView?

    /**
     * Adapter
     */
    abstract fun initAdapter()

    /**
     * ViewModel观察
     */
    abstract fun initObservers()

    /**
     * View初始化
     */
    abstract fun initViews()

    /**
     * 刷新初始化
     */
    abstract fun initRefresh()

    /**
     * 加载状态初始化
     */
    abstract fun initLoadState()

    /**
     * Layout ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 刷新布局
     */
    abstract fun getRefreshLayout(): SmartRefreshLayout?

    /**
     * Adapter View Click(空实现)
     */
    fun setOnViewClickListener(l: OnViewClickListener) {
    }
}
