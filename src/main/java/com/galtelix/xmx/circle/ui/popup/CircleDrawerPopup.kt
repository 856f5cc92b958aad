package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.circle.databinding.PopupProdDrawerBinding
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.ext.dp2px
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxDrawerPopup
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean

class CircleDrawerPopup(activity: AppCompatActivity, list: List<ProdRecommendBean>?) :
    XmxDrawerPopup<ViewDataBinding, BaseViewModel>(activity) {

    /**
     * A null list becomes empty, so initWidget can check isNotEmpty without a null test.
     */
    var products: List<ProdRecommendBean> = list ?: mutableListOf()

    override val layoutId: Int get() = R.layout.circle_popup_prod_drawer

    /**
     * Calling the factory's create directly builds a new CircleViewModel each time; no
     * ViewModelStore keeps or shares it.
     */
    override fun initViewModel(): BaseViewModel =
        ViewModelProvider.AndroidViewModelFactory(AppContextHolder.getApplication()).create(CircleViewModel::class.java)

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initRefreshLayout() {
        // Only ProdRecommendBean items have a provider registered, which matches the type of
        // products.
        mAdapter.register(ProdRecommendBean::class.java, ProdRecommendProvider())
    }

    override fun initData() {

    }

    /**
     * With no refresh layout, the popup shows the given list once and loads nothing more.
     */
    override val refreshLayout: SmartRefreshLayout? get() = null

    override fun initWidget() {
        popupInfo.popupPosition = PopupPosition.Right
        (mBinding as PopupProdDrawerBinding).recyclerView.addItemDecoration(SpaceItemDecoration(dp2px(1)))

        // Clearing first means an empty products list leaves the drawer empty rather than showing
        // earlier items.
        mAdapter.clearData()

        if (products.isNotEmpty()) {
            mAdapter.setNewData(products)
        }
    }

    override fun initObserver() {

    }

    override val mainRecyclerview: RecyclerView
        get() {
            return with(mBinding as PopupProdDrawerBinding) {
                recyclerView
            }
        }

    override fun initView() {

    }

}
