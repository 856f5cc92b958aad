/*
 * Edits an existing unboxing post by appending a follow-up title, text and images. The routed
 * detail pre-fills the form. A valid submit uploads the selected images through the inherited
 * picture helper, and uploadProgress then drives the flow until the final count triggers
 * updateUnboxing. unboxingResult ends the cycle by re-enabling submit and, on success, closing the
 * screen and broadcasting a refresh event.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.circle.databinding.UnboxingAddFeedbackBinding
import com.galtelix.xmx.core.AppConfig
import app.base.media.PictureSelectActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.network.handleIconVisibility
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent

@Route(path = "/circle/activity/unboxing/publish/feedback")
class UnboxingAddFeedbackPublishActivity :
    PictureSelectActivity<UnboxingAddFeedbackBinding, UnboxingPublishViewModel>() {

    /**
     * Filled by the router injector from the "detail" extra. When it is null, initView leaves the
     * form blank and a finished upload calls no update.
     */
    @Autowired(name = "detail")
    @JvmField
    var detail: UnboxingBean? = null

    override fun getLayoutId(): Int =
        R.layout.circle_activity_publish_unboxing_add_feedback

    override fun initView() {
        detail?.let {
            mBinding.contentEdit.setText(it.addtoContent)
            mBinding.titleEdit.setText(it.addtoTitle)
            // Null or empty lists are skipped, so the picker receives only existing follow-up
            // images.
            if(!it.addtoImages.isNullOrEmpty()){
                pictureHelper.setImages(AppConfig.uploadCallback(),it.addtoImages)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Gives the picture helper this screen's view model, the same one whose uploadProgress
        // initObserver observes.
        pictureHelper.viewModel = viewModel
    }


    override fun getSelectorView(): RecyclerView = mBinding.rvAppendCover

    override fun initListener() {
        mBinding.backView.setOnClickListener {
            finish()
        }

        mBinding.submitButton.setOnClickListener {
            // Checks run in the order title, content, images, and the first failure toasts and
            // ends the click.
            if (mBinding.titleEdit.text.isNullOrEmpty()) {
                ToastUtils.showShort("标题不能为空~")
                return@setOnClickListener
            }
            if (mBinding.contentEdit.text.isNullOrEmpty()) {
                ToastUtils.showShort("内容不能为空~")
                return@setOnClickListener
            }

            if (pictureHelper.selectedImages.size < 1) {
                ToastUtils.showShort("请至少上传一张图片~")
                return@setOnClickListener
            }

            showLoading("正在处理晒单内容...")
            // Submit is disabled and uploadedUrls is cleared below, so a retry starts from an
            // empty URL list and a second tap cannot start a parallel upload.
            mBinding.submitButton.isEnabled = false

            // 重置上传状态
            pictureHelper.uploadedUrls.clear()

            // 更新进度显示
            updateLoadingText("正在上传第 1/${pictureHelper.selectedImages.size} 张图片...")

            pictureHelper.upload(AppConfig.uploadCallback())
        }
    }


    override fun initObserver() {
        // A positive value counts finished uploads. For example, with 3 images, 1 shows 2/3, 2
        // shows 3/3, and 3 submits the edit. Zero or a negative value means failure, and -1 marks
        // a video processing failure.
        viewModel.uploadProgress.observe(this) { progress ->
            if (progress > 0) {
                // 上传成功，更新进度或收集URL
                if (progress == pictureHelper.selectedImages.size) {
                    // 所有图片上传完成，修改晒单
                    updateLoadingText("正在提交晒单...")
                    viewModel.startLoading()

                    // The original title, content, link, tab, tag and media are resent unchanged,
                    // and only the follow-up images, content and title come from this form.
                    detail?.let {
                        viewModel.updateUnboxing(
                            it.id, it.title, it.content,
                            it.url.toString(), it.tab, it.tag, null,
                            it.images, it.videos,
                            pictureHelper.uploadedUrls,
                            mBinding.contentEdit.text.toString(),
                            mBinding.titleEdit.text.toString()
                        )
                    }
                } else {
                    // 正在上传中，更新进度提示
                    updateLoadingText("正在上传第 ${progress + 1}/${pictureHelper.selectedImages.size} 张图片...")
                }
            } else {
                // 上传失败
                dismissLoading()
                if (progress == -1) {
                    // 视频处理失败
                    ToastUtils.showShort("视频处理失败，不支持此视频格式")
                } else {
                    ToastUtils.showShort("上传图片/视频时发生错误")
                }
                mBinding.submitButton.isEnabled = true
                // URLs from a partial upload are dropped so the next submit starts clean.
                pictureHelper.uploadedUrls.clear()
            }
        }
        // Runs for both outcomes, so submit is re-enabled and loading is hidden before the error
        // toast or the success handling.
        viewModel.unboxingResult.observe(this) { resource ->
            mBinding.submitButton.isEnabled = true
            dismissLoading()

            // Errors toast through EditErrorHandler. On success the screen toasts, finishes, and
            // still posts an "unboxing" UpdateRefreshEvent so that subscribed screens can reload.
            resource.handleIconVisibility(
                onError = EditErrorHandler,
                onSuccess = {
                    ToastUtils.showShort("编辑成功")
                    finish()
                    LiveEventBus.get<UpdateRefreshEvent>(UpdateRefreshEvent::class.java)
                        .post(UpdateRefreshEvent("unboxing"))
                }
            )
        }
    }

    /**
     * 设置RecyclerView
     */
    override fun setupRecyclerView() {}

    /**
     * 加载数据
     */
    fun loadData() {}

    /**
     * 获取RecyclerView控件
     */
    override fun getRecyclerView(): RecyclerView? = null

    /**
     * 获取SmartRefreshLayout控件
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null

    /**
     * 懒加载初始化
     */
    fun onLazyInit(savedInstanceState: Bundle?) {}

    /**
     * 创建ViewModel
     */
    override fun createViewModel(): AbsViewModel {
        // viewModels() is lazy and scoped to the activity, so the returned instance is the one
        // kept across configuration changes.
        val unboxingViewModel: UnboxingPublishViewModel by viewModels()
        return unboxingViewModel
    }

    /**
     * 下拉刷新回调
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}

    /**
     * 上拉加载更多回调
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {}
}
