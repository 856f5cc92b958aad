/*
 * Centered popup that shows a title, a randomly chosen dog image and, when the gram count is
 * positive, the amount of dog food collected. All view setup happens in initLoadService; the popup
 * has no shadow background and lets touches pass through to what lies beneath it. The one-argument
 * constructor uses AppManager's current activity and a gram count of 0, so it shows only the title
 * and the image.
 */
package com.galtelix.xmx.common.base.popup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.databinding.CommonPopupGetDogFoodBinding
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.util.AppManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.appcompat.app.AppCompatActivity
import java.util.Random

class GetDogFoodPopup @JvmOverloads constructor(
    activity: AppCompatActivity,
    private var title: String,
    private var dogFoodGrams: Int

) :
    XmxCenterPopup<CommonPopupGetDogFoodBinding, BaseContentViewModel>(
        activity
    ) {
    private var dogImages = intArrayOf()

    init {
        // Three images; the random index in initLoadService is drawn from 0 to 2 and must stay
        // within this array's size.
        dogImages  = intArrayOf(R.mipmap.basic_img_dog1,R.mipmap.basic_img_dog2,R.mipmap.basic_img_dog3)
    }

    @JvmOverloads
    constructor(title: String) : this(
        AppManager.instance.currentActivity(),
        title,
        0
    )

    override fun initObserver() {

    }

    override fun initWidget() {
    }
    override fun initRefreshLayout() {
    }

    override fun initLoadService() {
        // No dimmed background, and clicks outside the popup reach the views below it.
        popupInfo.hasShadowBg = false
        popupInfo.isClickThrough = true

        // nextInt(3) returns 0, 1 or 2, one index per image in dogImages.
        ImageLoader.loadImage(mBinding.ivGif, dogImages[Random().nextInt(3)]) // 加载狗狗图片

        mBinding.tvTitle.text = title
        // Only a positive count shows the three dog food views; zero or a negative count hides all
        // of them. For example, 50 produces the text "成功积攒50g狗粮".
        if (dogFoodGrams > 0){
            mBinding.tvDogFood.visibility = View.VISIBLE // 显示获得狗粮的数量
            mBinding.dogFoodIcon.visibility = View.VISIBLE
            mBinding.dogFoodHint.visibility = View.VISIBLE
            mBinding.tvDogFood.text = "成功积攒"+dogFoodGrams+"g狗粮"  // 显示获得狗粮的数量
        }else{
            mBinding.tvDogFood.visibility = View.GONE
            mBinding.dogFoodIcon.visibility = View.GONE
            mBinding.dogFoodHint.visibility = View.GONE
        }
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.common_popup_get_dog_food
    }

    override fun initData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun initViewModel(): BaseContentViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }
}
