/*
 * Base for list popups anchored to a view: it binds a data-binding layout, attaches a ViewModel
 * and a SmartRefreshLayout, and fills a RecyclerView through an ItemAdapter. onCreate fixes the
 * order of work: it binds the view, creates the ViewModel, calls initLoadSir, wires the refresh
 * listeners and calls refreshData. Only then does it set up the list and call initAdapter,
 * initListener and initData. Subclasses supply the layout, the views and the data loading through
 * the abstract hooks.
 */
package com.galtelix.xmx.common.base.popup.core

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.lxj.xpopup.enums.PopupAnimation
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
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * B is the binding generated for the layout returned by getLayoutId. VM is created by
 * initViewModel and observes this popup's lifecycle.
 */
abstract class XmxAttachPopup<B : ViewDataBinding, VM : BaseViewModel>(activity: AppCompatActivity) :
    AttachPopupView(activity),
    OnRefreshListener, OnLoadMoreListener {

    var mActivity: AppCompatActivity = activity

    fun setOnViewClickListener(
        viewListener: OnViewClickListener
    ) {

    }

    abstract fun initLoadSir()

    /**
     * 驱动加载状态页
     */
    var mLoadService: LoadService<*>? = null

    var mPopupLoading: LoadingPopupView? = null


    /**
     * Stays empty until setBefore receives a non-null bean.
     */
    var mBefore = ""

    var mDatas: MutableList<Any> = ArrayList()

    /**
     * Built from the list held in mDatas when this popup is constructed. Assigning a new list to
     * mDatas later does not change the list the adapter was given.
     */
    var mAdapter = ItemAdapter(mDatas)

    override fun onShow() {
    }

    override fun onDismiss() {
    }

    abstract fun refreshData()

    /**
     * 获取刷新控件
     */
    abstract fun getRefreshLayout(): SmartRefreshLayout?

    /**
     * 获取主列表
     */
    abstract fun getMainRecyclerview(): RecyclerView?

    /**
     * 初始化 ViewModel
     */
    abstract fun initViewModel(): VM

    /**
     * 初始化业务监听
     */
    abstract fun initListener()

    /**
     * 初始化Adapter
     */
    abstract fun initAdapter()

    /**
     * 初始化数据
     */
    abstract fun initData()

    fun setLoadingDialogText(text: String) {
        // An empty text keeps the current title. If no loading dialog is set, the call does
        // nothing.
        if (text.isEmpty()) return
        mPopupLoading?. setTitle(text)
    }

    fun setBefore(data: TimeAtBean?) {
        if (data != null)
            // Joins the two fields with a comma. For example, sec = 12 and ord = 3 give "12,3". A
            // null bean leaves the previous value.
            mBefore = "${data.sec},${data.ord}"
    }

    fun setLoadsir(view: View) {
        // The reload lambda reads mLoadService when it runs. By then the assignment here has
        // completed, so a reload shows the loading page.
        mLoadService = LoadSir.getDefault().register(view) { v ->
            mLoadService?. showCallback(LoadingCallback::class.java)
        }
    }

    lateinit var mBinding: B
    lateinit var mViewModel: VM

    override fun onCreate() {
        super.onCreate()
        // The popup is destroyed when dismissed, so onCreate runs again the next time it is shown.
        popupInfo.isDestroyOnDismiss = true

        popupInfo.isMoveUpToKeyboard = false
        popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom
        // Requires a data-binding layout. Otherwise bind returns null and popup creation fails
        // with this exception.
        mBinding = DataBindingUtil.bind(popupImplView) ?: throw NullPointerException("XmxAttachPopup mBinding is Null!")
        // mViewModel is lateinit and assigned here. Every hook called after this line may use it,
        // but none called earlier may.
        mViewModel = initViewModel()
        // 为ViewModel设置全局Application
        mViewModel.application = AppContextHolder.getInstance()
        // 让ViewModel拥有View的生命周期感应
        lifecycle.addObserver(mViewModel)

        initLoadSir()
        if (getRefreshLayout() != null) {
            getRefreshLayout()?. setOnRefreshListener(this)
            getRefreshLayout()?. setOnLoadMoreListener(this)
        }
        // Runs before the RecyclerView gets its layout manager and adapter.
        refreshData()
        getMainRecyclerview()?. setOverScrollMode(OVER_SCROLL_NEVER)
        getMainRecyclerview()?. layoutManager = getLayoutManager()
        getMainRecyclerview()?. adapter = mAdapter
        initAdapter()
        initListener()
        initData()
    }

    open fun getLayoutManager() : RecyclerView.LayoutManager {
        // A vertical list by default. Override this for grids or horizontal lists.
        return LinearLayoutManager(mActivity)
    }

    /**
     * XPopup inflates this layout as popupImplView, which onCreate then binds.
     */
    override fun getImplLayoutId() = getLayoutId()

    /**
     * 获取LayoutID
     */
    abstract fun getLayoutId(): Int


    /**
     * Calling the factory's create directly builds a new instance on every call. The instance is
     * not stored in any ViewModelStore.
     */
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        /**
         * 此处使用"全局"Application对象, 而不是Activity/Fragment自身.
         */
        return ViewModelProvider.AndroidViewModelFactory(AppContextHolder.getInstance()).create(modelClass)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
