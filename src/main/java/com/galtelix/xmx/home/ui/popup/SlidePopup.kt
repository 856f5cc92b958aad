/*
 * Shows a full-screen popup over the current activity that lists bulletins and has a close button.
 * The list given to the constructor is kept in mBulletinData. initLoadState registers a row binder
 * for Bulletin, and initRefresh hands the whole list to the adapter in one step. No refresh layout
 * is returned, so the refresh and load-more callbacks stay empty and the list never pages.
 */
package com.galtelix.xmx.home.ui.popup

import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.util.AppManager
import com.galtelix.xmx.common.BulletinItemBinder
import com.galtelix.xmx.home.databinding.HomePopupSlideBinding
import com.galtelix.xmx.repository.entity.common.BulletinBean as Bulletin
import com.galtelix.xmx.home.ui.popup.newList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.home.R

/**
 * Needs a current activity, because the non-null assertion throws if AppManager reports none.
 */
class SlidePopup(datas: List<Bulletin>) :
    XmxFullScreenPopup<HomePopupSlideBinding, BaseViewModel>(AppManager.instance.currentActivity()!!) {

    override fun getLayoutId(): Int = R.layout.home_popup_slide
    override fun newViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    /**
     * Starts as newList(), but the init block replaces it with the constructor list.
     */
    var mBulletinData: List<Bulletin> = newList()

    init {
        mBulletinData = datas
    }

    override fun initViews() {
        val binding = mBinding as HomePopupSlideBinding
        binding.ivClose.setOnClickListener { closePopup() }
    }
    override fun getMainRecyclerview(): RecyclerView = (mBinding as HomePopupSlideBinding).rvList
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun onRefresh(refreshLayout: RefreshLayout) {}
    override fun onLoadMore(refreshLayout: RefreshLayout) {}
    override fun initAdapter(){}

    override fun initLoadState() {
        mAdapter.register(Bulletin::class.java, BulletinItemBinder())
    }

    override fun initRefresh() {
        mAdapter.setNewData(mBulletinData)
    }

    override fun initObservers() {}

}
