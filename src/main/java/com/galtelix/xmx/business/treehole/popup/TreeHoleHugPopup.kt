/*
 * Shows a full-screen popup with a hug image that, two seconds after setup, flies toward endPoint
 * along a curve while shrinking to nothing. initRefresh turns off the shadow, loads the image and
 * schedules playHugAnimation on the image view. playHugAnimation reads the image's window position
 * as the start, shifts endPoint left, derives a control point, and runs the path and two scale
 * animators together in one AnimatorSet. HugAnimatorListener and HugSetListener receive the popup
 * itself. A null endPoint dismisses the popup with no animation.
 */
package com.galtelix.xmx.business.treehole.popup

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup

import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.business.treehole.popup.HugAnimatorListener
import com.galtelix.xmx.business.treehole.popup.HugSetListener
import com.galtelix.xmx.business.treehole.databinding.TreeHoleHugBinding
import com.galtelix.xmx.business.treehole.popup.BezierTypeEvaluator

class TreeHoleHugPopup(private var endPoint: PointF?) :
    XmxFullScreenPopup<TreeHoleHugBinding, BaseViewModel>(ActivityStack.instance.topActivity()) {

    /**
     * Casts the base class binding on every access; it throws ClassCastException if mBinding is
     * not a TreeHoleHugBinding.
     */
    private val hugBinding: TreeHoleHugBinding get() = mBinding as TreeHoleHugBinding

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_hug

    override fun initRefresh() {
        popupInfo.apply {
            hasShadowBg = false
            popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        }

        val hugImageView: ImageView = hugBinding.ivHug
        ImageLoader.loadImage(hugImageView, R.mipmap.tree_hole_img_hug)

        // The delayed runnable runs on the main thread, after the image has had time to be laid
        // out, so the position and measuredWidth read in playHugAnimation come from the shown
        // view.
        hugImageView.postDelayed({
            playHugAnimation()
        }, 2000L)
    }

    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    private fun playHugAnimation() {
        // 1. 获取 ImageView 动画起点坐标
        val imageView = hugBinding.ivHug
        val endPointF = endPoint

        if (endPointF == null) {
            dismiss()
            return
        }

        val location = IntArray(2)
        imageView.getLocationInWindow(location)
        val startPointF = PointF().apply {
            x = location[0].toFloat()
            y = location[1].toFloat()
        }

        // Writes into the caller's PointF itself, so a second run shifts it again; with
        // measuredWidth 200 the end x moves 80 px left.
        endPointF.x = endPointF.x - imageView.measuredWidth * 0.4f

        // 2. 设置贝塞尔曲线控制点
        val controlPoint =
            PointF().apply {
                x = startPointF.x
                // Half the vertical distance, not a midpoint: start (100, 800) and end (300, 200)
                // give control (100, 300).
                y = (startPointF.y - endPointF.y) / 2
            }

        // 3. 创建贝塞尔路径动画
        val pathAnim = ValueAnimator.ofObject(
            BezierTypeEvaluator(controlPoint),
            startPointF,
            endPointF
        ).apply {
            // Each frame moves the view's top-left corner to the evaluated point.
            addUpdateListener { animation ->
                val point = animation.animatedValue as PointF

                imageView.apply {
                    x = point.x
                    y = point.y
                }
            }
            addListener(HugAnimatorListener(this@TreeHoleHugPopup))
            duration = 1000
        }


        val scaleAnim1 = ObjectAnimator.ofFloat(
            imageView,
            "ScaleX",
            1.0f,
            0.0f
        )

        scaleAnim1.setDuration(1000)

        val scaleAnim2 = ObjectAnimator.ofFloat(
            imageView,
            "ScaleY",
            1.0f,
            0.0f
        )
        scaleAnim2.setDuration(1000)

        AnimatorSet().apply {
            // All three animators start together and last 1000 ms, so the image reaches the end
            // point just as its scale reaches 0.
            play(scaleAnim1).with(scaleAnim2).with(pathAnim)
            addListener(HugSetListener(this@TreeHoleHugPopup))
            start()
        }
    }

    /**
     * The list and refresh hooks are left empty and the two getters return null; nothing in this
     * popup lists or refreshes.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initViews() {}

    override fun initAdapter() {}

    override fun initObservers() {}

    override fun initLoadState() {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null
}
