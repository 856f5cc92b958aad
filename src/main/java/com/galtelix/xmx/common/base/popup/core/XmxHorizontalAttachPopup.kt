/*
 * Base class for horizontal attach popups that binds the inflated layout, creates a view model and
 * sets up the publish list. Its onCreate requires the subclass to be PublishPopup. It creates a
 * CircleViewModel cast to VM and registers PublishTypeBinder for the UserNeedMainBinding type. It
 * then fills the adapter from the popup's items and keeps the popup alive after dismiss. Unlike
 * the full-screen base it has no init hooks; subclasses supply only the layout, list and refresh
 * layout.
 */
package com.galtelix.xmx.common.base.popup.core

import com.galtelix.xmx.common.HostActivity
import androidx.databinding.DataBindingUtil

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.ui.adapter.ItemAdapter
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.ui.widget.view.listener.OnViewClickListener
import com.galtelix.xmx.circle.databinding.CirclePopupPublishBinding as PopupPublishBinding
import com.galtelix.xmx.circle.bean.PublishItem as UserNeedMainBinding
import com.galtelix.xmx.circle.ui.binder.PublishTypeBinder
import com.galtelix.xmx.common.ext.SizeUtil

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.HorizontalAttachPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.PublishPopup
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.TimeAtBean

/**
 * 水平依附型弹框
 *
 * 1. 派生自XPopup.HorizontalAttachPopupView
 *
 * 2. 核心特点含自动绑定基础BindingUI和ViewModel
 */
abstract class XmxHorizontalAttachPopup<B : ViewDataBinding, VM : BaseViewModel> : HorizontalAttachPopupView,
    OnRefreshListener,
    OnLoadMoreListener {
    // 绑定UI
    lateinit var mBinding: B

    // 绑定VM
    lateinit var mViewModel: VM

    // 加载小动画
    var mPopupLoading: BasePopupView? = null

    // 缺省页
    var mLoadService: LoadService<*>? = null
    /**
     * Has no initializer; the constructor sets it, and getLayoutManager uses it as the list's
     * context.
     */
    var mActivity: HostActivity

    // 时间标记,格式为"sec,ord"
    var mBefore: String = ""

    // 数据源
    var mDatas = mutableListOf<Any>()
    /**
     * Declared after mDatas so that list already exists when the adapter is constructed.
     */
    var mAdapter = ItemAdapter(mDatas)

    constructor(activity: HostActivity) : super(activity) {
        this.mActivity = activity
    }

    override fun onCreate() {
        super.onCreate()

        popupInfo.isDestroyOnDismiss = true

        val binding: B?  =  DataBindingUtil.bind(popupImplView)
        // A null binding stops creation here, so mBinding is set before the cast binding below is
        // read.
        if (binding != null) {
            mBinding = binding
        } else {
            throw NullPointerException("XmxHorizontalAttachPopup mBinding is Null!")
        }
        // 创建ViewModel
        mViewModel = ViewModelProvider.AndroidViewModelFactory(AppContextHolder.LoggingConfig.getInstance()).create(CircleViewModel::class.java) as VM
        mViewModel.app = AppContextHolder.LoggingConfig.getInstance()
        lifecycle.addObserver(mViewModel)

        // This popup becomes the refresh and load-more listener only when the subclass returns a
        // refresh layout.
        if (getRefreshLayout() != null) {
            getRefreshLayout()?.setOnRefreshListener(this)
            getRefreshLayout()?.setOnLoadMoreListener(this)
        }

        // 此基类只用于PublishPopup
        val pop = this as PublishPopup
        // 注册列表类型和列表初始化
        pop.mAdapter.register(UserNeedMainBinding::class.java, PublishTypeBinder())
        getMainRecyclerview()?.overScrollMode = View.OVER_SCROLL_NEVER
        getMainRecyclerview()?.layoutManager = getLayoutManager()
        getMainRecyclerview()?.adapter = mAdapter
        // This replaces the true set at the start of onCreate, so dismissal keeps the popup for
        // showing again, and the popup requests focus when shown.
        pop.popupInfo.isDestroyOnDismiss = false
        pop.popupInfo.isRequestFocus = true

        // The count check means this code adds the 1 dp spacing decoration only to a list that has
        // none yet.
        if ((pop.mBinding as PopupPublishBinding).recyclerView.getItemDecorationCount() == 0) {
            (pop.mBinding as PopupPublishBinding).recyclerView.addItemDecoration(SpaceItemDecoration(SizeUtil.dp2px(1)))
        }
        // pop.items go into the adapter only after the binder for their type has been registered
        // above.
        pop.mAdapter.setNewData(pop.items)
    }


    // 获取主Layout
    @Override
    override fun getImplLayoutId(): Int {
        return getLayoutId()
    }

    // 获取默认的Layout类型
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }

    // 销毁
    override fun onDestroy() {
        super.onDestroy()
    }

    // 设置时间标记
    fun setBefore(bean: TimeAtBean?) {
        // Stores "sec,ord", for example "12,3"; a null bean leaves mBefore unchanged.
        bean?.let {
            mBefore = "${it.sec},${it.ord}"
        }
    }

    fun setLoadsir(targetView: View) {
        // On reload the registered view switches to LoadingCallback; mLoadService is assigned as
        // soon as register returns, before any reload can fire.
        mLoadService = LoadSir.getDefault().register(targetView) { // 重新加载逻辑
            mLoadService?.showCallback(LoadingCallback::class.java)
        }
    }

    /**
     * Left empty; being override members, onShow and onDismiss stay open for subclasses.
     */
    override fun onShow() {
    }

    override fun onDismiss() {
    }

    // 单击View的监听事件(空实现)
    fun setOnViewClickListener(l: OnViewClickListener) {
    }

    // 列表View
    abstract fun getMainRecyclerview(): RecyclerView?

    // 获取layout_id
    abstract fun getLayoutId(): Int

    // 刷新UI框架
    abstract fun getRefreshLayout(): SmartRefreshLayout?

}
