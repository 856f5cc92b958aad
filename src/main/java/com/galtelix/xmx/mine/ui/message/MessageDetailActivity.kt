/*
 * Shows one system message passed in by ARouter, along with its title and list position. initView
 * fills in the text, the time and an optional image grid, hides the jump button when there is no
 * route name, and marks an unread message as read. Delete asks for confirmation in a popup and
 * then calls deleteMessage. When deleteResult succeeds, a RemoveRefreshEvent carrying the position
 * is posted and the screen closes. The jump button passes routeName and routeId to
 * EventTracker.cometToDelegate.
 */
package com.galtelix.xmx.mine.ui.message

import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.mine.databinding.MineActivityMessageDetailBinding
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.event.RemoveRefreshEvent

@Route(path = "/mine/activity/user/message/detail")
class MessageDetailActivity : BaseActivity<MineActivityMessageDetailBinding, UserViewModel>() {

    /**
     * This is null when the caller passed no message; initView checks for that before any non-null
     * assertion.
     */
    @Autowired(name = "message")
    @JvmField
    var messageBean: SystemMessageBean? = null

    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    /**
     * This is sent back in RemoveRefreshEvent after a delete; if the caller omits it, the event
     * carries 0.
     */
    @Autowired(name = "position")
    @JvmField
    var position: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_message_detail
    }

    override fun createViewModel(): AbsViewModel {
        val viewModel: UserViewModel by viewModels()
        return viewModel
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }


    override fun initListener() {
        (binding as MineActivityMessageDetailBinding).btnClose.setOnClickListener {
            finish()
        }

        (binding as MineActivityMessageDetailBinding).btnDelete.setOnClickListener {
            // The popup's confirm action asserts messageBean is non-null; initView has already
            // closed the screen when it is null.
            showPopup(
                DefaultPopup(
                    activity = this,
                    title = "确认删除这条消息吗？",
                    confirmText = "是",
                    cancelText = "暂不删除",
                    onConfirm = {
                        getViewModel<UserViewModel>().deleteMessage(messageBean!!.id)
                    },
                    onCancel = {},
                )
            )
        }

        (binding as MineActivityMessageDetailBinding).btnLook.setOnClickListener {
            // Both route fields must be non-null to jump; an empty routeName never gets here
            // because initView hides the button.
            if (messageBean?.routeName != null && messageBean?.routeId != null) {
                EventTracker.cometToDelegate(
                    this, messageBean?.routeName!!,
                    messageBean!!.routeId
                )
            }
        }
    }


    override fun initObserver() {
        getViewModel<UserViewModel>().deleteResult.observe(this) {
            // The error toast uses the failure's message when there is one and a fixed text
            // otherwise; onSuccess is empty, so the work is done in the trailing block.
            it.handleResource(
                onError = {
                    ToastUtils.showShort(it?.message ?: "删除失败，请重试")
                },
                onSuccess = {}
            ) {
                ToastUtils.showShort("删除成功")
                //通知刷新
                LiveEventBus.get(RemoveRefreshEvent::class.java)
                    .post(RemoveRefreshEvent(position))
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // finish() does not end this method, so the return is needed to stop the non-null
        // assertions below from throwing.
        if (messageBean == null) {
            ToastUtils.showShort("信息不存在~")
            finish()
            return
        }
        // A null or empty route name hides the jump button.
        if (messageBean?.routeName.isNullOrEmpty()) {
            (binding as MineActivityMessageDetailBinding).btnLook.gone()
        }
        (binding as MineActivityMessageDetailBinding).textTitle.text = title
        (binding as MineActivityMessageDetailBinding).textContent.text = messageBean!!.content
        (binding as MineActivityMessageDetailBinding).textTime.setTimeText(messageBean!!.createdAt)
        // A non-empty image list shows the grid, sized from coverWidth and coverHeight, with image
        // paths resolved against the base image URL; otherwise the grid is hidden.
        if (!messageBean!!.images.isNullOrEmpty()) {
            (binding as MineActivityMessageDetailBinding).ngvImages.visible()
            //动态gridView适配
            (binding as MineActivityMessageDetailBinding).ngvImages.imageWidth = messageBean!!.coverWidth
            (binding as MineActivityMessageDetailBinding).ngvImages.imageHeight = messageBean!!.coverHeight
            (binding as MineActivityMessageDetailBinding).ngvImages.setAdapter(NineGridImageAdapter(AppConfig.getBaseImageUrl()))
            (binding as MineActivityMessageDetailBinding).ngvImages.setImagesData(messageBean!!.images)

        } else {
            (binding as MineActivityMessageDetailBinding).ngvImages.gone()
        }
        // Only unread messages send a mark-read request; the id is copied out before the request
        // block captures it.
        if (!messageBean!!.statusRead) {
            //标记已读
            val model = getViewModel<UserViewModel>()
            val id = messageBean!!.id
            model.fetchResource {
                markMessageRead(
                    id,
                    model
                )
            }
        }
    }


    /**
     * The screen makes no request on start beyond the mark-read call in initView.
     */
    override fun initRequest() {
    }
}
