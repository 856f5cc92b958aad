/*
 * Shows one kind of user message as a paged, pull-to-refresh list, with the kind fixed by the
 * routed type extra. The type is passed with each UserViewModel request and decides which row
 * layout each bean class uses and the background colour; the seal type also shows a banner. Every
 * list LiveData goes through the same success and error handlers. Those handlers clear the adapter
 * only when pageParams is empty, which is the first page after initRequest or onRefresh, and the
 * last row's createdAt becomes the key for the next page. Tapping a comment row opens a reply or
 * mention popup, or opens another screen, and a successful post raises that row's comment count.
 */
package com.galtelix.xmx.mine.ui.message

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.base.media.BaseListActivity
import com.galtelix.xmx.mine.ui.message.UserItem
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.mine.databinding.MineActivityUserMessageListBinding
import com.galtelix.xmx.mine.ui.message.CommentItem
import com.galtelix.xmx.mine.ui.message.PushMessageItem
import com.galtelix.xmx.mine.ui.message.ServiceMessageItem
import com.galtelix.xmx.mine.ui.message.SystemMessageItem
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.mediaPath
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.event.RemoveRefreshEvent
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent

/**
 * 消息列表页面
 */
@Route(path = "/mine/activity/user/message/list")
class MessageListActivity : BaseListActivity<MineActivityUserMessageListBinding, UserViewModel>() {

    /**
     * Message kind chosen by the caller through the "type" route extra. If the extra is absent it
     * stays empty, and only the default branches below apply.
     */
    @JvmField
    @Autowired(name = "type")
    var type: String = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_message_list
    }

    override fun initBundle(savedInstanceState: Bundle?) {

    }

    override fun createViewModel(): UserViewModel {
        // Obtained through viewModels(), so the instance is scoped to this activity and kept
        // across configuration changes.
        val userViewModel: UserViewModel by viewModels()
        return userViewModel
    }

    override fun initListener() {
        binding.btnBack.setOnClickListener { finish() }
    }

    override fun initData() {
        viewModel.getPagedUserMessages(type, pageParams)

        // Besides the paged list, the seal type also fetches the banner content that the
        // sealMessageResult observer shows.
        if (type == "MESSAEG_TYPE_SEAL") {
            viewModel.getSealMessage()
        }
    }

    override fun initObserver() {
        //移除刷新事件
        LiveEventBus.get(RemoveRefreshEvent::class.java).observe(this) {
            // The position comes from the event. -1 and any index at or past items.size are
            // ignored, and the whole list is redrawn rather than one row.
            if (it.position != -1 && it.position < items.size) {
                items.removeAt(it.position)
                adapter.notifyDataSetChanged()
            }
        }

        // Shared failure path for every list observer, used for both error and failure results. On
        // a first-page request (pageParams empty) the old rows are dropped, so a failed refresh
        // ends in the empty state. On a later page the loaded rows stay, and both indicators are
        // finished as failed.
        var errorFunction: () -> Unit = {
            if (pageParams == "") {
                adapter.clear()
            }

            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)

            //适配器无数据时显示空页面
            if (adapter.data.isNullOrEmpty()) {
                showEmptyState()
            } else {
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
            }
        }

        // Shared success path: a first-page result replaces the rows and a later page is appended.
        // A page shorter than 20 rows marks the end of the data, so 13 rows turns load-more off
        // while exactly 20 keeps it on. A final page of exactly 20 therefore needs one more
        // request, and its empty result sets no-more-data without showing the empty state.
        var successFunction: (List<Any>) -> Unit = {
            if (pageParams == "") {
                adapter.clear()
            }

            if (it.isEmpty() && adapter.data.isNullOrEmpty()) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                showEmptyState()
            } else {
                adapter.addAll(it)

                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                binding.refreshLayout.setNoMoreData(it.size < 20)
                showContent()
            }
        }

        // The banner is made visible only here, and only the seal type requests it; its button
        // opens messageUrl through WebLauncher.
        viewModel.sealMessageResult.observe(this) { resource ->
            resource.handle { data ->
                binding.rlSealMessage.visible()
                binding.tvSealTitle.text = data.messageTitle
                binding.tvSealContent.text = data.messageContent
                binding.btnSeal.text = data.messageButton
                binding.btnSeal.setOnClickListener {
                    WebLauncher.open(
                        this,
                        data.messageUrl
                    )
                }
            }
        }

        // Each list LiveData below runs through the same two handlers. successFunction runs before
        // updateTimeParams, so its pageParams check still sees the key of the page just answered.
        // The last row's createdAt is then handed on as the next page key, and an empty page
        // leaves the key as it was.
        viewModel.commentListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.commentReplyListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.commentLikeListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.commentMineListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.commentReceivedListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.systemMessageListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.systemMessageReadListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.commentSentListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.systemMessageUnreadListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }

        viewModel.systemMessageAllListResult.observe(this) { resource ->
            resource.handleResult({ errorFunction() }, { errorFunction() }) { list ->
                successFunction(list)
                if (list.isNotEmpty()) {
                    updateTimeParams(list.last().createdAt)
                }
            }
        }
    }

    /**
     * Resetting the key to empty makes the answer replace the list instead of being appended to
     * it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initTimeParams("")
        viewModel.getPagedUserMessages(type, pageParams)
    }

    /**
     * Uses the key left by the last non-empty page, so the request continues after the last row
     * shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getPagedUserMessages(type, pageParams)
    }

    override fun initRequest() {
        // First load: the loading state is shown, then the first page is requested with an empty
        // key. showContent or showEmptyState in the handlers later replaces the loading state.
        showLoadingState()
        initTimeParams("")

        viewModel.getPagedUserMessages(type, pageParams)
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rvMessage
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun setupRecyclerView() {
        // Each bean class has several row layouts, and the linkers choose by this screen's type
        // rather than by the item. As a result, every row of one class uses the same layout on a
        // given screen. MESSAEG_TYPE_FOLLOW shows CommentBean rows as UserItem with follow and
        // unfollow actions. Any other type shows CommentItem, whose taps go to onCommentClick.
        val binder = adapter.register(CommentBean::class.java).to(
            CommentItem(this.type, object : CommentItem.OnItemClickListener {
                override fun onClick(position: Int) {
                    onCommentClick(position)
                }
            }),
            UserItem(object : UserItem.Listener {
                override fun onFollow(userId: String) {
                    viewModel.followUser("user", userId)
                }

                override fun onUnfollow(userId: String) {
                    viewModel.unfollowUser("user", userId)
                }
            })
        )
        binder.withKotlinClassLinker { _, _ ->
            if (this.type == "MESSAEG_TYPE_FOLLOW") {
                UserItem::class
            } else {
                CommentItem::class
            }
        }

        // SystemMessageBean rows use PushMessageItem for MESSAEG_TYPE_PUSH and ServiceMessageItem,
        // with a delete action, for MESSAEG_TYPE_SERVICE. Any other type uses SystemMessageItem.
        val binder2 = adapter.register(SystemMessageBean::class.java).to(
            SystemMessageItem(),
            PushMessageItem(),
            ServiceMessageItem(object : ServiceMessageItem.Listener {
                override fun onDelete(id: String) {
                    viewModel.deleteServiceMessage(id)
                }
            })
        )
        binder2.withKotlinClassLinker { _, _ ->
            if (this.type == "MESSAEG_TYPE_PUSH") {
                PushMessageItem::class
            } else if (this.type == "MESSAEG_TYPE_SERVICE") {
                ServiceMessageItem::class
            } else {
                SystemMessageItem::class
            }
        }
    }


    override fun initView() {
        registerLoadSir(binding.refreshLayout)

        // System and service screens get a tinted background on both the refresh layout and the
        // list; all other types use the grey one.
        if (this.type == "MESSAEG_TYPE_SYSTEM" || this.type == "MESSAEG_TYPE_SERVICE") {
            binding.refreshLayout.setBackgroundColor(Color.parseColor("#F9E6E7"))
            binding.rvMessage.setBackgroundColor(Color.parseColor("#F9E6E7"))
        } else {
            binding.refreshLayout.setBackgroundColor(Color.parseColor("#F2F2F2"))
            binding.rvMessage.setBackgroundColor(Color.parseColor("#F2F2F2"))
        }
    }

    /**
     * 处理评论消息的点击
     */
    private fun onCommentClick(position: Int) {
        // The row at position must be a CommentBean; taps arrive from CommentItem, which is linked
        // only for CommentBean rows.
        val comment = items[position] as CommentBean
        // Taken before the id is overwritten below (from realId when an earlier tap already
        // stored it there), then stored as realId on the parent comment.
        val senderId = comment.realId.ifEmpty { comment.id }

        var targetComment: CommentBean.CommentReplyBean? = null
        var parentComment: CommentBean? = null

        // comment.id is rewritten to the id the popup posts under: routeId for unboxing, booth and
        // topic comments, and sourceId for the reply types. A type not listed leaves both locals
        // null, so no popup opens.
        when (comment.type) {
            "comment_unboxing" -> {  // 开箱文评论
                comment.id = comment.routeId
                parentComment = comment
            }

            "comment_userneed",
            "reply_userneedComment",
            "reply_unboxingComment",
            "reply_boothComment",
            "reply_bulletinComment",
            "reply_topicComment" -> {
                comment.id = comment.sourceId
                // The reply target carries routeId as publisherId, the message text, and
                // formerUserId as the user being answered. Its presence selects the reply popup
                // below.
                targetComment =
                    CommentBean.CommentReplyBean(
                        publisherId = comment.routeId,
                        content = comment.content,
                        targetId = UserBean(
                            comment.formerUserId
                        )
                    )
                parentComment = comment
            }

            "reply_homeActivityComment" -> {
                // Home-activity replies open the comment screen for sourceId instead of a popup.
                // The return comes before realId is set.
                val bundle = Bundle()
                bundle.putString("id", comment.sourceId)
                bundle.putString("type", comment.sourceName)
                bundle.putBoolean("isFromMessage", true)
                navigate("/circle/activity/comment", bundle)
                return
            }

            "comment_booth", "comment_topic" -> {
                comment.id = comment.routeId
                parentComment = comment
            }
        }

        // Skipped when no branch matched, which leaves realId untouched.
        parentComment?.realId = senderId

        if (targetComment != null) { // 回复评论
            // Route names for unboxing, topic and booth comments gain a _comment suffix, so
            // topic_comment becomes topic_comment_comment. Other names pass through unchanged, and
            // the else branch repeats the same mapping.
            var source = comment.routeName

            when (comment.routeName) {
                "unboxing_comment" -> {
                    source = "unboxing_comment_comment"
                }
                "topic_comment" -> {
                    source = "topic_comment_comment"
                }
                "booth_comment" -> {
                    source = "booth_comment_comment"
                }
            }

            DefaultBottomPopup.newReplyPopup(
                this,
                source,
                parentComment!!,
                targetComment,
                { _, _, _ -> },
                { status, _ ->
                    refreshComment(position, status)
                }
            ).showPopup()
        } else { // 评论评论
            var source = comment.routeName

            when (comment.routeName) {
                "unboxing_comment" -> {
                    source = "unboxing_comment_comment"
                }
                "topic_comment" -> {
                    source = "topic_comment_comment"
                }
                "booth_comment" -> {
                    source = "booth_comment_comment"
                }
            }

            parentComment?.let {
                DefaultBottomPopup.newAtUserPopup(
                    this,
                    source,
                    it,
                    { _, _ -> },
                    { status, _ ->
                        refreshComment(position, status)
                    }
                ).showPopup()
            }
        }
    }

    /**
     * 刷新评论列表
     */
    private fun refreshComment(position: Int, status: Boolean) {
        // position is the index captured when the row was tapped. On success that row's count goes
        // up by one, for example from 4 to 5, and only that row is redrawn; a failed post changes
        // nothing.
        val bean = items[position] as CommentBean

        if (status) { // 成功更新评论
            bean.commentCount += 1

            adapter.notifyItemChanged(position)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, as are request codes not handled below.
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)

            when (requestCode) {
                18 -> { // 图片回调
                    // Only the first picked item is forwarded, as its media path, on the event bus
                    // as XmxCommentPopupImageEvent. A null or empty selection posts nothing.
                    if (selectList.isNullOrEmpty()) return
                    LiveEventBus.get(XmxCommentPopupImageEvent::class.java)
                        .post(XmxCommentPopupImageEvent(selectList[0].mediaPath()))
                }
            }
        }
    }
}
