/*
 * Shows one lottery award in a full-screen popup opened over the current activity. initRefresh
 * reads the award's type, and goodsType for "goods", to pick which layout becomes visible and what
 * text or image it shows. It also starts a rotation on ivSun and a 2-second scale-up on the chosen
 * layout. initViews wires the buttons: btnAction opens a web page chosen by goodsType and then
 * dismisses, and btnSave snapshots rlBlessBitmap and hands the bitmap to a storage permission
 * request. Both paths read the award held in mAward, and a null award or type closes the popup at
 * once with a toast.
 */
package com.galtelix.xmx.home.ui.popup

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.AppUrls
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.util.AppActivityManager
import com.galtelix.xmx.home.databinding.HomePopupFlowLotteryBinding
import com.galtelix.xmx.common.util.PermissionHelper as PermissionUtils
import com.galtelix.xmx.util.web.WebLauncher
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.home.R
import com.galtelix.xmx.repository.entity.common.AwardBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFlowLotteryPopup(awardBean: AwardBean) :
    XmxFullScreenPopup<HomePopupFlowLotteryBinding, HomePopupViewModel>(
        AppActivityManager.getInstance().currentActivity()
    ) {
    /**
     * Holds the most recent rotation started by startSunAnimation; each call overwrites it.
     */
    var sunAnimator: ObjectAnimator? = null
    /**
     * Both scale animators are replaced on every setScanAnimation call.
     */
    var scaleXAnimator: ObjectAnimator? = null
    var scaleYAnimator: ObjectAnimator? = null
    /**
     * Nullable copy of the constructor argument, so every read below goes through safe calls or
     * the guard in initRefresh.
     */
    private var mAward: AwardBean? = awardBean
    override fun getLayoutId(): Int {
        return R.layout.home_popup_flow_lottery
    }

    override fun initAdapter() {

    }

    override fun initViews() {
        mBinding.btnDismiss.setOnClickListener { dismiss() }
        // Only "goods" awards open a page, and goodsType picks the target: "prod" opens
        // AppUrls.getProdUrl(), "coupon" opens couponUrl and "fanxian" opens url. Every other case
        // only dismisses.
        mBinding.btnAction.setOnClickListener {
            if (mAward?.type == "goods") {
                when (mAward?.goodsType) {
                    "prod" ->
                        WebLauncher.open(context, AppUrls.getProdUrl())

                    "coupon" -> {
                        WebLauncher.open(context, mAward?.couponUrl.toString())
                    }

                    "fanxian" ->
                        WebLauncher.open(context, mAward?.url.toString())

                    else -> {}
                }
            }
            // Runs for every award type, after any page has been launched.
            dismiss()
        }
        mBinding.btnSave.setOnClickListener {
            // The drawing cache has to be enabled and built before getDrawingCache returns the
            // rendered layout.
            mBinding.rlBlessBitmap.setDrawingCacheEnabled(true)
            mBinding.rlBlessBitmap.buildDrawingCache()
            CoroutineScope(Dispatchers.Main).launch {
                // copy creates a separate immutable ARGB_8888 bitmap, so destroyDrawingCache below
                // can free the cache while the callback still holds the copy.
                val bitmap: Bitmap = mBinding.rlBlessBitmap.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false)
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                PermissionUtils.request(
                    mActivity,
                    permissions,
                    SaveBitmapCallback(this@HomeFlowLotteryPopup, bitmap),
                    PermissionFallback
                )
                mBinding.rlBlessBitmap.destroyDrawingCache()
            }
        }
        mBinding.btnClose.setOnClickListener { dismiss() }


    }

    /**
     * Scales the layout from 1x to 2x on both axes together over 2000 ms, once. With no repeat or
     * reverse set, the layout stays at 2x when the animation ends.
     */
    private fun setScanAnimation(layout: RelativeLayout) {
        scaleXAnimator =
            ObjectAnimator.ofFloat(layout, "scaleX", 1f, 2f)
        scaleYAnimator =
            ObjectAnimator.ofFloat(layout, "scaleY", 1f, 2f)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(2000)
        animatorSet.playTogether(
            scaleXAnimator, scaleYAnimator
        )
        animatorSet.start()
    }

    /**
     * Turns ivSun one full circle in 3000 ms, run once.
     */
    fun startSunAnimation() {
        // 从0度转到360度
        sunAnimator = ObjectAnimator.ofFloat(
            mBinding.ivSun, "rotation",
            *floatArrayOf(
                0.0f,
                360.0f
            )
        )
        sunAnimator?.setDuration(3000) //设置动画时间
        sunAnimator?.start()
    }

    override fun initLoadState() {}

    override fun initObservers() {}

    override fun initRefresh() {

        // A missing award or type shows a short toast and dismisses, which is why the !! on the
        // next statement cannot throw.
        if (mAward == null || mAward?.type == null) {
            ToastUtils.showShort("没抽到奖品！")
            dismiss()
            return
        }
        // Only "dogFood", "bless", "bone" and "goods" change the view. Any other type leaves every
        // layout as the layout file defines it.
        when (mAward!!.type) {
            "dogFood" -> {
                startSunAnimation()
                mBinding.rvDogTypeLayout.visibility = View.VISIBLE
                mBinding.tvCongrats.text =
                    "恭喜你拆到了" + mAward?.title + "运气不错哦～"
                mBinding.tvTitle.text = mAward?.title
                setScanAnimation(mBinding.rvDogTypeLayout)

            }

            "bless" -> {
                //祝福语
                startSunAnimation()
                // cover is a path appended to AppConfig.getImageHost(). When cover is null or
                // empty, viewBackGround keeps its layout background.
                if (mAward?.cover != null && mAward?.cover != "") {
                    ImageLoader.load(
                        mBinding.viewBackGround,
                        AppConfig.getImageHost() + mAward?.cover
                    )
                }
                if (mAward?.content != null && mAward?.content != "") {
                    // Content longer than 18 characters is split at index 15. For example, 20
                    // characters put the first 15 in tvBlessContent and the last 5 in
                    // tvBlessContent2. Content of 16 to 18 characters stays on one line.
                    if (mAward?.content!!.length > 18) {
                        mBinding.tvBlessContent2.visibility = View.VISIBLE
                        mBinding.tvBlessContent.text =
                            mAward?.content!!.substring(
                                0,
                                15
                            )
                        mBinding.tvBlessContent2.text =
                            mAward?.content!!.substring(
                                15,
                                mAward?.content!!.length
                            )
                    } else {
                        // content was already checked non-null and non-empty on the enclosing
                        // branch.
                        mBinding.tvBlessContent.text = if (mAward?.content != null) mAward!!.content else ""
                    }
                } else {
                    // Default blessing text used when the award carries no content.
                    mBinding.tvBlessContent.text = "三个月内有加薪机会"
                }

                //这里设置字体
                val fontType = Typeface.createFromAsset(
                    mActivity.getAssets(), "fonts/circle.ttf"
                )
                // Both blessing lines get the fonts/circle.ttf asset font, whether or not the
                // second line is visible.
                mBinding.tvBlessContent.typeface = fontType
                mBinding.tvBlessContent2.typeface = fontType

                mBinding.rvDogBlessLayout.visibility = View.VISIBLE
                setScanAnimation(mBinding.rvDogBlessLayout)
            }

            "bone" -> {
                //骨头特效
                startSunAnimation()
                mBinding.rvDogTypeLayout.visibility = View.VISIBLE
                // "bone" swaps ivDogPen to a bundled image instead of loading the award cover.
                mBinding.ivDogPen.setImageResource(R.mipmap.home_img_flow_dog_bone)
                mBinding.tvTitle.text = mAward?.title
                mBinding.tvCongrats.text =
                    "恭喜你拆到了" + mAward?.title + "运气不错哦～"
                setScanAnimation(mBinding.rvDogTypeLayout)
            }

            "goods" -> {
                // "prod", "coupon" and "fanxian" share showDogPenState and differ only in
                // btnAction's label, which matches the page that initViews opens for the same
                // goodsType. "money" instead fills and shows rvRedBadLayout.
                when (mAward?.goodsType) {
                    "prod" -> {
                        showDogPenState()
                        mBinding.btnAction.text = "设置默认地址"
                        setScanAnimation(mBinding.rvDogTypeLayout)
                    }

                    "coupon" -> {
                        showDogPenState()
                        mBinding.btnAction.text = "领取"
                        setScanAnimation(mBinding.rvDogTypeLayout)
                    }

                    "fanxian" -> {
                        //返现
                        showDogPenState()
                        mBinding.btnAction.text = "购买"
                        setScanAnimation(mBinding.rvDogTypeLayout)
                    }

                    "money" -> {
                        mBinding.tvMoneyContent.text = mAward?.content
                        mBinding.tvMoneyTitle.text = mAward?.title
                        startSunAnimation()
                        mBinding.rvRedBadLayout.visibility = View.VISIBLE
                        setScanAnimation(mBinding.rvRedBadLayout)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Starts the sun rotation and loads the cover into ivDogPen only when cover is non-empty,
     * passing home_img_z_dog_pen to ImageLoader. It then shows rvDogTypeLayout with the award
     * title.
     */
    fun showDogPenState() {
        startSunAnimation()
        if (mAward?.cover != null && mAward?.cover != "") {
            ImageLoader.load(
                mBinding.ivDogPen,
                AppConfig.getImageHost() + mAward?.cover,
                R.mipmap.home_img_z_dog_pen
            )
        }
        mBinding.rvDogTypeLayout.visibility = View.VISIBLE
        mBinding.tvCongrats.text =
            "恭喜你拆到了" + mAward?.title + "运气不错哦～"
        mBinding.tvTitle.text = mAward?.title
    }

    /**
     * The popup has no refresh layout or list, so this and getMainRecyclerview return null and the
     * refresh and load-more callbacks do nothing.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * Obtains HomePopupViewModel through the base popup's createViewModel.
     */
    override fun newViewModel(): HomePopupViewModel {
        return createViewModel(
            HomePopupViewModel::class.java
        )
    }

}
