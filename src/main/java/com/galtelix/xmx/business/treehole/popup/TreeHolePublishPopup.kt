/*
 * Center popup for writing a tree-hole post: text, an anonym name and up to 9 images. A submit
 * click validates the fields, saves the name to UserSession and shows a loading dialog, then
 * either uploads the selected images through PictureSelectHelper or submits at once. Upload
 * progress arrives as a count on the view model's pageNumber LiveData; reaching the selected count
 * triggers submitContent, and 0 signals failure. publishResult LiveData feeds onPublishResult,
 * which on success collapses the container and dismisses, and onCompleted runs through
 * dismissWith. onDestroy clears the image cache and detaches the helper.
 */
package com.galtelix.xmx.business.treehole.popup

import androidx.appcompat.app.AppCompatActivity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.business.treehole.R
import com.galtelix.xmx.business.treehole.TreeHoleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

import com.galtelix.xmx.core.AppConfig
import app.ui.click.binding.treehole.edit.TreeholeEditBinding
import com.galtelix.xmx.business.treehole.popup.LayoutHeightWrapper
import com.galtelix.xmx.common.PictureSelectCallback
import com.galtelix.xmx.common.PictureSelectHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.ext.doOnResult
import app.base.media.MediaSelectCache as PictureCache

class TreeHolePublishPopup(
    activity: AppCompatActivity,
    private val onCompleted: (() -> Unit)? = null
) : XmxCenterPopup<TreeholeEditBinding, com.galtelix.xmx.common.base.BaseViewModel>(activity),
    PictureSelectCallback {

    /**
     * Holds the selected and uploaded image lists that the submit and progress handlers read; it
     * is attached in initLoadService and detached in onDestroy.
     */
    val imageSelector = PictureSelectHelper()

    private val editBinding: TreeholeEditBinding get() = mBinding as TreeholeEditBinding

    private val treeHoleViewModel: TreeHoleViewModel get() = mViewModel as TreeHoleViewModel

    override fun getLayoutId(): Int {
        return R.layout.tree_hole_popup_publish
    }

    /**
     * The values this popup returns as the PictureSelectCallback: at most 9 images, shown in
     * rvSelector, under request code 19.
     */
    override fun getMaxSelectCount(): Int = 9

    override fun getSelectorView(): RecyclerView = editBinding.rvSelector

    override fun getRequestCode(): Int = 19

    override fun initViewModel(): BaseViewModel = createViewModel(TreeHoleViewModel::class.java)

    /**
     * Both LiveData observers use the popup as lifecycle owner. pageNumber serves here as the
     * image upload counter.
     */
    override fun initData() {
        treeHoleViewModel.apply {
            pageNumber.observe(this@TreeHolePublishPopup) { this@TreeHolePublishPopup.onUploadProgress(it) }
            publishResult.observe(this@TreeHolePublishPopup) { this@TreeHolePublishPopup.onPublishResult(it) }
        }
    }

    override fun initWidget() {
        editBinding.ivClose.setOnClickListener(::onCloseClick)
        editBinding.tvPublish.setOnClickListener(::onSubmitClick)
    }

    override fun initLoadService() {
        popupInfo.apply {
            // With this off, a dismiss does not destroy the popup, so onDestroy and its cleanup do
            // not run on every close.
            isDestroyOnDismiss = false
            popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        }
        imageSelector.attach(mActivity, this)
        imageSelector.viewModel = mViewModel
        // Pre-fills the name saved by the last submit click that passed validation, or an empty
        // string.
        editBinding.etName.setText(UserSession.getString("SP_KEY_TREE_HOLE_NAME", ""))
    }

    private fun onCloseClick(view: View) {
        closePopup()
    }

    /**
     * Hides both buttons, then animates the container height from its measured value to 0 over
     * delayMillis (1500 ms by default). Once the animation ends it calls dismissWith. post defers
     * the work until queued layout has run, so measuredHeight is current.
     */
    private fun dismissWithDelay(delayMillis: Long = 1500L) {
        val container = editBinding.llContainer
        container?.post {
            // 目标状态
            editBinding.tvPublish!!.visibility = View.GONE
            editBinding.ivClose!!.visibility = View.GONE

            val container = editBinding.llContainer!!

            // 高度动画 (从当前高度 -> 0)
            val heightAnim = ObjectAnimator.ofInt(
                LayoutHeightWrapper(container),
                "height",
                container.measuredHeight,
                0
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Passing PublishDismissRunnable to dismissWith ties onCompleted to the
                        // dismissal, not to the end of the height animation.
                        dismissWith(PublishDismissRunnable(this@TreeHolePublishPopup))
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                duration = delayMillis
            }

            // 启动动画
            heightAnim.start()
        }
    }

    /**
     * Builds the publish JSON. The images key is added only when uploads exist, so a text-only
     * post has no such key. tag and type are fixed values. The result comes back through the
     * publishResult observer set up in initData.
     */
    fun submitContent() {
        val viewModel: TreeHoleViewModel = treeHoleViewModel
        val content = editBinding.etContent.text.toString()
        val images = imageSelector.uploadedImages
        val anonym = editBinding.etName.text.toString()

        val json = JSONObject()
        json["content"] = content
        if (images.isNotEmpty()) {
            json["images"] = images
        }
        json["tag"] = "旺财树洞"
        json["type"] = "treehole"
        json["anonym"] = anonym

        viewModel.fetchResource { viewModel.publishTopic(json) }
    }

    /**
     * The loading dialog closes whatever the outcome. An empty result does nothing else. An error
     * shows a toast, and success shows a toast then collapses and dismisses the popup.
     */
    private fun onPublishResult(resource: Resource<TopicBean>) {
        dismissLoading()
        resource.doOnResult(
            onError = PublishErrorHandler,
            onEmpty = {},
            onSuccess = {
                ToastUtils.showShort("发布成功~")
                dismissWithDelay()
            }
        )
    }

    /**
     * Checks content first, then the name. The name is saved before any upload or publish, so it
     * persists even if those later fail.
     */
    private fun onSubmitClick(view: View) {
        val length = editBinding.etContent.text.toString().length
        if (length == 0) {
            ToastUtils.showShort("内容不能为空~")
            return
        }
        val anonym = editBinding.etName.text.toString()
        if (anonym.isEmpty()) {
            ToastUtils.showShort("请填写匿名名称~")
            return
        }

        UserSession.putString("SP_KEY_TREE_HOLE_NAME", editBinding.etName.text.toString())
        showLoadingDialog("正在处理中...")

        val selectedImages = imageSelector.selectedImages
        if (!selectedImages.isNullOrEmpty()) {
            // With 3 images the dialog first reads 1/3. Submission then continues from
            // onUploadProgress rather than here.
            setLoadingDialogText("正在上传第 1/${imageSelector.selectedImages.size} 张图片...")

            imageSelector.upload(AppConfig.uploadParams())
            return
        }

        submitContent()
    }

    /**
     * Handles the counter three ways. 0 means an upload error and clears uploadedImages. A value
     * equal to the selected count means all images are done and the content is submitted. Any
     * other value n shows n+1 of the total: with 3 images, 1 shows 2/3 and 3 submits.
     */
    internal fun onUploadProgress(page: Int?) {
        if (page == 0) {
            // 上传图片出错
            dismissLoading()
            ToastUtils.showShort("上传图片时发生错误")

            imageSelector.uploadedImages.clear()
        } else if (page == imageSelector.selectedImages.size) {
            // 全部上传完毕
            setLoadingDialogText("正在提交内容...")

            treeHoleViewModel.resetPage()
            submitContent()
        } else {
            setLoadingDialogText("正在上传第 ${page!! + 1}/${imageSelector.selectedImages.size} 张图片...")
        }
    }

    /**
     * Clears the shared image cache and nulls the helper's activity, callback, launcher, adapter
     * and result callback, so the helper holds none of them after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        PictureCache.clear()

        imageSelector.activity = null
        imageSelector.callback = null
        imageSelector.launcher = null
        imageSelector.adapter = null
        imageSelector.resultCallback = null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initObserver() {}

    override fun initRefreshLayout() {}

    override fun getMainRecyclerview(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    private object PublishErrorHandler : (ApiErrorData?) -> Unit {
        override fun invoke(error: ApiErrorData?) {
            // A null error or a null message falls back to the default text.
            val message = error?.message ?: "发布树洞失败"
            ToastUtils.showShort(message)
        }
    }

    private class PublishDismissRunnable(
        private val popup: TreeHolePublishPopup
    ) : Runnable {
        /**
         * Does nothing when no onCompleted was given.
         */
        override fun run() {
            popup.onCompleted?.invoke()
        }
    }
}
