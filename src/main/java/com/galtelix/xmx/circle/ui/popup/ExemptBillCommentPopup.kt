/*
 * Collects an application reason and an optional photo for a free-order sign-up. It posts them as
 * a comment on either an unboxing post or a home-flow item, whichever the chosen constructor
 * supplied. Submitting checks the reason, then either uploads the photo on an IO thread and
 * submits afterwards on the UI thread, or submits directly. submit forwards to the view model's
 * submitComment with a type tag and the item id. The result LiveData observed in initObserver
 * close the loading dialog, post an ExemptBillEvent to refresh lists, clear the form and dismiss.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.view.editor.popup.PictureSelectorLauncher
import com.galtelix.xmx.circle.ui.popup.UploadTask

import com.galtelix.xmx.circle.databinding.PopupExemptBillCommentBinding

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.thread.PictureThreadUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.event.circle.ExemptBillEvent
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean
import com.galtelix.xmx.repository.network.Resource
import java.util.UUID

/**
 * 免单榜报名评论 Popup
 * 用于免单榜报名弹窗，用户可填写申请理由、上传照片并发送评论
 */
class ExemptBillCommentPopup : XmxCenterPopup<PopupExemptBillCommentBinding, BaseViewModel> {
    
    /**
     * Each constructor sets exactly one of unboxing and homeFlow, and neither is reassigned.
     * Whichever is non-null decides the comment target, the upload folder and the event posted on
     * success.
     */
    private var unboxing: UnboxingBean? = null
    private var homeFlow: HomeFlowBean? = null
    /**
     * Path of the selected local photo: set by setPhoto, cleared by resetPhoto, and checked with
     * CommonExt.hasContent before an upload is attempted.
     */
    private var photoPath: String? = ""
    
    override fun getLayoutId(): Int = R.layout.circle_popup_exempt_bill_comment
    
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    
    override fun getMainRecyclerview(): RecyclerView? = null
    
    override fun initRefreshLayout() {
        // 无刷新功能
    }
    
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 无刷新功能
    }
    
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 无加载更多功能
    }
    
    // 构造函数：拆箱晒单的评论
    constructor(activity: AppCompatActivity, unboxing: UnboxingBean) : super(activity) {
        this.unboxing = unboxing
    }
    
    // 构造函数：首页动态的评论
    constructor(activity: AppCompatActivity, homeFlow: HomeFlowBean) : super(activity) {
        this.homeFlow = homeFlow
    }
    
    override fun initViewModel(): BaseViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }
    
    /**
     * Both result streams are observed whatever the target is, and each handler posts a different
     * refresh event.
     */
    override fun initObserver() {
        (mViewModel as BaseContentViewModel).commentResult.observe(this, this::onUnboxingSignUpResult)
        (mViewModel as BaseContentViewModel).boothCommentReplyResult.observe(this, this::onHomeFlowSignUpResult)
    }
    
    override fun initData() {
    }
    
    override fun initWidget() {
        (mBinding as PopupExemptBillCommentBinding).submitButton.setOnClickListener(this::onSubmitClicked)
        (mBinding as PopupExemptBillCommentBinding).removeButton.setOnClickListener(this::onRemovePhotoClicked)
        (mBinding as PopupExemptBillCommentBinding).ivCover.setOnClickListener(this::onAddPhotoClicked)
    }
    
    override fun initLoadService() {
        // The popup instance is kept after dismiss, so the reason text and photo would carry over
        // to the next showing. The success handlers clear both for that reason.
        popupInfo.isDestroyOnDismiss = false
    }
    
    /**
     * 选择照片点击事件
     */
    private fun onPickPhotoClicked(view: android.view.View) {
        // Opens the gallery with the same arguments as onAddPhotoClicked. resetPhoto installs this
        // handler on the cover.
        PictureSelectorLauncher.openGallery(mActivity, 1, 20)
    }
    
    /**
     * 添加照片点击事件
     */
    private fun onAddPhotoClicked(view: android.view.View) {
        PictureSelectorLauncher.openGallery(mActivity, 1, 20)
    }
    
    /**
     * 删除照片点击事件
     */
    private fun onRemovePhotoClicked(view: android.view.View) {
        resetPhoto()
    }
    
    /**
     * 提交按钮点击事件
     */
    private fun onSubmitClicked(view: android.view.View) {
        // The text is trimmed only for this check, so a reason made only of spaces is rejected.
        // submit reads the text again without trimming.
        val content = (mBinding as PopupExemptBillCommentBinding).reasonInput.text.toString().trim()
        
        // 验证申请理由
        if (content.isEmpty()) {
            ToastUtils.showShort("申请理由不能为空")
            return
        }
        
        // 如果有照片，先上传照片
        if (CommonExt.hasContent(photoPath)) {
            showLoadingDialog("正在上传图片...")
            // A random UUID plus the current millis names the upload folder, and the same string
            // is passed to submit as the image value. Example: with an unboxing target, the folder
            // is upload/unboxing/<uuid><millis>.
            val uuid = UUID.randomUUID().toString() + System.currentTimeMillis()
            // This local copy shadows the property, so the upload uses the path as it was at tap
            // time. It also lets the null check below smart-cast the path to a non-null String.
            val photoPath = this.photoPath
            val uploadDir = if (unboxing != null) {
                "upload/unboxing/$uuid"
            } else if (homeFlow != null) {
                "upload/home/$uuid"
            } else {
                "upload/unboxing/$uuid"
            }
            
            val success = {
                // 上传成功，提交评论
                mActivity.runOnUiThread {
                    setLoadingDialogText("图片上传完成，正在发送中...")
                    submit(uuid)
                }
            }
            // The failure message passed in is ignored, and the user always sees the same generic
            // toast.
            val error = { _: String ->
                // 上传失败
                dismissLoading()
                ToastUtils.showShort("图片上传失败，请稍后重试")
            }
            
            // Checks the local copy rather than the property. If the path is missing, the error
            // callback runs at once on the current thread.
            if (photoPath.isNullOrEmpty()) {
                error("路径错误，请重新选择")
            } else {
                PictureThreadUtils.executeByIo(UploadTask(photoPath, error, uploadDir, success))
            }
        } else {
            // 无照片，直接提交
            showLoadingDialog("正在发送中...")
            submit(null)
        }
    }
    
    /**
     * 执行提交
     */
    fun submit(photoUrl: String?) {
        val content = (mBinding as PopupExemptBillCommentBinding).reasonInput.text.toString()
        // unboxing is checked first, and the two branches differ only in the type tag and the item
        // whose id is sent.
        if (unboxing != null) {
            setLoadingDialogText("正在提交中...")
            unboxing?.let {
                (mViewModel as BaseContentViewModel).submitComment("unboxing", it.id, content, images = photoUrl)
            }
        } else if (homeFlow != null) {
            setLoadingDialogText("正在提交中...")
            homeFlow?.let {
                (mViewModel as BaseContentViewModel).submitComment("home_flow", it.id, content, images = photoUrl)
            }
        }
    }
    
    /**
     * 拆箱晒单评论结果处理
     */
    private fun onUnboxingSignUpResult(resource: Resource<*>) {
        // On success the form is cleared and a "refresh_unboxing" event is posted before
        // dismissing. An error dismisses the loading dialog and shows a toast.
        CommonExt.handle(
            resource,
            error = { data ->
                dismissLoading()
                ToastUtils.showShort(data?.message ?: "报名失败")
            },
            success = {
                dismissLoading()
                ToastUtils.showShort("报名成功~")
                
                // 发送事件通知刷新列表
                LiveEventBus.get(ExemptBillEvent::class.java)
                    .post(ExemptBillEvent("refresh_unboxing"))
                
                (mBinding as PopupExemptBillCommentBinding).reasonInput.setText("")
                resetPhoto()
                dismiss()
            }
        )
    }
    
    /**
     * 首页动态评论结果处理
     */
    private fun onHomeFlowSignUpResult(resource: Resource<*>) {
        // On success the form is cleared and a "refresh_home_flow" event is posted before
        // dismissing. An error dismisses the loading dialog and shows a toast.
        CommonExt.handle(
            resource,
            error = { data ->
                dismissLoading()
                ToastUtils.showShort(data?.message ?: "报名失败")
            },
            success = {
                dismissLoading()
                ToastUtils.showShort("报名成功~")
                
                // 发送事件通知刷新列表
                LiveEventBus.get(ExemptBillEvent::class.java)
                    .post(ExemptBillEvent("refresh_home_flow"))
                
                (mBinding as PopupExemptBillCommentBinding).reasonInput.setText("")
                resetPhoto()
                dismiss()
            }
        )
    }
    
    /**
     * 重置照片
     */
    fun resetPhoto() {
        // Clearing goes with re-arming the cover's click handler here, because setPhoto replaced
        // that handler with a no-op.
        photoPath = null
        (mBinding as PopupExemptBillCommentBinding).removeButton.visibility = android.view.View.GONE
        (mBinding as PopupExemptBillCommentBinding).ivCover.setImageResource(R.mipmap.img_photo_selector_add)
        (mBinding as PopupExemptBillCommentBinding).ivCover.setOnClickListener(this::onPickPhotoClicked)
    }
    
    /**
     * 设置照片
     */
    fun setPhoto(photoPath: String?) {
        this.photoPath = photoPath
        // A null or empty path is still stored, but the cover and the remove button are left
        // unchanged.
        if (!photoPath.isNullOrEmpty()) {
            (mBinding as PopupExemptBillCommentBinding).ivCover.loadImage(this.photoPath.toString())
            (mBinding as PopupExemptBillCommentBinding).removeButton.visibility = android.view.View.VISIBLE
            (mBinding as PopupExemptBillCommentBinding).ivCover.setOnClickListener { }
        }
    }
}
