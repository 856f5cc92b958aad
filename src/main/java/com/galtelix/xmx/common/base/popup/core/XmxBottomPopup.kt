/*
 * Base for bottom-sheet list popups with the same setup as the attach variant. onCreate binds the
 * layout, creates the ViewModel, calls initLoadSir, wires the refresh listeners and calls
 * refreshData, then sets up the RecyclerView. After that it calls initRefresh, initData and
 * initListener, in that order. Beyond setup, it drives a LoadSir state page (loading, error,
 * empty, success) registered through setLoadsir, and it owns one loading dialog at a time in
 * mPopupLoading. The state methods do nothing until setLoadsir has registered a view, and the
 * dialog methods do nothing until showLoading has created a dialog.
 */
package com.galtelix.xmx.common.base.popup.core

import androidx.appcompat.app.AppCompatActivity

import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.core.loadsir.ErrorCallback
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
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TimeAtBean

abstract class XmxBottomPopup<B : ViewDataBinding, VM : BaseViewModel>(activity: AppCompatActivity) : BottomPopupView(activity),
    OnRefreshListener, OnLoadMoreListener {

    var mActivity: AppCompatActivity = activity

    fun setOnViewClickListener(
        viewListener: OnViewClickListener
    ) {

    }

    /**
     * Assigned in onCreate right after binding. Hooks called before that point must not read it.
     */
    lateinit var mViewModel : VM

    /**
     * Null until setLoadsir runs. While null, showError, showSuccess, showEmpty and reload have no
     * effect.
     */
    var mLoadService: LoadService<*>? = null
    /** The same state service under the name some popups use. */
    val loadService: LoadService<*>? get() = mLoadService

    var mPopupLoading: LoadingPopupView? = null


    /**
     * Set by setBefore as "sec,ord". For example, sec = 12 and ord = 3 give "12,3".
     */
    var mBefore = ""

    var mDatas: MutableList<Any> = ArrayList()

    /**
     * Receives the mDatas list at construction. Replacing mDatas afterwards does not change what
     * was passed here.
     */
    var mAdapter = ItemAdapter(mDatas)

    override fun onShow() {
    }

    override fun onDismiss() {
    }

    abstract fun refreshData()

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getMainRecyclerview(): RecyclerView?

    abstract fun initRefresh()

    /**
     * 获取LayoutID
     */
    abstract fun getLayoutId(): Int

    abstract fun initViewModel(): VM

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        /**
         * 此处使用"全局"Application对象, 而不是Activity/Fragment自身.
         */
        return ViewModelProvider.AndroidViewModelFactory(AppContextHolder.getInstance()).create(modelClass)
    }


    fun dismissLoading() {
        // Only closes the dialog. The reference stays set until the next showLoading replaces it.
        mPopupLoading?.dismiss()
    }

    fun dismissPopup() = dismiss()

    open fun showError() {
        // These switch the page of the view passed to setLoadsir. Subclasses may override them to
        // add their own handling.
        mLoadService?.showCallback(ErrorCallback::class.java)
    }

    open fun showSuccess() {
        mLoadService?.showSuccess()
    }

    open fun showEmpty() {
        mLoadService?.showCallback(EmptyCallback::class.java)
    }

    /**
     * This is the LoadSir reload listener's target. By default it only switches to the loading
     * page.
     */
    open fun reload() {
        mLoadService?.showCallback(LoadingCallback::class.java)
    }

    fun setLoadingDialogText(text: String) {
        // An empty string keeps the existing title rather than blanking it.
        if (text.isEmpty()) return
        mPopupLoading?.setTitle(text)
    }

    fun showLoading(text: String? = null) {
        // Each call builds a new dialog and replaces mPopupLoading, closing the one shown before.
        // A null text falls back to the default loading text.
        val popupInfo = PopupInfo().apply {
            // This local shadows the popup's own popupInfo. The destroy-on-dismiss setting applies
            // only to the loading dialog created below.
            isDestroyOnDismiss = true
        }
        mPopupLoading?.dismiss()
        // The dialog uses the activity as its context, not this popup.
        mPopupLoading= LoadingPopupView(mActivity, R.layout.common_popup_loading).apply {
            setTitle(text ?: "正在加载中...")
            this.popupInfo = popupInfo
            show()
        }
    }

    fun setBefore(data: TimeAtBean?) {
        if (data != null)
            mBefore = "${data.sec},${data.ord}"
    }

    fun setLoadsir(view: View) {
        // The reload callback goes through the overridable reload(), so a subclass can re-request
        // data instead of only showing the loading page.
        mLoadService = LoadSir.getDefault().register(view) { v ->
            reload()
        }
    }

    lateinit var mBinding: B

    override fun onCreate() {
        super.onCreate()
        // Each dismissal destroys the popup, so this setup runs again for each new instance.
        popupInfo.isDestroyOnDismiss = true

        popupInfo.isMoveUpToKeyboard = false
        popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom
        // The layout from getLayoutId must be a data-binding layout. Otherwise bind returns null
        // and this exception is thrown.
        mBinding = androidx.databinding.DataBindingUtil.bind(popupImplView) ?: throw NullPointerException("XmxBottomPopup mBinding is Null!")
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
        // Called before the RecyclerView has its layout manager and adapter.
        refreshData()
        getMainRecyclerview()?. setOverScrollMode(OVER_SCROLL_NEVER)
        getMainRecyclerview()?. layoutManager = getLayoutManager()
        getMainRecyclerview()?. adapter = mAdapter
        // Runs after the refresh listeners are attached, so initRefresh can adjust the same
        // SmartRefreshLayout.
        initRefresh()
        initData()
        initListener()
    }

    open fun getLayoutManager() : RecyclerView.LayoutManager {
        // Defaults to a vertical list using the activity as context.
        return LinearLayoutManager(mActivity)
    }

    abstract fun initData()

    abstract fun initListener()

    abstract fun initLoadSir()

    /**
     * XPopup inflates this layout into popupImplView, which onCreate binds.
     */
    override fun getImplLayoutId() = getLayoutId()

    override fun onDestroy() {
        super.onDestroy()
    }

}
