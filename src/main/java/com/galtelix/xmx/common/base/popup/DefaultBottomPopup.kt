/*
 * Builds a bottom action sheet for a comment, a reply, a comment message or an @-mention, and
 * carries out the action the user picks. A companion factory chooses one of the two private
 * constructors; each stores the comment data and callbacks and then runs buildActions.
 * buildActions fills actionItems and sets actionCallback for one menu kind, and the refreshData
 * and initData hooks later hand both to the adapter. Handlers open follow-up popups with later(),
 * or call deleteCallback and start a delete or route request on the view model. The observers set
 * up in initListener show a toast for each request result.
 */
package com.galtelix.xmx.common.base.popup

import androidx.appcompat.app.AppCompatActivity
import kotlin.collections.mutableListOf
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.later
import com.galtelix.xmx.repository.network.toResult
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.adapter.PopupActions
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.bean.ActionItem
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

/**
 * Description:
 *      默认popup，
 *      评论、评论回复、@消息的操作列表
 */
class DefaultBottomPopup : XmxBottomPopup<CommonPopupDefaultBottomBinding, BaseViewModel> {

    /**
     * Caller context string. It is passed on to follow-up popups and delete requests, and compared
     * with literals such as "user_need_comment" and "home_activity_comment" to change the menu.
     */
    var popupType: String = ""
    /**
     * Parent comment, assigned by both constructors; the handlers read its id, content, type,
     * routeId, realId and author.
     */
    var comment: CommentBean?
    private var replyCallback: ((CommentBean.CommentReplyBean) -> Unit)?
    val deleteCallback: ((delete: Int) -> Unit)?

    var typeId = ""
    /**
     * Set only by the constructor that takes a reply. It stays null for newCommentPopup and
     * newAtUserPopup, which decides the XmxCommentPopup overload used in the comment-message menu.
     */
    var replyComment: CommentBean.CommentReplyBean? = null

    /**
     * Only appended to by buildActions, never cleared, so a second buildActions call would list
     * every entry twice.
     */
    var actionItems: MutableList<ActionItem> = mutableListOf()
    /**
     * Stays null when buildActions gets a type that matches no branch, and PopupActions is then
     * registered with null.
     */
    private var actionCallback: PopupActions.Listener? = null

    /**
     * The cast holds because initViewModel creates a BaseContentViewModel; any other mViewModel
     * would throw ClassCastException here.
     */
    private val mContentViewModel: BaseContentViewModel
        get() = mViewModel as BaseContentViewModel

    /**
     * Typed view of the base binding, used for the close button and the recycler view.
     */
    private val mXBinding: CommonPopupDefaultBottomBinding
        get() = mBinding as CommonPopupDefaultBottomBinding

    /**
     * Top-level comment form. typeId takes the comment's id, so a delete request in the comment
     * menu targets the comment itself.
     */
    private constructor(
        activity: AppCompatActivity,
        popupType: String,
        comment: CommentBean,
        type: String,
        replyCallback: ((CommentBean.CommentReplyBean) -> Unit)?,
        deleteCallback: ((delete: Int) -> Unit)?,
    ) : super(activity) {
        this.popupType = popupType
        this.comment = comment
        this.replyCallback = replyCallback
        typeId = comment.id
        this.deleteCallback = deleteCallback
        buildActions(type)
    }

    /**
     * Reply form. typeId takes the reply's id, so delete requests built from typeId target the
     * reply and not its parent.
     */
    private constructor(
        activity: AppCompatActivity,
        popupType: String,
        comment: CommentBean,
        replyComment: CommentBean.CommentReplyBean,
        type: String,
        replyCallback: ((CommentBean.CommentReplyBean) -> Unit)?,
        deleteCallback: ((delete: Int) -> Unit)?,
    ) : super(activity) {
        this.popupType = popupType
        this.comment = comment
        this.replyComment = replyComment
        typeId = replyComment.id
        this.replyCallback = replyCallback
        this.deleteCallback = deleteCallback
        buildActions(type)
    }

    override fun initData() {
        // Shows the entries that buildActions added to actionItems.
        mAdapter.setNewData(actionItems)
    }

    /**
     * Base view model type as declared, but created as BaseContentViewModel so that
     * mContentViewModel's cast succeeds.
     */
    override fun initViewModel(): BaseViewModel {
        return createViewModel(BaseContentViewModel::class.java) as BaseContentViewModel
    }

    override fun initRefresh() {
        // The only wiring in this hook, since getRefreshLayout returns null and there is no
        // pull-to-refresh.
        mXBinding.closeButton.setOnClickListener { dismiss() }
    }

    override fun initListener() {
        // Each result stream is observed with this popup as lifecycle owner and goes to its own
        // handler; every handler shows the server message, or a fallback text, on failure and a
        // fixed toast on success.
        mContentViewModel.userNeedResult.observe(this){
            handleReportResult(it)
        }
        mContentViewModel.topicCommentLikeResult.observe(this){
            handleBlockResult(it)
        }
        mContentViewModel.feedbackResult.observe(this){comment ->
            handleCommentDeleteResult(comment)

        }
        mContentViewModel.boothCollectResult.observe(this){reply ->
            handleReplyDeleteResult(reply)
        }
        mContentViewModel.boothDeleteResult.observe(this){reply ->
            handleAtUserDeleteResult(reply)
        }
        mContentViewModel.homeCommentDeleteResult.observe(this){detail ->
            handleDetailDeleteResult(detail)
        }

    }

    override fun initLoadSir() {
        // Turns off the shared PopupState.enabled flag when the base class runs its load-state
        // setup.
        PopupState.enabled = false
    }

    override fun refreshData() {
        // Connects each ActionItem row to the listener that buildActions picked, so taps reach the
        // on* methods below.
        mAdapter.register(ActionItem::class.java, PopupActions(actionCallback))
    }

    /**
     * Chooses menu entries and the matching listener from type. Action keys such as "reply",
     * "copy", "report", "delete" and "detail" are what PopupActions matches on, so a key must
     * agree with a listener method.
     */
    fun buildActions(type: String) {
        when (type) {
            TYPE_COMMENT -> {
                // True when the comment author is not the signed-in user. It is also true when
                // comment or user is null, unless the session objectId is null too. Example:
                // author "u1", session "u2" gives reply, copy and report; your own comment gives
                // copy and delete.
                val isReport = comment?.user?.objectId != UserSession.objectId
                if (isReport) {
                    actionItems.add(ActionItem("回复评论", "reply"))
                }
                actionItems.add(ActionItem("复制评论", "copy"))
                // Report is left out for "home_activity_comment", even on someone else's comment.
                if (isReport && popupType != "home_activity_comment") {
                    actionItems.add(ActionItem("举报", "report"))
                }
                if (!isReport) {
                    actionItems.add(ActionItem("删除", "delete"))
                }

                actionCallback = object : PopupActions.SimpleListener() {
                    override fun onReply() {
                        // For "user_need_comment" no editor opens: replyCallback gets a
                        // CommentBean.CommentReplyBean built from literal arguments, and the
                        // method returns.
                        if (popupType == "user_need_comment") {
                            replyCallback?.invoke(CommentBean.CommentReplyBean("1", null, "1"))
                            return
                        }
                        // Stops before the comment!! below when the comment has been cleared.
                        comment?:return
                        XmxCommentPopup(
                            mActivity, popupType, comment!!, 0,
                            callBack = { _, reply ->
                                replyCallback?.invoke(reply)
                            }
                        ).apply { setCallFromActivity(false) }.later()
                    }

                    override fun onReport() {
                        // If comment is null, id.toString() yields the text "null" and not an
                        // empty id.
                        XmxReportPopup(mActivity, popupType, comment?.id.toString()).later()
                    }

                    override fun dismiss() {
                        this@DefaultBottomPopup.dismiss()
                    }

                    override fun onBlock() {
                        XmxBlockPopup(mActivity,popupType, comment?.id.toString(),comment?.userId.toString()).later()
                    }

                    override fun onDelete() {
                        // The caller is told with 0 before the request is sent, so it reacts
                        // whether or not the delete succeeds. The lambda's receiver, this, is
                        // passed into deleteCommentRequest along with popupType and typeId.
                        deleteCallback?.invoke(0)
                        mContentViewModel.fetchResource { deleteCommentRequest(popupType, this, typeId) }
                    }

                    override fun copy(): String {
                        // Content to copy; an empty string when the comment or its content is
                        // null.
                        return comment?.content ?: ""
                    }
                }
            }
            TYPE_COMMENT_MESSAGE -> {
                // Fixed four entries, shown whatever the authorship.
                actionItems.add(ActionItem("回复", "reply"))
                actionItems.add(ActionItem("查看详情", "detail"))
                actionItems.add(ActionItem("举报", "report"))
                actionItems.add(ActionItem("删除", "delete"))

                actionCallback = object : PopupActions.SimpleListener() {
                    override fun onReply() {
                        // Without a reply the editor answers the comment itself; with one, it
                        // answers that reply inside the comment.
                        if (replyComment == null) {
                            XmxCommentPopup(
                                mActivity, popupType, comment!!, 0,
                                callBack = { _, reply -> replyCallback?.invoke(reply) }
                            ).apply { setCallFromActivity(false) }.later()
                        } else {
                            XmxCommentPopup(
                                mActivity, popupType, comment!!,
                                replyComment!!, 0,
                                callBack = { _, reply -> replyCallback?.invoke(reply) }
                            ).apply { setCallFromActivity(false) }.later()
                        }
                    }

                    override fun onReport() {
                        this@DefaultBottomPopup.showReportPopup()
                    }

                    override fun dismiss() {
                        this@DefaultBottomPopup.dismiss()
                    }

                    override fun onBlock() {
                        this@DefaultBottomPopup.showBlockPopup()
                    }

                    override fun onDelete() {
                        deleteCallback?.invoke(0)
                        // When realId is null nothing is sent, though deleteCallback has already
                        // fired. The route request uses the "comment_message" context.
                        this@DefaultBottomPopup.comment?.realId?.let { mContentViewModel.openCommentRoute(it, "comment_message") }  //评论删除

                    }

                    override fun onDetail() {
                        comment?.apply {
                            // Opens the comment's source item via its sourceName and sourceId in a
                            // blank page.
                            EventTracker.targetDetail(context, sourceName, sourceId, blankPage = true)
                        }
                    }
                }
            }
            TYPE_REPLY -> {
                // Same rule as the comment menu, but judged on the reply's author. A null
                // replyComment counts as someone else's, so reply, copy and, outside
                // "home_activity_comment_comment", report appear.
                val isReport = replyComment?.user?.objectId != UserSession.objectId
                if (isReport) {
                    actionItems.add(ActionItem("回复评论", "reply"))
                }
                actionItems.add(ActionItem("复制评论", "copy"))
                if (isReport && popupType != "home_activity_comment_comment") {
                    actionItems.add(ActionItem("举报", "report"))
                }
                if (!isReport) {
                    actionItems.add(ActionItem("删除", "delete"))
                }

                actionCallback = object : PopupActions.SimpleListener() {
                    override fun onReport() {
                        XmxReportPopup(mActivity, popupType, replyComment?.id.toString()).later()
                    }

                    override fun copy(): String {
                        return replyComment?.content ?: ""
                    }

                    override fun dismiss() {
                        this@DefaultBottomPopup.dismiss()
                    }

                    override fun onBlock() {
                        // Blocks by reply id and the reply author's objectId; either becomes
                        // "null" when missing.
                        XmxBlockPopup(mActivity, popupType, replyComment?.id.toString(), replyComment?.user?.objectId.toString()).later()
                    }

                    override fun onReply() {
                        // Needs both parent and reply before the !! below.
                        if (replyComment == null || comment == null) return
                        XmxCommentPopup(
                            mActivity, popupType, comment!!, replyComment!!, 0,
                            callBack = { _, reply -> replyCallback?.invoke(reply) }
                        ).apply { setCallFromActivity(false) }.later()
                    }

                    override fun onDelete() {
                        deleteCallback?.invoke(0)
                        // typeId holds the reply id here when built by the reply constructor.
                        mContentViewModel.fetchResource { deleteReplyRequest(popupType, this, typeId) }
                    }
                }
            }
            AT_USER ->{
                // Only detail and delete are listed, so the report, block and reply handlers below
                // are not reached from this list.
                actionItems.add(ActionItem("查看详情", "detail"))
                actionItems.add(ActionItem("删除", "delete"))

                actionCallback = object : PopupActions.SimpleListener() {
                    override fun onReport() {
                        this@DefaultBottomPopup.showReportPopup()
                    }
                    override fun onDetail() {
                        comment?.apply {
                            EventTracker.targetDetail(context, sourceName, sourceId, blankPage = true)
                        }
                    }
                    // Replying has no effect from the @-mention menu.
                    override fun onReply() {

                    }
                    override fun onBlock() {
                        this@DefaultBottomPopup.showBlockPopup()
                    }

                    override fun onDelete() {
                        deleteCallback?.invoke(0)
                        // realId only gates the call; the route request is sent with comment.id
                        // under "at_message".
                        comment?.realId?.let { mContentViewModel.openCommentRoute(comment!!.id, "at_message") }  //评论删除
                    }

                    override fun dismiss() {
                        this@DefaultBottomPopup.dismiss()
                    }
                }

            }
            else -> {}
        }
    }

    override fun getLayoutId(): Int
        = R.layout.common_popup_default_bottom
    /**
     * The action list is drawn into the layout's recycler view.
     */
    override fun getMainRecyclerview(): RecyclerView?
        = mXBinding.recyclerView

    /**
     * No-op, because getRefreshLayout returns null and there is nothing to pull.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    companion object {

        /**
         * Menu kinds read only by buildActions. AT_USER equals the "at_user" value that
         * newAtUserPopup checks on comment.type, but that check uses its own literal.
         */
        private const val TYPE_COMMENT = "TYPE_COMMENT"
        private const val TYPE_COMMENT_MESSAGE = "TYPE_COMMENT_MESSAGE"
        private const val TYPE_REPLY = "TYPE_REPLY"
        private const val AT_USER = "at_user"

        /**
         * The author-aware comment menu, with delete sent for comment.id.
         */
        fun newCommentPopup(
            activity: AppCompatActivity,
            type: String,
            comment: CommentBean,
            callback: (CommentBean.CommentReplyBean) -> Unit,
            deleteCallBack: (delete: Int) -> Unit,
        ) = DefaultBottomPopup(
            activity,
            popupType = type,
            comment = comment,
            type = TYPE_COMMENT,
            replyCallback = callback,
            deleteCallback = deleteCallBack,
        )

        /**
         * The reply form with the fixed four-entry comment-message menu; delete goes through
         * openCommentRoute with the comment's realId.
         */
        fun newReplyPopup(
            activity: AppCompatActivity,
            type: String,
            comment: CommentBean,
            replyComment: CommentBean.CommentReplyBean,
            callback: (CommentBean.CommentReplyBean) -> Unit,
            deleteCallBack: (delete: Int) -> Unit,
        ) = DefaultBottomPopup(
            activity,
            popupType = type,
            comment = comment,
            replyComment = replyComment,
            type = TYPE_COMMENT_MESSAGE,
            replyCallback = callback,
            deleteCallback = deleteCallBack,

        )

        /** Message list: the reply popup with its callbacks there (a reply sent reports true). */
        fun newReplyPopup(
            activity: AppCompatActivity, type: String, comment: CommentBean, replyComment: CommentBean.CommentReplyBean,
            deleteCallBack: (Int, Int, Int) -> Unit, sentCallBack: (Boolean, Int) -> Unit,
        ) = newReplyPopup(activity, type, comment, replyComment, { sentCallBack(true, 0) }, { deleteCallBack(it, 0, 0) })

        /** Message list: the at-user popup with its callbacks there (a reply sent reports true). */
        fun newAtUserPopup(
            activity: AppCompatActivity, type: String, comment: CommentBean,
            deleteCallBack: (Int, Int) -> Unit, sentCallBack: (Boolean, Int) -> Unit,
        ) = newAtUserPopup(activity, type, comment, { sentCallBack(true, 0) }, { deleteCallBack(it, 0) })

        /**
         * An @-mention ("at_user") gets the detail and delete menu. Any other comment type gets
         * the comment-message menu without a reply, so its reply entry answers the comment
         * directly.
         */
        fun newAtUserPopup(
            activity: AppCompatActivity,
            type: String,
            comment: CommentBean,
            callback: (CommentBean.CommentReplyBean) -> Unit,
            deleteCallBack: (delete: Int) -> Unit,
        ) = if (comment.type == "at_user") {
            DefaultBottomPopup(
                activity,
                popupType = type,
                comment = comment,
                type = AT_USER,
                replyCallback = callback,
                deleteCallback = deleteCallBack,
            )
        } else {
            DefaultBottomPopup(
                activity,
                popupType = type,
                comment = comment,
                type = TYPE_COMMENT_MESSAGE,
                replyCallback = callback,
                deleteCallback = deleteCallBack,

            )
        }

    }

    /**
     * Turns a Resource into a ReturnIdBean outcome. On failure it shows the exception's message,
     * or the fallback when the exception or its message is null.
     */
    private fun handleReportResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )
    private fun handleBlockResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )
    private fun handleCommentDeleteResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )
    private fun handleReplyDeleteResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )

    private fun handleAtUserDeleteResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )
    /**
     * Same toast handling as the handlers above, for the homeCommentDeleteResult stream.
     */
    private fun handleDetailDeleteResult(it: Resource<*>) = it.toResult<ReturnIdBean>(
        onFail = { apiException ->
            val message = apiException?.message ?: "失败，请重试!"
            ToastUtils.showShort(message)
        },
        onSuccess = {
            ToastUtils.showShort("删除成功!")

        },
    )

    /**
     * Maps comment.type to the block popup's context. Example: "reply_topicComment" gives
     * "topic_comment_comment", and "comment_unboxing" gives "unboxing_comment".
     * "reply_homeActivityComment" and unknown types map to "" and show a toast. The block target
     * is routeId, not id.
     */
    private fun DefaultBottomPopup.showBlockPopup() {
        if (this.comment == null) return
        val preType = when (this.comment?.type) {
            "comment_unboxing", "reply_unboxingComment" -> "unboxing_comment"
            "comment_userneed", "reply_userneedComment" -> "user_need_comment"
            "reply_topicComment" -> "topic_comment_comment"
            "comment_topic" -> "topic_comment"
            "reply_homeActivityComment" -> ""
            else -> ""
        }
        // An empty mapping means no block popup exists for this comment type.
        if (preType != "") {
            XmxBlockPopup(this.mActivity,
                preType,
                this.comment?.routeId.toString(),
                this.comment?.user?.objectId.toString()
            ).later()
        } else {
            ToastUtils.showShort("不支持屏蔽！")

        }
    }

    /**
     * Same type mapping as showBlockPopup, but the report popup gets only the context and routeId,
     * with no user id.
     */
    private fun DefaultBottomPopup.showReportPopup() {
        if (this.comment == null) return
        val preType = when (this.comment?.type) {
            "comment_unboxing", "reply_unboxingComment" -> "unboxing_comment"
            "comment_userneed", "reply_userneedComment" -> "user_need_comment"
            "reply_topicComment" -> "topic_comment_comment"
            "comment_topic" -> "topic_comment"
            "reply_homeActivityComment" -> ""
            else -> ""
        }
        // The report popup opens only for the mapped types; the rest show a toast.
        if (preType != "") {
            XmxReportPopup(this.mActivity,
                preType,
                this.comment?.routeId.toString()
            ).later()
        } else {
            ToastUtils.showShort("不支持举报！")

        }
    }
}
