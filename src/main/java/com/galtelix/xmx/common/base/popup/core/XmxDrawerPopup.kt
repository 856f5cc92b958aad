/*
 * Drawer version of the same base: onCreate binds the layout, sets up the view model and its
 * lifecycle observer, wires the refresh listeners and list, then calls initWidget, initObserver,
 * initView and initData in that order. Unlike the centered version, the layout and views are
 * abstract properties, and no animation is set. Also, no initLoadService hook is called, so
 * mLoadService stays null until a subclass calls setLoadsir. Nothing here assigns mPopupLoading,
 * so setLoadingDialogText works only after one is assigned elsewhere.
 */
package com.galtelix.xmx.common.base.popup.core

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.ui.widget.view.listener.OnViewClickListener

abstract class XmxDrawerPopup <B : ViewDataBinding, VM : BaseViewModel>(activity: AppCompatActivity)
    : DrawerPopupView(activity), OnRefreshListener,  OnLoadMoreListener {
    var mPopupLoading: LoadingPopupView? = null
    lateinit var mBinding: B
    lateinit var mViewModel: VM
    var mLoadService: LoadService<*>? = null
    var mActivity: AppCompatActivity = activity
    var mBefore = ""

    var mDatas: MutableList<Any> = mutableListOf()
    var mAdapter: ItemAdapter = ItemAdapter(mDatas)
    abstract val refreshLayout: SmartRefreshLayout?
    abstract val mainRecyclerview: RecyclerView?

    fun setOnViewClickListener(l: OnViewClickListener) {

    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.apply {
            isDestroyOnDismiss = true
        }
        // A layout without a data-binding root yields null here and throws before any hook runs.
        val binding: ViewDataBinding = DataBindingUtil.bind(popupImplView)
            ?: throw NullPointerException("XmxDrawerPopup mBinding is Null!")
        mBinding = binding as B
        mViewModel = initViewModel()
        mViewModel.application = AppContextHolder.instance
        lifecycle.addObserver(mViewModel)


        // Both listeners point at this popup, which must implement onRefresh and onLoadMore.
        if (refreshLayout != null) {
            refreshLayout?.setOnRefreshListener(this)
            refreshLayout?.setOnLoadMoreListener(this)
        }
        initRefreshLayout()
        mainRecyclerview?.overScrollMode = View.OVER_SCROLL_NEVER
        mainRecyclerview?.layoutManager = getLayoutManager()
        mainRecyclerview?.adapter = mAdapter
        initWidget()
        initObserver()
        // initView runs after observers are registered and before initData.
        initView()
        initData()
    }

    abstract fun initView()
    abstract fun initData()
    abstract fun initObserver()
    abstract fun initWidget()

    abstract fun initViewModel(): VM

    abstract fun initRefreshLayout()


    abstract val layoutId: Int

    /**
     * XPopup inflates the layout from layoutId as this drawer's content.
     */
    override fun getImplLayoutId(): Int {
        return layoutId
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }

    override fun onDismiss() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    fun setBefore(before: TimeAtBean?) {
        if (before != null) {
            // For example sec 100 and ord 3 give "100,3", and a null argument keeps the previous
            // value.
            this.mBefore = "${before.sec},${before.ord}"
        }
    }


    fun setLoadingDialogText(text: String) {
        // An empty text leaves the current title, and nothing happens while mPopupLoading is null.
        if (text.isEmpty())
            return
        mPopupLoading?.setTitle(text)
    }


    fun setLoadsir(view: View?) {
        // Reloading only shows the loading page again, and reloading the data is left to the
        // caller.
        mLoadService = LoadSir.getDefault().register(view, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                mLoadService?.showCallback(LoadingCallback::class.java)
            }
        })

    }


}
