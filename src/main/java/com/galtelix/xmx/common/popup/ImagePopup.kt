/*
 * Displays one image in a centered popup that scales and fades in from the centre, at 80% of the
 * screen width with rounded corners. Tapping the image calls ImageSaveUtil.saveImg with the url
 * and title fields and then dismisses. The close button only dismisses. The displayed image comes
 * from cover, which is set once from the constructor argument. url and title are passed to the
 * save call only if the caller assigns them before the tap.
 */
package com.galtelix.xmx.common.popup

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.dp2px
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.common.databinding.CommonPopupImageBinding
import com.galtelix.xmx.common.util.ImageSaveUtil
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.util.ScreenUtil

/**
 * @Description: Image弹窗，用于保存图片
 */
@SuppressLint("ViewConstructor")
class ImagePopup(activity: BaseActivity<*, *>, mCover: String) : XmxCenterPopup<CommonPopupImageBinding, BaseViewModel>(activity) {

    var cover = ""
    /**
     * Starts empty. It is handed unchanged to saveImg together with title when the image is
     * tapped.
     */
    var url = ""
    var title = ""

    init {
        // Copies the constructor argument so initLoadService can load it later.
        cover = mCover
    }

    override fun initLoadService() {
        // Chooses the scale-and-fade-from-centre animation on this popup's popupInfo.
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        // This cast requires ivCover's parent in the layout to be a RelativeLayout. Any other
        // parent type throws ClassCastException here.
        val layoutParams = (mBinding as CommonPopupImageBinding).ivCover.layoutParams as RelativeLayout.LayoutParams
        // The width is 80% of the screen, truncated to an Int: a 1080 px screen gives 864 px. The
        // height then follows the loaded image.
        layoutParams.width = (ScreenUtil.getScreenWidth() * 0.8).toInt()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        (mBinding as CommonPopupImageBinding).ivCover.loadImage(cover, placeholder = R.color.f2, radius = dp2px(10))
    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun getLayoutId() = R.layout.common_popup_image

    override fun initWidget() {
        (mBinding as CommonPopupImageBinding).btnClose.setOnClickListener {
            dismiss()
        }

        (mBinding as CommonPopupImageBinding).ivCover.setOnClickListener {
            // Saves using url and title rather than cover, then closes the popup.
            ImageSaveUtil.saveImg(context,url,title)
            dismiss()
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initRefreshLayout() {}

    override fun initData() {}

    override fun initObserver() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}
}
