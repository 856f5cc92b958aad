/*
 * Lets a user write a comment on a help request, optionally with a link and photos, and publish
 * it. Clicking submit checks the text and link, then either uploads the selected photos through
 * pictureHelper first or publishes straight away. Upload progress comes back through the view
 * model's pageNumber, and once it equals the photo count the comment is sent with the uploaded
 * paths. The publish outcome arrives on publishCommentResult, which closes the screen on success
 * and broadcasts the new comment on LiveEventBus. pictureHelper.vm is set in initData, before any
 * upload can start.
 */
package com.galtelix.xmx.business.userNeed

import com.galtelix.xmx.business.userNeed.databinding.UserNeedActivityReplyBinding
import app.core.main.business.userneed.publishCommentRequest
import app.base.media.PictureSelectActivity
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.network.handleResource as observe
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.util.RegexUtils

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.event.userneed.UserNeedPublishCommentEvent
import com.galtelix.xmx.repository.network.Resource

/**
 *  需求评论
 */
@Route(path = "/user/need/activity/detail/reply")
class UserNeedReplyActivity : PictureSelectActivity<UserNeedActivityReplyBinding, UserNeedViewModel>() {
    @JvmField
    @Autowired(name = "id")
    var mDetailId: String = ""

    /**
     * Optional comment from the "comment" extra, passed unchanged into the publish request; null
     * when the screen was opened without one.
     */
    @JvmField
    @Autowired(name = "comment")
    var mComment: CommentBean? = null

    override fun getLayoutId(): Int {
        return R.layout.user_need_activity_reply
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels() delegate yields the activity-scoped instance, so the same object
        // survives configuration changes.
        val model: UserNeedViewModel by viewModels()
        return model
    }

    override fun initView() {
    }

    override fun initListener() {
        mBinding.backButton.setOnClickListener { view: View -> onBackClick(view) }
        mBinding.submitButton.setOnClickListener { view: View -> onSubmitClick(view) }
    }

    override fun initObserver() {
        viewModel.publishCommentResult.observe(this) { this.onPublishResult(it) }
        viewModel.pageNumber.observe(this) { this.onUploadProgress(it) }
    }

    override fun initData() {
        super.initData()
        // Gives the photo helper the same view model whose pageNumber this screen observes for
        // upload progress.
        pictureHelper.vm = viewModel
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onSubmitClick(view: View) {
        // Only the trimmed text is checked for emptiness; submitReply reads the field again and
        // sends it untrimmed.
        val content = mBinding.etContent.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写你要推荐的商品")
            return
        }
        val url = mBinding.etUrl.text.toString()
        if (!TextUtils.isEmpty(url)) {
            // The link must contain a letters-and-colon scheme prefix, optional slashes, then a
            // run of characters that are not CJK ideographs, hyphens or whitespace; an empty link
            // skips this check entirely.
            val match = RegexUtils.getMatches("([a-zA-z]+:\\/*\\/*)[^\\u4e00-\\u9fa5-\\s]+", mBinding.etUrl.text.toString())
            val detect = match.isNullOrEmpty()
            if (detect) {
                ToastUtils.showShort("未提取到商品信息，重新检查下您的商品链接吧~")
                return
            }
        }
        showLoading("正在处理内容...")
        if (pictureHelper.selectedPhotos.isNotEmpty()) {
            // Paths from an earlier failed attempt are cleared so the request carries only this
            // attempt's uploads.
            pictureHelper.uploadPhotoPaths.clear()
            val text = "正在上传第 1/${pictureHelper.selectedPhotos.size} 张图片..."
            updateLoadingText(text)
            // Completion is not awaited here; the flow continues in onUploadProgress.
            pictureHelper.upload(AppConfig.getUploadToken())
        } else {
            submitReply()
        }
    }

    private fun onPublishResult(resource: Resource<CommentBean>) {
        // The loading dialog is closed before the outcome is inspected, whatever the state.
        dismissLoading()
        resource.observe({
            val message = "发布失败！"
            ToastUtils.showShort(message)
        }, {
        }, { bean ->
            ToastUtils.showShort("发布成功!")
            // Screens listening for this event receive the new comment before this activity
            // finishes.
            val event = UserNeedPublishCommentEvent(bean)
            LiveEventBus.get(UserNeedPublishCommentEvent::class.java).post(event)
            finish()
        })
    }

    /**
     * The value is the number of photos uploaded so far. With three selected photos, 1 and 2 show
     * "2/3" and "3/3", 3 submits the comment, and 0 is treated as an upload failure.
     */
    private fun onUploadProgress(it: Int?) {
        if (it != 0 && it != pictureHelper.selectedPhotos.size) {
            val text = "正在上传第 ${it!! + 1}/${pictureHelper.selectedPhotos.size} 张图片..."
            updateLoadingText(text)
        } else if (it == 0) {
            dismissLoading()
            ToastUtils.showShort("上传图片时发生错误")
            // Clearing the paths lets the next submit start a clean upload.
            pictureHelper.uploadPhotoPaths.clear()
        } else {
            updateLoadingText("正在提交...")
            // resetPage is called before the comment is sent.
            viewModel.resetPage()
            submitReply()
        }
    }

    private fun submitReply() {
        // Sends the content and link as currently typed, the paths the upload stored (empty when
        // no photos were chosen), the optional parent comment and the detail id.
        viewModel.fetchResource(publishCommentRequest(mBinding.etContent.text.toString(), mBinding.etUrl.text.toString(), pictureHelper.uploadPhotoPaths, mComment, viewModel, mDetailId, null))
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    /**
     * This photo-picker grid is the screen's only list; getRecyclerView and getRefreshLayout
     * return null and the paging callbacks do nothing.
     */
    override fun getSelectorView(): RecyclerView {
        return mBinding.rvCover
    }

    override fun setupRecyclerView() {
    }

    override fun initRequest() {
    }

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
