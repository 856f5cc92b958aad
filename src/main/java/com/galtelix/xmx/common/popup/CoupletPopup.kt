/*
 * A full-screen popup that shows one couplet with decorative images and a handwriting font. It
 * works in two modes, chosen by whether onConfirm is given. With a callback, the confirm button
 * reads "送给Ta" ("give to Ta"), Cancel is shown, and confirming runs the callback and closes.
 * Without a callback, the button reads "收下对联" ("accept the couplet"), Cancel is hidden, and
 * confirming only closes.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.common.databinding.CommonPopupCoupletBinding
import com.galtelix.xmx.common.util.ImageLoader
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.repository.entity.CoupletBean

/**
 * 对联展示弹窗
 */
class CoupletPopup(
    activity: AppCompatActivity,
    private val bean: CoupletBean? = null,
    private val onConfirm: (() -> Unit)? = null
) : XmxFullScreenPopup<CommonPopupCoupletBinding, BaseViewModel>(activity) {
    override fun initRefresh() {
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        ImageLoader.load(mBinding.ivTopLantern, R.mipmap.img_new_year_lantern)
        ImageLoader.load(mBinding.ivDog, R.mipmap.img_new_year_dog)

        // When bean is null, the three text views keep whatever text the layout gives them.
        bean?.let {
            mBinding.tvCenter.text = bean.center
            mBinding.tvTop.text = bean.top
            mBinding.tvBottom.text = bean.bottom
        }
        // The confirm label and the cancel button's visibility both depend on whether there is a
        // confirm action to run.
        if (onConfirm != null) {
            mBinding.tvConfirm.text = "送给Ta"
            mBinding.bnCancel.visible()
        } else {
            mBinding.tvConfirm.text = "收下对联"
            mBinding.bnCancel.gone()
        }
        // createFromAsset throws if the font asset cannot be loaded. Catching the exception lets
        // the popup still show, using the default typeface.
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/handwriting.ttf")
            mBinding.tvCenter.typeface = typeface
            mBinding.tvTop.typeface = typeface
            mBinding.tvBottom.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        mBinding.tvConfirm.setOnClickListener(::onConfirmClick)
    }

    override fun initAdapter() = Unit

    private fun onConfirmClick(v: View) {
        // The callback runs before dismiss, so the caller's action starts while the popup is still
        // showing.
        if (onConfirm == null) {
            dismiss()
        } else {
            onConfirm.invoke()
            dismiss()
        }
    }

    override fun initLoadState() = Unit
    override fun initObservers() = Unit
    /**
     * A view model is created, but this popup never observes or calls it.
     */
    override fun newViewModel(): BaseViewModel = createViewModel(CoupletViewModel::class.java)
    override fun onRefresh(refreshLayout: RefreshLayout) = Unit
    override fun onLoadMore(refreshLayout: RefreshLayout) = Unit
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun getMainRecyclerview(): RecyclerView? = null
    override fun getLayoutId(): Int = com.galtelix.xmx.common.R.layout.common_popup_couplet
}
