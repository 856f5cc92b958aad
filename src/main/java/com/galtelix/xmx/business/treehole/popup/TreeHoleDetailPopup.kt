/*
 * Shows one tree-hole topic in a full-screen popup: the author's name and avatar, the text, a time
 * label and an image grid. The content container then grows from zero height to its measured
 * height. The hug button sends a hug through TreeHoleViewModel, and each result that comes back on
 * hugResult opens a TreeHoleHugPopup. The comment button builds one XmxCommentPopup for the topic
 * the first time and reuses it after that. A posted comment shows a toast, posts
 * TreeHolePublishCommentEvent on LiveEventBus and closes this popup. setPhoto passes a photo path
 * on to that comment popup.
 */
package com.galtelix.xmx.business.treehole.popup

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.business.treehole.databinding.PopupTreeHoleDetailBinding
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ActivityHolder
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.business.treehole.popup.LayoutHeightWrapper
import com.galtelix.xmx.common.ext.CommonExt
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.event.treehole.TreeHolePublishCommentEvent
import com.galtelix.xmx.repository.network.Resource

/**
 * 树洞详情-弹窗
 */
class TreeHoleDetailPopup(
    activity: AppCompatActivity,
    private val topic: TopicBean?
) : XmxFullScreenPopup<PopupTreeHoleDetailBinding, BaseViewModel>(activity) {

    // 评论弹窗，首次点击评论时创建
    private var commentPopup: XmxCommentPopup? = null

    override fun getLayoutId(): Int = R.layout.tree_hole_popup_detail

    override fun initViews() {
        val bindingValue = mBinding as PopupTreeHoleDetailBinding
        bindingValue.ivClose.setOnClickListener(::onCloseClick)
        bindingValue.btnComment.setOnClickListener(::onCommentClick)
        bindingValue.btnHug.setOnClickListener(::onHugClick)
    }

    override fun initRefresh() {
        // Sets a centered scale-and-fade animation for this popup.
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        // With a null topic no content is filled in, but the height animation below still runs.
        topic?.let { topicBean ->
            (mBinding as PopupTreeHoleDetailBinding).apply {
                tvUsername.text = topicBean.user.username
                // A null or empty avatar falls back to the bundled dog image. Otherwise the stored
                // path is appended to the AppConfig avatar URL prefix.
                if (topicBean.user.avatar.isNullOrEmpty()) {
                    ImageLoader.loadRes(
                        ivAvatar,
                        R.mipmap.img_dog_avatar
                    )
                } else {
                    ImageLoader.loadUrl(
                        ivAvatar,
                        "${AppConfig.avatarUrlPrefix()}${topicBean.user.avatar}"
                    )
                }
                tvContent.text = topicBean.content
                CommonExt.setTimeText(
                    tvTime,
                    topicBean.createdAt
                )
                // The grid gets an adapter only when the topic has images, so a topic without
                // images leaves nineGridImages untouched.
                if (!topicBean.images.isNullOrEmpty()) {
                    val imageAdapter = NineGridImageAdapter(AppConfig.imageUrlPrefix())
                    nineGridImages.adapter = imageAdapter
                    nineGridImages.setImagesData(topicBean.images)
                }
            }
        }
        (mBinding as PopupTreeHoleDetailBinding).llContainer.post {
            animateLayoutHeight()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun initAdapter() {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun initLoadState() {}

    override fun newViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    override fun initObservers() {
        (mViewModel as TreeHoleViewModel).hugResult.observe(this) {
            onHugResult(it)
        }
    }

    /**
     * 拥抱结果，显示拥抱弹窗
     */
    private fun onHugResult(resource: Resource<*>?) {
        // The resource is never inspected, so every value emitted on hugResult opens a new
        // TreeHoleHugPopup.
        CommonExt.showPopup(TreeHoleHugPopup(null))
    }

    private fun onCloseClick(view: View) {
        smartDismiss()
    }

    private fun onCommentClick(view: View) {
        topic?.let {
            // The comment popup is created once per detail popup, and later clicks show the same
            // instance again.
            if (commentPopup == null) {
                // It is tied to the top activity from ActivityHolder, not to the activity given to
                // the constructor. The success callback ignores the CommentBean it receives.
                commentPopup = XmxCommentPopup(
                    ActivityHolder.get().topActivity(),
                    "treehole",
                    it.id
                ) { _: CommentBean ->
                    ToastUtils.showShort("评论发布成功~")
                    // The event lets observers elsewhere learn that a comment was posted, and then
                    // this detail popup closes.
                    LiveEventBus.get(TreeHolePublishCommentEvent::class.java)
                        .post(TreeHolePublishCommentEvent())
                    smartDismiss()
                }
            }
            commentPopup?.let { popup ->
                CommonExt.showPopup(popup)
            }
        }
    }

    /**
     * 拥抱点击
     */
    private fun onHugClick(view: View) {
        // With a null topic the tap does nothing.
        topic?.let {
            // The hug, as the list's 抱抱 sends it; its answer comes back on hugResult.
            (mViewModel as TreeHoleViewModel).hug("treehole", it.id, -1)
        }
    }

    /**
     * 内容容器高度从 0 展开到测量高度的动画
     */
    private fun animateLayoutHeight() {
        // The height is read once, when the animation starts. For a container measured at 600 px,
        // the animator drives the height from 0 to 600 over 1500 ms.
        val targetHeight =
            (mBinding as PopupTreeHoleDetailBinding).llContainer.measuredHeight
        // ObjectAnimator looks up the "height" property through a setHeight(Int) setter on
        // LayoutHeightWrapper, so the wrapper must provide one.
        ObjectAnimator.ofInt(
            LayoutHeightWrapper(
                (mBinding as PopupTreeHoleDetailBinding).llContainer
            ),
            "height",
            0,
            targetHeight
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1500
            start()
        }
    }

    /**
     * The path is passed on only once a comment popup exists. Before the first comment click, the
     * path is dropped.
     */
    fun setPhoto(photoPath: String?) {
        commentPopup?.setPhoto(photoPath)
    }
}
