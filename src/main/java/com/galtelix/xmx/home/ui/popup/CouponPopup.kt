/*
 * Shows a centred coupon popup with a title, a summary and one button that opens the coupon link.
 * The three strings come from the constructor and never change. initLoadService copies the title
 * and summary into the text views, and initWidget wires the button. The remaining base-popup hooks
 * are empty, and no list or refresh layout is supplied.
 */
package com.galtelix.xmx.home.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.home.databinding.HomePopupCouponBinding
import com.galtelix.xmx.util.web.WebLauncher
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @className: CouponPopup
 * @packageName: com.galtelix.xmx.home.ui.popup
 * @description: 优惠券弹窗
 */
class CouponPopup(
    activity: AppCompatActivity, private val title:String, private val summary:String,private val couponUrl:String
) : XmxCenterPopup<HomePopupCouponBinding, HomeViewModel>(activity) {

    override fun getLayoutId() = R.layout.home_popup_coupon
    override fun initViewModel(): HomeViewModel = createViewModel(HomeViewModel::class.java)
    override fun initWidget() {
        mBinding.btnCoupon.setOnClickListener { onCouponClick(it) }
    }
    override fun initLoadService() {
        mBinding.tvTitle.text = title
        mBinding.tvSummary.text = summary
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {  }
    override fun onLoadMore(refreshLayout: RefreshLayout) {  }
    override fun initData() {  }
    override fun initObserver() {  }
    /**
     * Returning null for both the refresh layout and the list means there is nothing for the
     * refresh and load-more callbacks to act on.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun getMainRecyclerview(): RecyclerView? = null
    override fun initRefreshLayout() {  }

    private fun onCouponClick(view:View?){
        // couponUrl is a non-null String, so the check only skips an empty link. In that case the
        // click does nothing, and the popup stays open because nothing here dismisses it.
        if(!couponUrl.isNullOrEmpty()) WebLauncher.openUrl(context,couponUrl)
    }

}
