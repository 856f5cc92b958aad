/*
 * Shows a full-screen popup for one system message: its text, a cover image and a detail button.
 * initRefresh fills the content text, loads the cover and wires the button. A click on the button
 * follows the message's route, asks the view model to update the message's read status, then
 * closes the popup. The list, refresh and observer hooks of the base popup are left empty, as this
 * popup has no list to load.
 */
package com.galtelix.xmx.home.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.home.databinding.HomePopupAuctionSoldBinding
import com.galtelix.xmx.home.ui.popup.UpdateReadStatusTask
import com.galtelix.xmx.common.util.EventTracker
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.SystemMessageBean

/**
 * @className: AuctionSoldPopup
 * @packageName: com.galtelix.xmx.home.ui.popup
 * @description: 拍卖售出弹窗
 */
class AuctionSoldPopup(activity: AppCompatActivity, data: SystemMessageBean) : XmxFullScreenPopup<HomePopupAuctionSoldBinding,HomePopupViewModel>(activity) {
    /**
     * Holds the message passed to the constructor; every later read goes through safe calls, so a
     * null field only blanks the text and route values.
     */
    private var systemMessage:SystemMessageBean? = data

    override fun newViewModel(): HomePopupViewModel = createViewModel(HomePopupViewModel::class.java)
    override fun getLayoutId() = R.layout.home_popup_auction_sold
    override fun initAdapter() {  }
    override fun getMainRecyclerview(): RecyclerView? = null
    override fun initViews() {  }
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun initLoadState() {  }
    override fun initObservers() {  }
    override fun initRefresh() {
        mBinding.tvContent.text = systemMessage?.content
        // Builds the cover URL from the configured base URL plus the merchant/auction/ path and
        // the cover name; for a cover of "a.png" this gives baseUrl() followed by
        // "merchant/auction/a.png".
        mBinding.ivCover.loadImage(""+ AppConfig.baseUrl()+"merchant/auction/${systemMessage?.cover}")
        mBinding.btnDetail.setOnClickListener { onDetailClick(it) }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {  }
    override fun onLoadMore(refreshLayout: RefreshLayout) {  }
    private fun onDetailClick(view: View?) {
        // Navigation runs first and receives the route name and id as they are, even when null.
        EventTracker.navigate(context,systemMessage?.routeName,systemMessage?.routeId)
        // Relies on newViewModel having supplied the view model; the !! throws if it is still
        // null.
        val viewModel = mViewModel!!
        // mark the message as read
        viewModel.launchRequest(UpdateReadStatusTask(systemMessage?.id.toString(), JSONObject().fluentPut("statusRead",true), null))
        // The popup closes straight after the request is launched, without waiting for its result.
        dismissPopup()
    }
}
