/*
 * Full-screen popup that shows a fixed list of bulletin items with a close button, built on the
 * activity AppManager reports as current. The list from the constructor is kept in mBulletinData
 * and handed to mAdapter, which renders each BulletinBean through BulletinItemBinder in
 * mBinding.recyclerView.
 */
package com.galtelix.xmx.common.base.popup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.BulletinItemBinder
import com.galtelix.xmx.common.databinding.CommonPopupBulletinListBinding
import com.galtelix.xmx.common.util.AppManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.scwang.smart.refresh.layout.api.RefreshLayout

class BulletinPopup(datas: List<BulletinBean>) :
    XmxFullScreenPopup<CommonPopupBulletinListBinding, BaseContentViewModel>(
        AppManager.instance.currentActivity()
    ) {
    var mBulletinData = emptyList<BulletinBean>()


    init {
        // Holds the list that initRefresh hands to the adapter.
        mBulletinData = datas
    }

    fun onCloseClick(view: View) {
        closePopup()
    }


    override fun initViews() {

        mBinding.ivClose.setOnClickListener(this::onCloseClick)
    }

    override fun initObservers() {
    }

    override fun initAdapter() {

    }

    override fun initLoadState() {
        // Maps BulletinBean rows to BulletinItemBinder, so mAdapter has a binder for the items
        // that initRefresh sets.
        mAdapter.register(BulletinBean::class.java, BulletinItemBinder())
    }

    override fun initRefresh() {
        // Shows the constructor's list as given; onRefresh and onLoadMore are empty and no refresh
        // layout is returned, so the list is not reloaded here.
        mAdapter.setNewData(mBulletinData)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView {
        return mBinding.recyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_popup_bulletin_list
    }

    override fun newViewModel(): BaseContentViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
