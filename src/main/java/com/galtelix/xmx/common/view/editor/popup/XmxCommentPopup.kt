/*
 * A bottom popup for writing a comment or a reply, with optional images and @mentions, which hands
 * the text to XmxEditorViewModel. The constructor used decides the mode: the two publish
 * constructors end in submitComment, and the two reply constructors set replyMode and end in
 * replyComment. When the send button is pressed, any images are uploaded first. Multi-image
 * user_need posts go through mSelectorHelper, and sendComment runs when uploadProgress reaches the
 * selection size. A single photoPath goes through UploadPhotoTask on an IO thread. Each view-model
 * result LiveData is observed in initListener; on success it shows a toast popup, calls
 * commentCallback or replyCallback, and dismisses.
 */
package com.galtelix.xmx.common.view.editor.popup

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.Selection
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.databinding.CommonPopupPublishCommentBinding
import com.galtelix.xmx.common.PictureSelectCallback
import com.galtelix.xmx.common.PictureSelectHelper
import com.galtelix.xmx.common.view.editor.popup.PictureSelectorLauncher
import com.galtelix.xmx.common.view.editor.popup.UploadPhotoTask
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.view.editor.popup.AtUserItemBinder
import com.galtelix.xmx.common.view.editor.popup.MentionTextWatcher
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.isNotNullOrEmpty
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.blankj.utilcode.util.LogUtils as LogUtil
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.GetDogFoodPopup
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.view.editor.core.XmxEditorViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent

/**
 * 发表/回复评论弹窗。
 */
class XmxCommentPopup : XmxBottomPopup<CommonPopupPublishCommentBinding, BaseViewModel>, PictureSelectCallback {

    /**
     * Path of the single attached photo. Null or empty means there is none, and setPhoto keeps
     * flCommentPhoto's visibility in step with it.
     */
    private var photoPath: String? = ""

    /**
     * Drives most branching: the upload directory in the send handler, the picker limit, which
     * controls initLoadSir shows, and the request sent to the view model.
     */
    private var commentType: String = ""
    /**
     * Only read by submitComment. The reply constructors leave it empty.
     */
    private var typeId: String = ""
    /**
     * Picks between request codes 17 and 18. The same pair is used in getRequestCode and in the
     * openGallery call, so both must change together.
     */
    private var callFromActivity = true

    /**
     * Holds the multi-image selection (selectList) and the uploaded results (pathList). It is only
     * initialised in initLoadSir for the user_need types.
     */
    var mSelectorHelper: PictureSelectHelper = PictureSelectHelper()

    /**
     * True only after one of the two reply constructors runs. sendComment uses it to choose
     * replyComment over submitComment.
     */
    private var replyMode = false

    /**
     * Handed back to replyCallback unchanged. It stays -1 when a publish constructor is used.
     */
    private var position = -1

    /**
     * Either "ask", "squat" or null. It can only change through the two chip click handlers, so it
     * stays null for every type other than "unboxing", where the chips are hidden.
     */
    private var selectedMode: String? = null

    /**
     * The comment being replied to in reply mode, or an optional linked comment when publishing.
     * In the bulletin case sendComment may rewrite its id.
     */
    private var comment: CommentBean? = null
    /**
     * Called with position and the returned reply by most reply-result observers.
     * bulletinReplyResult does not call it.
     */
    private var replyCallback: ((Int, CommentBean.CommentReplyBean) -> Unit)? = null
    /**
     * Target reply when answering a reply. For bulletin_comment it can also be built inside
     * sendComment.
     */
    private var replyBean: CommentBean.CommentReplyBean? = null
    /**
     * Called with the created comment by the publish-result observers, just before dismiss.
     */
    private var commentCallback: ((CommentBean) -> Unit)? = null



    /**
     * Re-casts the base class's mBinding to this popup's binding type, so every view access goes
     * through this getter.
     */
    private val commentBinding: CommonPopupPublishCommentBinding
        get() = mBinding as CommonPopupPublishCommentBinding

    /**
     * Created on first use and kept for later collapses. Its isRunning state stops a second
     * collapse from starting while one is in progress.
     */
    private var heightAnimator: ValueAnimator? = null
    /**
     * Compared with the selection end in the selection callback, and reset to -1 whenever a
     * collapse is considered.
     */
    private var lastSelectionIndex: Int = -1
    /**
     * Length of the list-collapse animation, in milliseconds.
     */
    private val animDuration: Long = 300

    /**
     * 切换 ask / squat 选中态，传 null 取消选中。
     */
    fun selectMode(mode: String?) {
        // Stores the mode before updating the views, so the chip click handlers read the new value
        // on the next tap. Each branch sets both chips fully, so whatever the previous state was,
        // the result is consistent: the chosen chip gets its check icon, the F5A623 text and the
        // yellow border, and the other gets C5C5C5 and the grey border. Any value other than "ask"
        // or "squat", null included, clears both chips.
        selectedMode = mode
        when (selectedMode) {
            "ask" -> {
                commentBinding.ivSelectedAsk.visible()
                commentBinding.ivSelectedFeedback.gone()
                commentBinding.tvAsk.setTextColor(Color.parseColor("#F5A623"))
                commentBinding.tvAsk.setBackgroundResource(R.drawable.bg_squat_yellow_border_round15_all)
                commentBinding.tvFeedback.setTextColor(Color.parseColor("#C5C5C5"))
                commentBinding.tvFeedback.setBackgroundResource(R.drawable.bg_squat_gray_border_round15_all)
            }

            "squat" -> {
                commentBinding.ivSelectedAsk.gone()
                commentBinding.ivSelectedFeedback.visible()
                commentBinding.tvAsk.setTextColor(Color.parseColor("#C5C5C5"))
                commentBinding.tvAsk.setBackgroundResource(R.drawable.bg_squat_gray_border_round15_all)
                commentBinding.tvFeedback.setTextColor(Color.parseColor("#F5A623"))
                commentBinding.tvFeedback.setBackgroundResource(R.drawable.bg_squat_yellow_border_round15_all)
            }

            else -> {
                commentBinding.ivSelectedAsk.gone()
                commentBinding.ivSelectedFeedback.gone()
                commentBinding.tvAsk.setTextColor(Color.parseColor("#C5C5C5"))
                commentBinding.tvAsk.setBackgroundResource(R.drawable.bg_squat_gray_border_round15_all)
                commentBinding.tvFeedback.setTextColor(Color.parseColor("#C5C5C5"))
                commentBinding.tvFeedback.setBackgroundResource(R.drawable.bg_squat_gray_border_round15_all)
            }
        }
    }

    /**
     * 收起动画的起始高度
     */
    private val collapsedHeight = 150.dp2px()


    /**
     * 发表评论
     */
    constructor(mActivity: AppCompatActivity, type: String, typeId: String, callBack: (CommentBean) -> Unit) : super(
        mActivity
    ) {
        // Publish mode. comment stays null and replyMode stays false, so sendComment calls
        // submitComment with a null comment.
        this.commentType = type
        this.typeId = typeId
        this.commentCallback = callBack
    }

    /**
     * 发表评论，附带关联的评论
     */
    constructor(
        mActivity: AppCompatActivity,
        type: String,
        typeId: String,
        comment: CommentBean?,
        callBack: (CommentBean) -> Unit
    ) : super(mActivity) {
        // Publish mode with a linked comment, which is passed to submitComment as is. It may be
        // null, which behaves like the first constructor.
        this.commentType = type
        this.typeId = typeId
        this.commentCallback = callBack
        this.comment = comment
    }

    /**
     * 回复评论
     */
    constructor(
        mActivity: AppCompatActivity,
        type: String,
        comment: CommentBean,
        position: Int,
        callBack: (Int, CommentBean.CommentReplyBean) -> Unit
    ) : super(mActivity) {
        // Reply to a top-level comment. replyBean stays null unless sendComment fills it in the
        // bulletin case. typeId stays empty.
        this.replyMode = true
        this.commentType = type
        this.comment = comment//需要回复的原始评论
        this.position = position//需要更新的评论下标
        this.replyCallback = callBack
    }

    /**
     * 回复评论下的某条回复
     */
    constructor(
        mActivity: AppCompatActivity,
        type: String,
        comment: CommentBean,
        replyBean: CommentBean.CommentReplyBean,
        position: Int,
        callBack: (Int, CommentBean.CommentReplyBean) -> Unit
    ) : super(mActivity) {
        // Reply to a reply. replyBean is passed to replyComment together with the parent comment.
        this.replyMode = true
        this.commentType = type
        this.comment = comment//需要回复的原始评论
        this.replyBean = replyBean//需要回复的原始回复
        this.position = position//需要更新的评论下标
        this.replyCallback = callBack
    }


    /**
     * Layout inflated for this popup's binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_popup_publish_comment
    }


    /**
     * Returns 17 when the popup was opened from an activity and 18 otherwise, matching the code
     * given to openGallery.
     */
    override fun getRequestCode(): Int {
        return if (callFromActivity) 17 else 18
    }

    /**
     * 初始化ViewModel。
     */
    override fun initViewModel(): BaseViewModel {
        // The base type is BaseViewModel, but the instance is an XmxEditorViewModel, which is why
        // every use casts mViewModel back.
        return createViewModel(XmxEditorViewModel::class.java)
    }

    /**
     * Nothing to load up front. Data arrives through the view-model observers set up in
     * initListener.
     */
    override fun initData() {}

    /**
     * 初始化view绑定数据。
     */
    override fun initRefresh() {

        // Tapping the selected chip again clears it through selectMode(null). Tapping the other
        // chip switches to it.
        commentBinding.tvFeedback.setOnClickListener {
            if (selectedMode == "squat") {
                selectMode(null)
            } else {
                selectMode("squat")
            }
        }
        commentBinding.tvAsk.setOnClickListener {
            if (selectedMode == "ask") {
                selectMode(null)
            } else {
                selectMode("ask")
            }
        }

        // 处理编辑器选择变化
        commentBinding.etComment.setOnSelectionChangeCallBack { start, end ->
            if (start != end || end <= lastSelectionIndex) {
                // Every selection change that passes the test resets the marker, so the stored
                // index never survives a collapse attempt.
                lastSelectionIndex = -1
                // Collapses only while the list is showing and no collapse animation is running.
                // Without the second check, repeated selection events would restart the animator
                // mid-flight.
                if (commentBinding.refreshLayout.visibility == View.VISIBLE && (heightAnimator == null || !heightAnimator!!.isRunning)) {
                    // Load-more was switched off in getRefreshLayout and is turned back on here,
                    // before the list is hidden.
                    commentBinding.refreshLayout.setEnableLoadMore(true)

                    // 将列表区域高度收起到 0
                    if (heightAnimator == null) {
                        // Animates the height from 150dp converted to px down to 0, whatever the
                        // list's current height is.
                        heightAnimator = ValueAnimator.ofInt(collapsedHeight, 0)
                    }
                    heightAnimator?.addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        // Writes each frame's value into the layout params. requestLayout is
                        // needed for the new height to take effect.
                        val layoutParams = commentBinding.refreshLayout.layoutParams
                        layoutParams.height = value
                        commentBinding.refreshLayout.requestLayout()
                    }
                    heightAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // GONE at the end removes the list from layout, and it also makes the
                            // visibility check above fail for later selection events.
                            commentBinding.refreshLayout.visibility = View.GONE
                        }
                    })
                    heightAnimator?.duration = animDuration
                    heightAnimator?.start()
                }
            }
        }


        // The second argument is the picker limit. Types other than user_need get 1. The user_need
        // types get the room left out of 9: for example, with 3 images already selected, the
        // picker allows 6.
        commentBinding.ivPicture.setOnClickListener {
            //打开图片选择
            PictureSelectorLauncher.openGallery(
                mActivity,
                if (commentType != "user_need" && commentType != "user_need_comment") 1 else 9 - mSelectorHelper.selectList.size,
                if (callFromActivity) 17 else 18
            )
        }

        // Inserts "@" at the cursor. Like typed text, the insertion passes through the
        // MentionTextWatcher added at the end of initRefresh.
        commentBinding.ivAt.setOnClickListener {
            //输入"@"
            val text = commentBinding.etComment.text
            text?.insert(Selection.getSelectionStart(text), "@")
        }

        // Clears only the single photo. Images held in mSelectorHelper are not touched.
        commentBinding.ivDeletePhoto.setOnClickListener {
            //移除照片
            setPhoto(null)
        }

        // Closes without sending. Entered text and the photo are left as they are.
        commentBinding.ivClose.setOnClickListener {
            //关闭弹窗
            dismiss()
        }

        // Order of checks: an empty text is refused first; then multi-image uploads win over the
        // single photo; text with no images is sent straight away.
        commentBinding.tvSend.setOnClickListener {
            // Only an exactly empty string is refused, so text made only of spaces is still sent.
            if (commentBinding.etComment.text.toString().length == 0) {
                ToastUtils.showShort("请输入评论内容~")
            } else {
                // The loading dialog shown here is closed by a result observer, an upload error,
                // or the unsupported-type branch below.
                showLoading("发送中...")

                // A non-empty multi-image selection skips the photoPath branch, even if a single
                // photo is also set.
                if (mSelectorHelper.selectList.size > 0) {
                    // Emptied so this attempt's uploads start from an empty list. The
                    // uploadProgress observer then calls sendComment once all images are done.
                    mSelectorHelper.pathList.clear()
                    //第一步，上传配图
                    setLoadingDialogText("正在上传第 1/" + mSelectorHelper.selectList.size + " 张图片...")
                    // Upload runs asynchronously. Progress comes back through the uploadProgress
                    // LiveData observed in initListener.
                    mSelectorHelper.uploadPictureList(AppConfig.headerForEmpty())
                } else if (!photoPath.isNullOrEmpty()) {
                    //第一步，上传配图
                    val fileName = UserSession.getUuid() + System.currentTimeMillis()
                    // Copied into a local val so the null check below can narrow it to a non-null
                    // String for UploadPhotoTask.
                    val path = photoPath
                    // 按评论类型确定上传目录
                    var fileNameKey = ""
                    // The directory prefix depends only on commentType: home_flow and the
                    // home_activity types share "upload/home/", for example, and all three booth
                    // types use "upload/booth/".
                    when (commentType) {
                        "unboxing_comment",
                        "unboxing_comment_comment",
                        "unboxing", ->{
                            fileNameKey = "upload/unboxing/" + fileName
                        }
                        "home_flow", ->{
                            fileNameKey = "upload/home/" + fileName
                        }
                        "home_activity_comment", "home_activity_comment_comment",->{
                            fileNameKey = "upload/home/" + fileName
                        }
                        "booth", "booth_comment", "booth_comment_comment", ->{
                            fileNameKey = "upload/booth/" + fileName
                        }
                        "topic_comment", "topic_comment_comment", "topic" ->{
                            fileNameKey = "upload/topic/" + fileName
                        }
                        "user_need_comment",
                        "reply_userneedComment",
                        "user_need" ,
                        ->{
                            fileNameKey = "upload/user/need/" + fileName
                        }
                        else -> {
                            // Any comment type not listed here closes the loading dialog and stops
                            // without sending. A new type that can attach a
                            // single photo must be given an upload directory here.
                            dismissLoading()
                            ToastUtils.showShort("该评论暂不支持配图")
                            return@setOnClickListener
                        }
                    }

                    // Only fileName is passed on. The directory prefix is used only as the upload
                    // key.
                    val onSuccess: (String) -> Unit = {
                        // 发表评论
                        sendComment(fileName)
                    }
                    // Marshals to the UI thread because the task runs through
                    // PictureThreadUtils.executeByIo, and this callback may therefore be called
                    // off the main thread.
                    val onError: (String) -> Unit = {
                        mActivity.runOnUiThread {
                            dismissLoading()
                            ToastUtils.showShort(it)
                        }
                    }
                    // photoPath was non-empty in the branch test, but this check runs on the local
                    // copy before the upload is started.
                    if (path.isNullOrEmpty()) {
                        onError("路径错误，请重新选择")
                        return@setOnClickListener
                    }
                    // The upload runs on an IO thread. sendComment is then reached through
                    // onSuccess.
                    PictureThreadUtils.executeByIo(UploadPhotoTask(path, onError, fileNameKey, onSuccess))
                } else {
                    // No images at all: send immediately with a null path.
                    sendComment(null)
                }
            }
        }

        // The watcher reports an index and a user, and the mention is inserted at that index in
        // the edit text.
        commentBinding.etComment.addTextChangedListener(MentionTextWatcher { index, user ->
            //选择@用户
            commentBinding.etComment.insertMention(user, index)
        })

    }

    /**
     * 初始化监听事件。
     */
    override fun initListener() {
        //更新图片
        LiveEventBus.get(XmxCommentPopupImageEvent::class.java).observe(this) { event ->
            if (event.path.isNotNullOrEmpty()) {
                // A non-empty single path replaces the current photo. A null or empty path leaves
                // the current photo unchanged.
                setPhoto(event.path)
            }

            if (!event.photos.isNullOrEmpty()) {
                //列表更新图片
                setPhotos(event.photos as List<LocalMedia>)
            }
        }

        (mViewModel as XmxEditorViewModel).run {

            // Publish result. On success it clears the photo and text with clearPhoto, shows a
            // toast popup for 2500 ms, passes the new comment to commentCallback, and closes.
            commentResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    //清空已填写的内容
                    clearPhoto()
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            // Reply observers share a pattern. They show the server error message, falling back to
            // a fixed text, and on success they return position and the new reply to
            // replyCallback.
            unboxingReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean)
                    dismiss()
                }
            }

            // Handled exactly like commentResult, including clearPhoto before the callback.
            commentDetailResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    //清空已填写的内容
                    clearPhoto()
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            topicReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean)
                    dismiss()
                }
            }

            boothReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean)
                    dismiss()
                }
            }

            // Unlike commentResult and commentDetailResult, this publish observer does not call
            // clearPhoto before dismissing.
            boothCommentResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            // Bulletin replies only show the success popup and dismiss. replyCallback is not
            // called, so the caller is not told about the new reply.
            bulletinReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) {
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    dismiss()
                }
            }

            // Treated as a publish result: the returned bean goes to commentCallback.
            boothCommentLikeResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            homeActivityReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean)
                    dismiss()
                }
            }

            homeCommentResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            homeFlowReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean)
                    dismiss()
                }
            }

            // Vote comments follow the same publish pattern, without clearPhoto.
            voteCommentResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                it.handleResult({ ToastUtils.showShort("发布评论失败") }) { bean ->
                    GetDogFoodPopup("评论成功").showPopup(delayDismiss = 2500L)
                    //刷新或添加评论
                    commentCallback?.invoke(bean)
                    dismiss()
                }
            }

            userNeedReplyResult.observe(this@XmxCommentPopup) {
                dismissLoading()

                // The bean is cast to CommentBean.CommentReplyBean before it is handed to
                // replyCallback.
                it.handleResult({ error -> ToastUtils.showShort(error?.message ?: "回复评论失败") }) { bean ->
                    GetDogFoodPopup("回复成功").showPopup(delayDismiss = 2500L)
                    //刷新评论
                    replyCallback?.invoke(position, bean as CommentBean.CommentReplyBean)
                    dismiss()
                }
            }

            //图片上传进度：0 表示失败，等于图片数表示全部完成
            uploadProgress.observe(this@XmxCommentPopup) {
                // 0 ends the attempt and empties pathList, so a retry does not carry over partial
                // results.
                if (it == 0) {
                    dismissLoading()
                    ToastUtils.showShort("上传图片时发生错误")

                    mSelectorHelper.pathList.clear()
                } else if (it == mSelectorHelper.selectList.size) {
                    setLoadingDialogText("正在提交...")
                    prepareForSubmission()

                    //图片传完了
                    sendComment(null)
                } else {
                    // it images are done, so the dialog names the next one: progress 2 of 4 shows
                    // "3/4".
                    setLoadingDialogText("正在上传第 ${it + 1}/" + mSelectorHelper.selectList.size + " 张图片...")
                }
            }
        }

    }

    /**
     * 配置弹窗，并按评论类型显示按钮和列表。
     */
    override fun initLoadSir() {
        // Asks the popup library to open the soft keyboard and move the popup above it. The empty
        // SimpleCallback overrides no events.
        popupInfo.apply {
            autoOpenSoftInput = true
            isMoveUpToKeyboard = true
            xPopupCallback = object : SimpleCallback() {}
        }

        // The ask/squat chips are only shown for "unboxing". For any other type selectedMode stays
        // null when submitComment is called.
        if (commentType == "unboxing") {
            commentBinding.tvFeedback.visible()
            commentBinding.tvAsk.visible()
        }else{
            commentBinding.tvFeedback.gone()
            commentBinding.tvAsk.gone()
        }

        // Only the user_need types set up the multi-image selector and show rvUsers. The picker
        // limit in the send handler uses the same two type names.
        if (commentType == "user_need" || commentType == "user_need_comment") {
            // 初始化选择器
            mSelectorHelper.init(mActivity, this)
            // The helper receives this popup's view model, which uploadPictureList uses to report
            // progress.
            mSelectorHelper.viewModel = mViewModel

            commentBinding.rvUsers.visible()
        } else {
            commentBinding.rvUsers.gone()
        }
    }

    /**
     * 绑定数据Adapter。
     */
    override fun refreshData() {
        // Binds UserInfoBean rows in the user list. Tapping a row inserts a mention at the current
        // cursor position.
        mAdapter.register(
            UserInfoBean::class.java, AtUserItemBinder(object : AtUserItemBinder.OnAtUserListener {
                override fun onAtUserListener(item: UserInfoBean) {
                    if (item.user != null) {
                        val editText = commentBinding.etComment
                        editText.insertMention(item.user!!, commentBinding.etComment.selectionStart)
                    } else {
                        ToastUtils.showShort("选择用户时发生错误")

                        // With no user on the row, a space is appended so the text still changes
                        // after the error toast.
                        commentBinding.etComment.append(" ")
                    }
                }
            })
        )
    }

    /**
     * 显示列表空数据状态。
     */
    override fun showEmpty() {
        // Empty state: hides the list and shows the status row with a "no users found" text.
        commentBinding.rvUsers.visibility = View.GONE
        commentBinding.llStatus.visibility = View.VISIBLE
        commentBinding.tvStatus.text = "没有找到任何用户~"
    }

    /**
     * 显示列表加载成功状态。
     */
    override fun showSuccess() {
        // Shows the list and hides the status row. It is the reverse of showEmpty and showError.
        commentBinding.rvUsers.visibility = View.VISIBLE
        commentBinding.llStatus.visibility = View.GONE
    }

    /**
     * 显示搜索中状态。
     */
    override fun showError() {
        // Same layout as showEmpty, but with a "searching" message.
        commentBinding.rvUsers.visibility = View.GONE
        commentBinding.llStatus.visibility = View.VISIBLE
        commentBinding.tvStatus.text = "正在搜索中..."
    }

    /**
     * 获取列表控件 Recyclerview。
     */
    override fun getMainRecyclerview(): RecyclerView? {
        // The user list serves as the main list for the base class's adapter registered in
        // refreshData.
        return commentBinding.rvUsers
    }

    /**
     * 不提供 SmartRefreshLayout。
     */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        // Load-more is disabled before null is returned, so the base class gets no refresh layout
        // to manage. The selection callback turns load-more back on before hiding the list.
        commentBinding.refreshLayout.setEnableLoadMore(false)
        return null
    }

    /**
     * 获取选择器所在组件
     */
    override fun getSelectorView(): RecyclerView? {
        // Multi-image thumbnails are shown in rvCover, separate from the single-photo frame.
        return commentBinding.rvCover
    }

    /**
     * 选择媒体资源的最大数量
     */
    override fun getMaxSelectCount(): Int {
        // Same upper bound as the 9 used for the picker limit in the send handler.
        return 9
    }

    /**
     * No pull-to-refresh behaviour, since getRefreshLayout gives the base class none.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }


    /**
     * Called from the commentResult and commentDetailResult observers. It clears the single photo
     * and the text but leaves mSelectorHelper's images.
     */
    private fun clearPhoto() {
        //清空已填写的内容
        setPhoto(null)
        commentBinding.etComment.setText("")
    }

    /**
     * Must be called before the picker opens, since both request-code sites read the flag at that
     * moment.
     */
    fun setCallFromActivity(z: Boolean) {
        callFromActivity = z
    }

    /**
     * photoPath always takes the new value, null included, so a later send sees the same state the
     * frame shows.
     */
    fun setPhoto(path: String?) {
        photoPath = path
        if (path.isNullOrEmpty()) {
            commentBinding.flCommentPhoto.visibility = View.GONE
        } else {
            commentBinding.flCommentPhoto.visibility = View.VISIBLE
            // Asks loadImage to skip the memory cache when showing the selected file.
            commentBinding.ivCommentPhoto.loadImage(photoPath, skipMemoryCache = true)
        }
    }

    /**
     * Replaces the helper's selection. Its size then sets the remaining picker limit and the
     * upload count.
     */
    fun setPhotos(datas: List<LocalMedia>) {
        mSelectorHelper.setSelectData(datas)
    }

    /**
     * 发送评论或回复，path 为配图路径
     */
    fun sendComment(path: String?) {
        // Two forms are sent: the raw text, and an HTML rendering in which the MentionDecorator
        // formats the mentions.
        val text = commentBinding.etComment.text.toString()
        //转换输出html格式
        val htmlContent = commentBinding.etComment.decorateText(commentBinding.etComment.MentionDecorator())

        LogUtil.d("评论原内容content:", text)
        LogUtil.d("评论htmlContent:", htmlContent)

        if (replyMode) {
            //发表回复
            if (comment != null) {
                // For bulletin_comment, when the comment's id differs from its bulletinId, the
                // comment is turned into the reply target. Example: id "c1" with bulletinId "b1"
                // gives replyBean id "c1" and comment.id "b1". This changes the CommentBean passed
                // to the constructor, so a second send skips the branch and keeps the earlier
                // replyBean.
                if (commentType == "bulletin_comment" && comment!!.id != comment!!.bulletinId) {
                    replyBean = CommentBean.CommentReplyBean(
                        id = comment!!.id,
                        content = comment!!.content,
                        user = UserBean(objectId = comment!!.userId)
                    )
                    comment!!.id = comment!!.bulletinId
                }

                (mViewModel as XmxEditorViewModel).run {
                    // path is either null or the single-photo fileName. Multi-image results travel
                    // separately in mSelectorHelper.pathList.
                    replyComment(
                        commentType, text, htmlContent, path,
                        mSelectorHelper.pathList, replyBean, comment!!
                    )
                }

            } else {
                // Closes the dialog opened in the send handler, because no view-model result will
                // arrive to close it.
                dismissLoading()
                ToastUtils.showShort("回复评论失败")
            }
        } else {
            //发表评论
            (mViewModel as XmxEditorViewModel).run {
                // The publish path sends typeId, the optional linked comment and the ask/squat
                // mode, which reply mode does not use.
                submitComment(
                    commentType, typeId, text, htmlContent, path,
                    comment, selectedMode, mSelectorHelper.pathList
                )
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDisplayHint(i: Int) {
        super.onDisplayHint(i)
    }

    /**
     * Only delegates to the base class. The LiveData observers were given this popup as owner, so
     * their removal depends on its lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
