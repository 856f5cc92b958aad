/*
 * Lets the user submit feedback text with optional pictures from the selector grid. Tapping submit
 * checks the text and shows a loading dialog. With no pictures it submits at once; otherwise it
 * clears pictureHelper.photos and starts an upload. The view model's pageNumber then reports
 * progress, and when it reaches the number of selected pictures the text and the collected photos
 * are sent. returnIdResult reports whether that request worked. The picture helper gets this
 * screen's view model in initData.
 */
package com.galtelix.xmx.mine.ui.feedback

import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.databinding.MineActivityFeedbackBinding
import app.base.media.PictureSelectActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

@Route(path = "/mine/activity/feedback")
class FeedBackActivity : PictureSelectActivity<MineActivityFeedbackBinding, UserViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_feedback
    }

    override fun createViewModel(): AbsViewModel {
        val viewModel: UserViewModel by viewModels()
        return viewModel
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        (binding as MineActivityFeedbackBinding).btnSubmit.setOnClickListener {
            val etFeedback = (binding as MineActivityFeedbackBinding).etFeedback.text
            // isNullOrEmpty only rejects empty text, so input made only of spaces still goes
            // through.
            if (etFeedback.isNullOrEmpty()) {
                ToastUtils.showShort("反馈内容不能为空~")
                return@setOnClickListener
            }
            showLoading("正在处理反馈内容...")
            //已选照片
            val selectedPictures = pictureHelper.selectedPictures
            // With no selected pictures, the upload and its progress observer are skipped and the
            // text is sent with whatever photos holds.
            if (selectedPictures.size <= 0) {
                submitFeedback()
            } else {
                // Emptying photos first means the list sent later holds only entries added after
                // this click.
                pictureHelper.photos.clear()
                // The counter starts at 1 of N here; later counts come from the pageNumber
                // observer.
                updateLoadingText("正在上传第 1/${selectedPictures.size} 张图片...")
                //文件上传
                pictureHelper.upload(AppConfig.getOssConfig() + "feedback/")
            }
        }
        (binding as MineActivityFeedbackBinding).btnClose.setOnClickListener {
            finish()
        }
    }


    override fun initObserver() {
        //监听图片上传
        getViewModel<UserViewModel>().pageNumber.observe(this) {
            // A pageNumber of 0 counts as a failed upload: loading ends and photos is cleared so a
            // retry starts empty.
            if (it == 0) {
                dismissLoading()
                ToastUtils.showShort("上传图片时发生错误")
                pictureHelper.photos.clear()
                return@observe
            }
            val size: Int = pictureHelper.selectedPictures.size
            // With 3 pictures, values 1 and 2 show "2/3" and "3/3", and value 3 leads to the
            // submit.
            if (it == size) {
                updateLoadingText("正在提交反馈...")
                //全部上传完成重置
                getViewModel<UserViewModel>().resetPage()
                //上传信息
                submitFeedback()

            } else {
                updateLoadingText("正在上传第 ${it + 1}/${size} 张图片...")
            }
        }
        //监听反馈提交
        getViewModel<UserViewModel>().returnIdResult.observe(this) {
            // On error the loading dialog closes but the screen stays open so the user can retry;
            // on success the screen closes.
            it.handleResource(
                onError = {
                    dismissLoading()
                    ToastUtils.showShort("提交反馈失败,请重试~")
                }
            ) { returnIdBean ->
                dismissLoading()
                ToastUtils.showShort("提交反馈成功！")
                finish()
            }
        }
    }

    /**
     * 提交反馈
     */
    fun submitFeedback() {
        val model = getViewModel<UserViewModel>()
        // The text is read again here rather than at the click, so it reflects the field when the
        // upload finishes.
        val feedbackText = (binding as MineActivityFeedbackBinding).etFeedback.text.toString()
        val photos = pictureHelper.photos
        model.fetchResource {
            feedbackRequest(
                feedbackText,
                photos,
                model
            )
        }
    }

    override fun initView() {
    }

    override fun initData() {
        super.initData()
        // super.initData runs before the helper gets the shared view model.
        pictureHelper.viewModel = getViewModel<UserViewModel>()
    }

    override fun getSelectorView(): RecyclerView? {
        return (binding as MineActivityFeedbackBinding).rvCover
    }

    override fun setupRecyclerView() {
    }

    fun loadData() {
    }

    /**
     * This screen has no paged list or pull-to-refresh, so these return null and the refresh
     * callbacks do nothing.
     */
    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
