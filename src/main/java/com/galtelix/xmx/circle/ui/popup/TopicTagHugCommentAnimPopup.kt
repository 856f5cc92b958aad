/*
 * Shows a centered hug popup at a given screen position with a comment and a sliding animation.
 * The constructor stores the position, comment and callback in init. initLoadService loads the
 * same like emoji into twelve image views and shows the comment text. It then moves layoutHug to
 * the stored coordinates and slides animationTarget left by its own width. dismiss closes the
 * popup and then tells the caller.
 */
package com.galtelix.xmx.circle.ui.popup

import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.circle.ui.popup.HugAnimationListener
import com.galtelix.xmx.circle.databinding.CirclePopupHugCommentAnimBinding
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

/**
 * 拥抱浮层
 */
class TopicTagHugCommentAnimPopup(activity: BaseActivity<*, *>, mItemLocation:IntArray,comment:String,callBack: DismissCallback)
    : XmxCenterPopup<CirclePopupHugCommentAnimBinding, BaseViewModel>(activity) {

    /**
     * 内容
     */
    var commentContent:String="";
    var position:Int = 0;
    var animationFlag:Boolean=false;
    /**
     * Read as [x, y] screen coordinates. initLoadService reads indices 0 and 1 through !!, so it
     * must hold at least two entries by then.
     */
    var mItemLocation:IntArray?;
    /**
     * Set once in init from the constructor. dismiss calls it only after the base class has closed
     * the popup.
     */
    private var callBack: DismissCallback?;

    override fun getLayoutId(): Int {
        return R.layout.circle_popup_hug_comment_anim
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getMainRecyclerview(): RecyclerView?
        = null
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun initWidget() {

    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    override fun initLoadService() {
        //表情
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike1, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike2, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike3, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike4, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike5, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike6, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike7, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike8, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike9, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike10, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike11, R.mipmap.img_emoji_like)
        ImageLoader.load((mBinding as CirclePopupHugCommentAnimBinding).imageLike12, R.mipmap.img_emoji_like)

        (mBinding as CirclePopupHugCommentAnimBinding).commentText.text = commentContent
        /**
         * 动画
         */
        (mBinding as CirclePopupHugCommentAnimBinding).layoutHug.x = mItemLocation!![0].toFloat()
        (mBinding as CirclePopupHugCommentAnimBinding).layoutHug.y = mItemLocation!![1].toFloat()
        // The slide distance is the target's layout-param width. A width of 200 moves it from
        // offset 0 to -200 px. Only the x axis changes; both y values are 0.
        val layoutParams = (mBinding as CirclePopupHugCommentAnimBinding).animationTarget.layoutParams
        val translateAnimation = TranslateAnimation(0f, -layoutParams.width.toFloat(), 0f, 0f)
        // 3000 ms, played once: repeatCount 0 means no repeats.
        translateAnimation.duration = 3000
        translateAnimation.repeatCount = 0
        (mBinding as CirclePopupHugCommentAnimBinding).animationTarget.startAnimation(translateAnimation)
        (mBinding as CirclePopupHugCommentAnimBinding).layoutHug.visibility = View.VISIBLE
        // The listener is attached after startAnimation has been called, and it receives this
        // popup instance.
        translateAnimation.setAnimationListener(HugAnimationListener(this))
    }

    override fun initRefreshLayout() {

    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    interface DismissCallback{
        fun onDismissed();
    }

    override fun dismiss() {
        // The base dismiss runs first, so onDismissed fires after the popup has started closing.
        super.dismiss()
        callBack?.onDismissed()
    }

    /**
     * Kotlin runs initializers in declaration order. So this block overwrites the empty
     * commentContent and fills mItemLocation, which has no initializer of its own.
     */
    init {
        this.mItemLocation=mItemLocation;
        this.callBack=callBack;
        commentContent=comment;
    }
}
