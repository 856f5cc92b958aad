/*
 * Base for centered XPopup dialogs that bind a data-binding layout, create a view model and can
 * drive a refreshable list. onCreate runs a fixed order: popup settings, binding of popupImplView,
 * view model setup and lifecycle registration, initLoadService, refresh listeners,
 * initRefreshLayout, recycler wiring, then initWidget, initObserver and initData. A subclass
 * supplies the layout, the refresh layout, the list and the view model. A separate
 * LoadingPopupView can be shown on top and is kept in mPopupLoading.
 */
package com.galtelix.xmx.common.base.popup.core

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.ui.widget.view.listener.OnViewClickListener

abstract class XmxCenterPopup<B : ViewDataBinding, VM : BaseViewModel>(activity: AppCompatActivity)
    : CenterPopupView(activity), OnRefreshListener, OnLoadMoreListener {
    lateinit var mBinding: B
    lateinit var mViewModel: VM
    var mLoadService: LoadService<*>? = null
    var mPopupLoading: LoadingPopupView? = null
    var mActivity: AppCompatActivity = activity
    /**
     * Holds "sec,ord" from setBefore and stays empty until a non-null TimeAtBean is given.
     */
    var mBefore = ""


    var mDatas: MutableList<Any> = mutableListOf()
    /**
     * The adapter gets the list mDatas refers to at construction, so assigning a new list to
     * mDatas later does not reach mAdapter.
     */
    var mAdapter: ItemAdapter = ItemAdapter(mDatas)
    abstract fun getRefreshLayout(): SmartRefreshLayout?
    abstract fun getMainRecyclerview(): RecyclerView?

    fun setOnViewClickListener(l: OnViewClickListener) {}

    override fun onCreate() {
        super.onCreate()
        // isDestroyOnDismiss makes XPopup destroy this popup when it is dismissed instead of
        // keeping it for reuse.
        popupInfo.apply {
            popupAnimation = PopupAnimation.ScaleAlphaFromCenter
            isDestroyOnDismiss = true
        }
        // bind returns null when the layout from getLayoutId has no data-binding root, and that is
        // raised here so later code can rely on mBinding.
        val binding: ViewDataBinding = DataBindingUtil.bind(popupImplView)
            ?: throw NullPointerException("XmxCenterPopup mBinding is Null!")
        // The cast is unchecked because B is erased, so a layout whose binding class is not B
        // fails only where mBinding is first used as B.
        mBinding = binding as B
        mViewModel = initViewModel()
        mViewModel.application = AppContextHolder.instance
        // mViewModel must be assigned before this so it can receive the popup's lifecycle events.
        lifecycle.addObserver(mViewModel)
        // The show*Callback helpers do nothing while mLoadService is null, so it has to be
        // assigned here, for example through setLoadsir.
        initLoadService()
        // The popup itself handles pull-to-refresh and load-more through the listener interfaces
        // it implements.
        if (getRefreshLayout() != null) {
            getRefreshLayout()?.setOnRefreshListener(this)
            getRefreshLayout()?.setOnLoadMoreListener(this)
        }
        initRefreshLayout()
        getMainRecyclerview()?.overScrollMode = View.OVER_SCROLL_NEVER
        getMainRecyclerview()?.layoutManager = getLayoutManager()
        getMainRecyclerview()?.adapter = mAdapter
        // These hooks run after the list is wired, so initData can fill mDatas and notify mAdapter
        // directly.
        initWidget()
        initObserver()
        initData()
    }

    abstract fun initData()
    abstract fun initObserver()
    abstract fun initWidget()

    abstract fun initLoadService()
    open fun showLoadingCallback() {
        mLoadService?.showCallback(LoadingCallback::class.java)
    }

    open fun showEmptyCallback() {
        mLoadService?.showCallback(EmptyCallback::class.java)
    }

    open fun showErrorCallback() {
        mLoadService?.showCallback(ErrorCallback::class.java)
    }

    val loadService: LoadService<*>? get() = mLoadService

    fun setLoadsir(view: View?) {
        // A reload tap only switches back to the loading page and does not call initData again.
        mLoadService = LoadSir.getDefault().register(view, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                showLoadingCallback()
            }
        })

    }

    abstract fun initViewModel(): VM
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The factory creates a new instance on every call, and no ViewModelStore keeps or clears
        // it.
        return ViewModelProvider.AndroidViewModelFactory(AppContextHolder.instance).create(modelClass)

    }

    abstract fun initRefreshLayout()

  
    abstract fun getLayoutId(): Int

    /**
     * XPopup inflates this layout into popupImplView, which onCreate then binds.
     */
    override fun getImplLayoutId(): Int {
        return getLayoutId()
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }

    override fun onShow() {
    }

    override fun onDismiss() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showLoadingDialog(text: String?) {
        // Each loading dialog gets its own PopupInfo, so it is destroyed when dismissed.
        val popupInfo = PopupInfo().apply {
            isDestroyOnDismiss = true
        }
        // Each call replaces mPopupLoading, closing the one shown before.
        mPopupLoading?.dismiss()
        mPopupLoading = LoadingPopupView(mActivity, R.layout.common_popup_loading).apply {
            setTitle(text)
            this.popupInfo = popupInfo
            show()
        }

    }

    fun setBefore(before: TimeAtBean?) {
        if (before != null) {
            // For example sec 100 and ord 3 give "100,3", and a null argument leaves the old
            // value.
            this.mBefore = "${before.sec},${before.ord}"
        }
    }

    fun setLoadingDialogText(text: String) {
        // An empty text keeps the current title, and nothing happens when no loading dialog has
        // been shown.
        if (text.isEmpty())
            return
        mPopupLoading?.setTitle(text)
    }

    fun dismissLoading() {
        mPopupLoading?.dismiss()
    }

    fun dismissPopup() = dismiss()

    fun closePopup() = dismiss()

}
