/*
 * Shows one kind of user message list, picked by the routed type and interactType arguments, in a
 * paged RecyclerView with pull-to-refresh. Requests go through UserViewModel.loadMessageList on
 * first load, refresh and load-more. Each message kind arrives on its own LiveData, and all of
 * them feed two shared handlers that fill the adapter, then move the cursor to the first item's
 * createdAt. The adapter maps each bean class to a binder; CommentBean and SystemMessageBean rows
 * each pick one of two binders by type. Tapping a comment row rewrites its ids and then opens a
 * reply or mention popup, or navigates to another screen.
 */
package com.galtelix.xmx.mine.ui.message

import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.core.common.base.list.BaseRefreshListFragment
import com.galtelix.xmx.util.web.WebLauncher as UrlRouter
import com.galtelix.xmx.mine.ui.message.UserItem as FollowUserBinder
import com.app.core.config.ServerConstants
import com.app.core.config.popup.PopupHelper
import com.galtelix.xmx.mine.databinding.MineFragmentUserMessageListBinding
import com.galtelix.xmx.mine.ui.message.CommentItem as CommentMessageBinder
import com.galtelix.xmx.mine.ui.message.InteractFeedbackBinder
import com.galtelix.xmx.mine.ui.message.InteractHelpBinder
import com.galtelix.xmx.mine.ui.message.InteractVoteBinder
import com.galtelix.xmx.mine.ui.message.PushMessageItem as PushMessageBinder
import com.galtelix.xmx.mine.ui.message.SystemMessageItem as SystemMessageBinder
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.repository.network.handleSuccess
import com.galtelix.xmx.common.ext.isNotEmptyText
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.InteractFeedbackMessageBean
import com.galtelix.xmx.repository.entity.InteractHelpMessageBean
import com.galtelix.xmx.repository.entity.InteractVoteMessageBean
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.event.RemoveRefreshEvent

/**
 * 消息列表
 */
@Route(path = "/mine/fragment/user/message/list")
class MessageListFragment : BaseRefreshListFragment<UserViewModel, MineFragmentUserMessageListBinding>() {

    /**
     * Routed argument, empty by default. It chooses what loadMessageList fetches and which binder
     * the linkers pick, and it is compared against fixed strings such as "MESSAEG_TYPE_SEAL".
     */
    @JvmField
    @Autowired(name = "type")
    var type = ""

    /**
     * Passed to every loadMessageList call. The values "help" and "feedback" also change the list
     * background in initViews.
     */
    @JvmField
    @Autowired(name = "interactType")
    var interactType = ""

    override fun onCreateExtra(savedInstanceState: Bundle?) {}

    override fun initListeners() {}

    override fun onVisible() {}

    override fun onInvisible() {}

    /**
     * Shows the loading state, then requests the list the same way onRefresh does.
     */
    override fun loadData() {
        showLoading()

        updateKeyword("")

        viewModel.loadMessageList(type, keyword, interactType = interactType)
    }

    override fun initViews() {
        // Requests the list here as well as in loadData. Seal-type lists also fetch a banner,
        // which the sealMessageResult observer shows.
        viewModel.loadMessageList(type, keyword, interactType = interactType)
        if (type == "MESSAEG_TYPE_SEAL") {
            val model = viewModel
            model.launchRequest { model.loadSealMessage() }
        }

        if (
            interactType.isNotEmptyText()
        ) {
            // Only "help" (white) and "feedback" (#F9E6E7) change the background. Any other value
            // keeps the layout's own colors.
            when (interactType) {
                "help" -> {
                    mBinding.refreshLayout.setBackgroundColor(Color.WHITE)
                    mBinding.rvList.setBackgroundColor(Color.WHITE)
                }

                "feedback" -> {
                    mBinding.refreshLayout.setBackgroundColor(Color.parseColor("#F9E6E7"))
                    mBinding.rvList.setBackgroundColor(Color.parseColor("#F9E6E7"))
                }
            }
        }

    }

    override fun setupRefreshLayout() {
        // Passes the binding's refresh layout to the base class.
        initRefresh(mBinding.refreshLayout)
    }

    override fun observeViewModel() {
        // Removes the row at the event's position. A value of -1 or any index at or past the end
        // is ignored: with 3 rows, position 3 does nothing. The whole list is then redrawn,
        // because the row was removed from dataList directly.
        LiveEventBus.get(RemoveRefreshEvent::class.java).observe(this) {
            if ((it.position != -1) && (it.position < dataList.size)) {
                dataList.removeAt(it.position)
                adapter.notifyDataSetChanged()
            }
        }
        // Shared by the first two callbacks of every handleResult below. It stops the refresh and
        // load-more spinners. It shows the empty state when no rows remain; otherwise it finishes
        // both spinners again with false.
        val errorFunction: () -> Unit = {

            if (keyword == "") {
                adapter.clear()
            }

            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)

            if ((adapter.items.isNullOrEmpty())) {
                showEmpty()
            } else {
                mBinding.refreshLayout.finishRefresh(false)
                mBinding.refreshLayout.finishLoadMore(false)
            }
        }
        // Shared success path for every list. It adds the page and finishes loading. A page
        // smaller than 20 marks the end: 20 items leave load-more on, and 7 items turn it off. An
        // empty page with rows already shown still takes the else branch, adding nothing and
        // setting no-more-data, since 0 < 20.
        val successFunction: (list: List<Any>) -> Unit = { list ->

            if (keyword == "") {
                adapter.clear()
            }

            if (list.isEmpty() && adapter.items.isNullOrEmpty()) {
                showEmpty()
            } else {
                adapter.addAll(list)
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                mBinding.refreshLayout.setNoMoreData(list.size < 20)
                showContent()
            }
        }

        // The banner appears only on success. Its button opens the bean's messageUrl through
        // UrlRouter with the fragment's context.
        viewModel.sealMessageResult.observe(this) { res ->
            res.handleSuccess { bean ->
                mBinding.rlSealMessage.visible()
                mBinding.tvSealTitle.text = bean.messageTitle
                mBinding.tvSealContent.text = bean.messageContent
                mBinding.tvSealButton.text = bean.messageButton
                mBinding.tvSealButton.setOnClickListener {
                    UrlRouter.open(
                        obtainContext(),
                        bean.messageUrl
                    )
                }
            }


        }

        //评论列表
        viewModel.replyMessageResult.observe(this) {
            // The first two callbacks both route to errorFunction, and the third gets the loaded
            // list.
            it.handleResult({
                errorFunction()
            }, {
                errorFunction()
            }, {
                successFunction(it)
                if (it.isNotEmpty()) {
                    // The cursor comes from the first item of the page and assumes it is a
                    // CommentBean. An empty page leaves the cursor unchanged.
                    updateCursor((it[0] as CommentBean).createdAt)
                }
            })
        }

        // Like messages use the same handlers and CommentBean cursor as replies.
        viewModel.likeMessageResult.observe(this) {
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as CommentBean).createdAt)
                    }
                })
        }

        // Mention messages also arrive as CommentBean rows.
        viewModel.atMessageResult.observe(this) {
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as CommentBean).createdAt)
                    }
                })
        }

        // Comment messages use the CommentBean cursor as well.
        viewModel.commentMessageResult.observe(this) {
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as CommentBean).createdAt)
                    }
                })
        }

        // Follow messages are cast to CommentBean too. This matches initAdapter, where
        // FollowUserBinder is registered under CommentBean and picked when type is
        // "MESSAEG_TYPE_FOLLOW".
        viewModel.followMessageResult.observe(this) {
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as CommentBean).createdAt)
                    }
                })
        }

        //系统消息
        viewModel.systemMessageResult.observe(this) {
            // System messages are SystemMessageBean rows, so the cursor cast changes to match.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as SystemMessageBean).createdAt)
                    }
                })
        }

        viewModel.pushMessageResult.observe(this) {
            // Push messages share SystemMessageBean with system messages; the linker shows them
            // with PushMessageBinder.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as SystemMessageBean).createdAt)
                    }
                })
        }

        viewModel.interactCommentResult.observe(this) {
            // Interaction comments are CommentBean rows.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as CommentBean).createdAt)
                    }
                })
        }

        viewModel.noticeMessageResult.observe(this) {
            // Notices reuse SystemMessageBean for the cursor.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as SystemMessageBean).createdAt)
                    }
                })
        }

        viewModel.interactHelpResult.observe(this) {
            // Help-request rows have their own bean class, and the cursor reads its createdAt.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as InteractHelpMessageBean).createdAt)
                    }
                })
        }

        viewModel.interactVoteResult.observe(this) {
            // Vote rows use InteractVoteMessageBean for the cursor.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as InteractVoteMessageBean).createdAt)
                    }
                })
        }

        viewModel.interactFeedbackResult.observe(this) {
            // Feedback rows use InteractFeedbackMessageBean for the cursor.
            it.handleResult(
                {
                    errorFunction()
                }, {
                    errorFunction()
                }, {
                    successFunction(it)

                    if (it.isNotEmpty()) {
                        updateCursor((it[0] as InteractFeedbackMessageBean).createdAt)
                    }
                })
        }
    }

    override fun createViewModel(): UserViewModel {
        // Resolves the fragment-scoped viewModels delegate at once.
        return viewModels<UserViewModel>().value
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_message_list
    }

    override val refreshLayout: SmartRefreshLayout
        get() = mBinding.refreshLayout

    override val recyclerView: RecyclerView
        get() = mBinding.rvList

    /**
     * Each bean class gets a binder. For CommentBean and SystemMessageBean, the registered linker
     * picks one of two binders per row from type alone, so every row in one list uses the same
     * binder.
     */
    override fun initAdapter() {

        // 评论消息
        adapter.register(CommentBean::class.java)
            .to(
                CommentMessageBinder(type, object : CommentMessageBinder.OnItemClickListener {
                    // The item's type sets the reply mode. A non-null commentReply opens the reply
                    // popup, at alone opens the mention popup, and a type not listed here opens
                    // nothing.
                    override fun onClick(position: Int) {
                        //回复评论的3种模式参数打包
                        val item = dataList[position] as CommentBean
                        // The id is saved before the when below overwrites item.id with routeId or
                        // sourceId, taking realId when an earlier tap already stored it there. It
                        // is written back as realId at the end.
                        val itemId = item.realId.takeIf { !it.isNullOrEmpty() } ?: item.id
                        val itemType = item.type
                        // Stays null for mention-only types, which then take the newAtUserPopup
                        // branch.
                        var commentReply: CommentBean.CommentReplyBean? = null
                        var at: CommentBean? = null

                        when (itemType) {
                            "comment_unboxing" -> {
                                //盲盒下所有评论
                                item.id = item.routeId
                                // The popup receives the item with its id set to routeId.
                                at = item

                            }

                            "comment_userneed",
                            "reply_userneedComment",
                                -> {
                                //需求下回复
                                item.id = item.sourceId
                                // The reply target takes routeId as its id, the item's content,
                                // and formerUserId as the replied user.
                                commentReply = CommentBean.CommentReplyBean(
                                    item.routeId,
                                    content = item.content,
                                    user = UserBean(objectId = item.formerUserId),
                                )
                                at = item

                            }

                            "reply_unboxingComment",
                            "reply_boothComment",
                            "reply_bulletinComment",
                            "reply_topicComment"
                                -> {
                                // Same reply setup as the user-need types. Only the routeName
                                // mapping at the popup decides the reply kind.
                                item.id = item.sourceId
                                commentReply = CommentBean.CommentReplyBean(
                                    item.routeId,
                                    content = item.content,
                                    user = UserBean(objectId = item.formerUserId),
                                )
                                at = item

                            }

                            "reply_homeActivityComment" -> {
                                //活动评论 -> 详情
                                val bundle = Bundle()
                                // Opens the activity comment detail with sourceId as id and
                                // sourceName as type. isFromMessage marks the entry point.
                                bundle.putString("id", item.sourceId)
                                bundle.putString("type", item.sourceName)
                                bundle.putBoolean(
                                    "isFromMessage", true
                                )
                                navigate(
                                    "/circle/activity/comment",
                                    bundle
                                )
                                // Returns before realId is written, so this type's item keeps its
                                // ids unchanged.
                                return
                            }

                            "comment_booth", "comment_topic" -> {
                                // Booth and topic comments take routeId as their id and open the
                                // mention popup.
                                item.id = item.routeId
                                at = item

                            }

                            "at_user" -> {
                                // The id is kept as it is; only realId is set below.
                                at = item
                            }

                            "comment_communication", "reply_communicationComment" -> {
                                //跳转web进入游戏
                                val bundle = Bundle()
                                // Builds the web URL as HTML_URL, a slash, then sourceId. A
                                // sourceId of "42" gives "<HTML_URL>/42".
                                bundle.putString(
                                    "url",
                                    "${ServerConstants.HTML_URL}/${item.sourceId}"
                                )
                                navigate(
                                    "/common/activity/web/game",
                                    bundle
                                )
                                return
                            }
                        }

                        // Unknown types leave at null, so nothing is written back for them.
                        at?.realId = itemId

                        if (commentReply != null) {
                            // The routeName mapping adds "_comment" for three names:
                            // "booth_comment" becomes "booth_comment_comment". Other names pass
                            // through unchanged. The last callback removes the tapped row.
                            val builder = PopupHelper.getInstance().createBuilder()
                            DefaultBottomPopup.newReplyPopup(
                                builder,
                                when (item.routeName) {
                                    "booth_comment" -> "booth_comment_comment"
                                    "topic_comment" -> "topic_comment_comment"
                                    "unboxing_comment" -> "unboxing_comment_comment"
                                    else -> item.routeName
                                },
                                at!!,
                                commentReply,
                                {},
                                { adapter.removeItem(position) }
                            ).showPopup()
                        } else if (at != null) {
                            // Same routeName mapping as the reply popup. A successful mention also
                            // removes the row.
                            val builder = PopupHelper.getInstance().createBuilder()
                            DefaultBottomPopup.newAtUserPopup(
                                builder,
                                when (item.routeName) {
                                    "booth_comment" -> "booth_comment_comment"
                                    "topic_comment" -> "topic_comment_comment"
                                    "unboxing_comment" -> "unboxing_comment_comment"
                                    else -> item.routeName
                                },
                                at,
                                {},
                                { adapter.removeItem(position) }
                            ).showPopup()
                        }
                    }
                }),
                FollowUserBinder(object : FollowUserBinder.OnFollowListener {
                    // Follow and unfollow both target the kind "user" with the row's userId.
                    override fun onFollow(userId: String) {
                        viewModel.follow(
                            "user",
                            userId
                        )
                    }

                    override fun onUnfollow(userId: String) {
                        viewModel.unfollow(
                            "user",
                            userId
                        )
                    }
                })
            )
            .withKotlinClassLinker { _, _ ->
                if (type == "MESSAEG_TYPE_FOLLOW") FollowUserBinder::class else CommentMessageBinder::class
            }

        // 系统消息
        adapter.register(SystemMessageBean::class.java)
            .to(
                SystemMessageBinder(),
                PushMessageBinder()
            )
            .withKotlinClassLinker { _, _ ->
                if (type == "MESSAEG_TYPE_PUSH") PushMessageBinder::class else SystemMessageBinder::class
            }

        // 互动-求助
        adapter.register(InteractHelpMessageBean::class.java, InteractHelpBinder())

        // 互动-测评
        adapter.register(
            InteractVoteMessageBean::class.java,
            InteractVoteBinder()
        )

        // 互动-反馈
        adapter.register(
            InteractFeedbackMessageBean::class.java,
            InteractFeedbackBinder(object : InteractFeedbackBinder.OnFeedbackListener {
                // Marks the message as "comment_interact" and removes the row at once, without
                // waiting for the request's result.
                override fun onHandle(id: String, position: Int) {
                    viewModel.markMessage(id, "comment_interact")
                    adapter.removeItem(position)
                }
            })
        )
    }


    /**
     * Same request as loadData, without the loading state.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        updateKeyword("")
        viewModel.loadMessageList(type, keyword, interactType = interactType)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next page with the same arguments. There is no updateKeyword call here.
        viewModel.loadMessageList(type, keyword, interactType = interactType)
    }

}
