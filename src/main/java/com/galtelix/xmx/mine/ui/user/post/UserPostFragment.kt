/*
 * Shows one user's posts of a single kind in a paged list with pull-to-refresh and load-more:
 * unboxing, topic or booth, chosen by the routed type argument. loadData builds a load task for
 * that type from userId, searchText and beforeCursor, with pages of 20. observeData watches the
 * matching view-model result. On success it replaces or appends items, reports the tab count on
 * the first page and moves beforeCursor to the last item's createdAt. Refresh and search events
 * reset beforeCursor to "" before loading, so the next result clears the list first. Item binders
 * send row actions with their adapter position to the view model, and some results are observed to
 * redraw that row.
 */
package com.galtelix.xmx.mine.ui.user.post

import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.common.ext.addWishCount
import com.galtelix.xmx.common.ext.markWish
import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.binder.booth.BoothBinder
import com.galtelix.xmx.common.binder.topic.TopicGoodsBinder
import com.galtelix.xmx.common.binder.topic.TopicImageBinder
import com.galtelix.xmx.common.binder.topic.TopicLinkBinder
import com.galtelix.xmx.common.binder.topic.TopicNoticeBinder
import com.galtelix.xmx.common.binder.topic.TopicShareBinder
import com.galtelix.xmx.common.binder.topic.TopicTextBinder
import com.galtelix.xmx.common.binder.topic.TopicVideoBinder
import com.galtelix.xmx.common.binder.topic.TopicVoteBinder
import com.galtelix.xmx.common.UnboxingItemBinder
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.deletePost
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.followAuthor
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.removeDeleted
import com.galtelix.xmx.common.base.popup.XmxReportPopup
import com.galtelix.xmx.common.ext.showPopup
import com.alibaba.fastjson.JSONObject
import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.mine.databinding.MineFragmentUserPostBinding
import com.galtelix.xmx.mine.ui.user.LoadUserBoothsTask
import com.galtelix.xmx.mine.ui.user.LoadUserTopicsTask
import com.galtelix.xmx.mine.ui.user.LoadUserUnboxingTask

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserActivity
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.event.UserPublishSearchEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import com.blankj.utilcode.util.ToastUtils

/**
 * Route path for this fragment; its type, userId and search arguments and the seal service are
 * filled in by the matching injector class.
 */
@Route(path = "/mine/fragment/user/post")
class UserPostFragment : BaseListFragment<MineFragmentUserPostBinding, UserViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_post
    }

    /**
     * The search bar appears only when search is true, and the hint text depends on type; any
     * other type keeps the layout's own hint.
     */
    override fun initView() {
        if (search) {
            binding.rlSearch.visible()
        } else {
            binding.rlSearch.gone()
        }
        when (type) {
            "unboxing" -> {
                binding.tvSearch.setText("搜索ta的晒单")
            }

            "booth" -> {
                binding.tvSearch.setText("搜索ta的闲置")
            }

            "topic" -> {
                binding.tvSearch.setText("搜索ta的唠嗑")
            }
        }
    }

    /**
     * setBeforeCursor("") runs before loadData so that the request is built after it; searchText is
     * kept, so a refresh repeats the current search.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setBeforeCursor("")
        loadData()
    }

    /**
     * beforeCursor is left as is, so the request continues after the createdAt of the last item
     * already shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * Only "unboxing", "topic" and "booth" do anything; any other value observes no list and
     * loadData sends no request.
     */
    @JvmField
    @Autowired(name = "type")
    var type = ""

    @JvmField
    @Autowired(name = "userId")
    var userId = ""

    /**
     * When false, the search bar is hidden and the list follows UserPublishSearchEvent instead,
     * see observeData.
     */
    @JvmField
    @Autowired(name = "search")
    var search = true

    /**
     * May be null, and onSeal then does nothing.
     */
    @JvmField
    @Autowired(name = "/circle/service/common/seal")
    var sealService: CommonSealService? = null

    override fun bindListeners() {
        binding.rlSearch.setOnClickListener {
            val bundle = Bundle().apply {
                putString("userId", userId)
            }
            // The search screen receives only userId, not type.
            navigate("/mine/activity/user/post/search", bundle)
        }
    }

    override fun initRefreshLayout() {
        setupRefreshLayout(binding.refreshLayout)
    }

    /**
     * Empty at start and set only by onSearchEvent; it is sent with every load, including
     * refreshes and load-more.
     */
    var searchText = ""

    override fun onPrepare(savedInstanceState: Bundle?) {

    }

    override fun observeData() {
        // Called when a page failed to load or came back empty
        val listError: () -> Unit = {
            if (beforeCursor == "") {
                // An empty beforeCursor means the failed request was a first page, so the old
                // items are dropped.
                adapter.clearItems()
            }
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)
            if (adapter.items.isNullOrEmpty()) {
                // With no items left the empty state is shown; otherwise the loaded items stay
                // visible.
                showEmptyState()
            } else {
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
            }
        }

        // Used by all three list types. On a first page the old items are cleared, so a refresh
        // replaces the list rather than appending to it.
        val listSuccess: (List<Any>) -> Unit = listSuccess@{ list ->
            if (beforeCursor == "") {
                adapter.clearItems()
            }
            // Empty state is shown only when the page and the list are both empty; an empty
            // load-more page falls through and adds nothing.
            if (list.isEmpty() && adapter.items.isNullOrEmpty()) {
                showEmptyState()
                return@listSuccess
            }
            adapter.addItems(list)
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)
            // A page shorter than the request size of 20 is taken as the last one: 13 items turn
            // load-more off. Exactly 20 leaves it on, so a later load may come back empty.
            binding.refreshLayout.setNoMoreData(list.size < 20)
            finishLoading()
        }

        when (type) {
            "unboxing" -> {
                viewModel.userUnboxing.observe(this) {
                    it.handleResult(
                        {
                            listError()
                        },
                        {
                            listError()
                        }) {
                        listSuccess(it.data)
                        // beforeCursor is still "" here on a first page, because
                        // updateBeforeCursor runs after this check. The total is passed only when
                        // the host is a UserActivity.
                        if (beforeCursor == "" && activity is UserActivity) {
                            (activity as UserActivity).updateTabCount(type, it.count)
                        }
                        if (!it.data.isNullOrEmpty()) {
                            // The cursor becomes the last item's createdAt. An empty page leaves
                            // it unchanged, so the next load-more repeats the same request.
                            updateBeforeCursor(it.data.last().createdAt)
                        }
                    }
                }
                // Both handlers only show a toast; no row in the list is changed.
                viewModel.topicCollectLikeResult.observe(this, ::handleCollectResult)
                viewModel.topicCollectResult.observe(this, ::handleUncollectResult)
                viewModel.topicCommentReplyResult.observe(this) {
                    it.handleResult({
                        ToastUtils.showShort("想团失败")
                    }) { result ->
                        val position = result.position
                        // A position of -1 means there is no row to update.
                        if (position != -1) {
                            // The row is changed only if it is an UnboxingBean with wishDetails;
                            // otherwise the result is ignored.
                            val data = adapter.items[position] as? UnboxingBean
                            if (data?.wishDetails != null) {
                                data.markWish(true).addWishCount(1)
                                // The bean is passed as the change payload, so only that row is
                                // rebound.
                                adapter.notifyItemChanged(position, data)
                            }
                        }
                    }
                }
                // removeDeleted receives the adapter together with the result.
                viewModel.topicLikeResult.observe(this) { removeDeleted(adapter, it) }
                viewModel.topicCommentDeleteResult.observe(this) {
                    it.handleResult({
                        ToastUtils.showShort("想团失败")
                    }) { result ->
                        val position = result.position
                        if (position != -1) {
                            val data = adapter.items[position] as? UnboxingBean
                            if (data?.wishDetails != null) {
                                // This mirrors the branch above: the wish mark is cleared and the
                                // count lowered by one.
                                data.markWish(false).addWishCount(-1)
                                adapter.notifyItemChanged(position, data)
                            }
                        }
                    }
                }
            }

            "topic" -> {
                // Same first-page, tab-count and cursor handling as the unboxing list, driven by
                // userTopic.
                viewModel.userTopic.observe(this) {
                    it.handleResult(
                        {
                            listError()
                        },
                        {
                            listError()
                        }) {
                        listSuccess(it.data)
                        if (beforeCursor == "" && activity is UserActivity) {
                            (activity as UserActivity).updateTabCount(type, it.count)
                        }
                        if (!it.data.isNullOrEmpty()) {
                            updateBeforeCursor(it.data.last().createdAt)
                        }
                    }
                }
            }

            "booth" -> {
                // Same flow again for booths, driven by userBooth.
                viewModel.userBooth.observe(this) {
                    it.handleResult(
                        {
                            listError()
                        },
                        {
                            listError()
                        }) {
                        listSuccess(it.data)
                        if (beforeCursor == "" && activity is UserActivity) {
                            (activity as UserActivity).updateTabCount(type, it.count)
                        }
                        if (!it.data.isNullOrEmpty()) {
                            updateBeforeCursor(it.data.last().createdAt)
                        }
                    }
                }
            }
        }
        // Only a fragment without its own search bar follows search events, and only while its
        // lifecycle is active.
        if (!search) {
            LiveEventBus.get(UserPublishSearchEvent::class.java).observe(
                this
            ) {
                onSearchEvent(it)
            }
        }
    }

    /**
     * Stores the search text and resets the cursor before reloading, so the results replace the
     * list. Later refreshes keep using this text.
     */
    private fun onSearchEvent(event: UserPublishSearchEvent) {
        searchText = event.textSearch
        setBeforeCursor("")
        loadData()
    }

    override fun createViewModel(): AbsViewModel {
        // The view model is scoped to this fragment, so each instance has its own lists and
        // cursor.
        val model: UserViewModel by viewModels()
        return model
    }

    override fun initData() {
        setupViews()
        // The first load goes through onRefresh, so it starts with an empty cursor and the result
        // clears the list.
        onRefresh(binding.refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rvList
    }

    /**
     * Registers binders for UnboxingBean, TopicBean and BoothBean. Each callback passes the row
     * position on, so its result can target that row.
     */
    override fun initAdapter() {
        adapter.register(
            UnboxingBean::class.java,
            UnboxingItemBinder(object : UnboxingItemBinder.Listener {
                override fun onCollect(id: String, position: Int) {
                    viewModel.collect("unboxing", id, position)
                }

                override fun onCancelCollect(id: String, position: Int) {
                    viewModel.uncollect("unboxing", id, position)
                }

                override fun onSeal(data: UnboxingBean, position: Int) {
                    // After a successful seal, sealDetails is updated with (1, true) and the row
                    // is redrawn; with no sealDetails, only the redraw happens.
                    sealService?.seal(data) {
                        data.sealDetails?.updateSeal(1, true)
                        adapter.notifyItemChanged(position, data)
                    }
                }

                override fun onLike(id: String, position: Int) {
                    viewModel.likeComment(id, position = position)
                }

                override fun onDeleteComment(id: String, position: Int) {
                    viewModel.deleteComment(id, position = position)
                }

                // Position is not passed on; deletePost works from the view model and id only.
                override fun onDelete(id: String, position: Int) = deletePost(viewModel, id)

                override fun onWish(id: String, position: Int) = viewModel.wish(JSONObject().fluentPut("typeId", id), position)

                override fun onCancelWish(id: String, position: Int) {
                    // Unlike wish, the cancel call is made inside viewModel.launchRequest.
                    viewModel.launchRequest { viewModel.cancelWish(JSONObject().fluentPut("typeId", id), position) }
                }

                override fun onFollow(id: String, position: Int) = followAuthor(viewModel, adapter, position)

                override fun onReport(id: String, position: Int) {
                    // The host activity is cast to AppCompatActivity; any other host makes this
                    // throw.
                    XmxReportPopup(requireActivity() as AppCompatActivity, "unboxing", id).showPopup()
                }
            })
        )
        // One click callback and one share callback are shared by all the topic binders that take
        // them.
        val topicClickCallback = TopicClickCallback(this)
        val topicShareCallback = TopicShareCallback(this)
        // Topic posts use one binder per layout, chosen by the linker
        adapter.register(TopicBean::class.java).to(
            TopicTextBinder(topicClickCallback),
            TopicImageBinder(topicClickCallback),
            TopicVideoBinder(topicClickCallback),
            TopicLinkBinder(topicShareCallback),
            TopicShareBinder(topicShareCallback),
            TopicVoteBinder(topicClickCallback),
            TopicNoticeBinder(TopicNoticeCallback()),
            TopicGoodsBinder(TopicGoodsCallback(this))
        ).withKotlinClassLinker(TopicBinderLinker)
        // Booth actions go to the same view-model methods as the unboxing ones, with the kind
        // "booth".
        adapter.register(
            BoothBean::class.java, BoothBinder(object : BoothBinder.Listener {
                override fun onCollect(id: String, position: Int) {
                    viewModel.collect("booth", id, position)
                }

                override fun onUncollect(id: String, position: Int) {
                    viewModel.uncollect("booth", id, position)
                }

                override fun onAuthorizedRequest(id: String, position: Int) {
                    viewModel.sendAuthorizedRequest("booth", id, position)
                }

                override fun onDelete(id: String, position: Int) {
                    viewModel.delete("booth", id, position)
                }
            })
        )
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    /**
     * The page size of 20 matches the setNoMoreData threshold in listSuccess. Each call reads the
     * current searchText and beforeCursor.
     */
    fun loadData() {
        when (type) {
            "topic" -> {
                val model = viewModel
                model.request(LoadUserTopicsTask(model, userId, searchText, beforeCursor, 20, null))
            }

            "booth" -> {
                val model = viewModel
                model.request(LoadUserBoothsTask(model, userId, searchText, beforeCursor, 20, null))
            }

            "unboxing" -> {
                val model = viewModel
                model.request(LoadUserUnboxingTask(model, userId, searchText, beforeCursor, 20, null))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, and each time adds 10dp spacing to the newly bound
        // RecyclerView.
        binding.rvList.addItemDecoration(SpaceItemDecoration(10.dp()))
    }

    override fun onVisible() {
    }

    override fun onHidden() {
    }

    /**
     * Stored as lambdas so they can be passed by name to handleResult below.
     */
    private val UncollectFailedHandler = { data: ApiErrorData ->
        ToastUtils.showShort("取消收藏失败")
    }

    private val UncollectSuccessHandler = { it: ReturnIdBean ->
        ToastUtils.showShort("已取消收藏")
    }

    private val CollectFailedHandler = { data: ApiErrorData ->
        ToastUtils.showShort("收藏失败")
    }

    private val CollectSuccessHandler = { it: ReturnIdBean ->
        ToastUtils.showShort("已收藏")
    }

    /**
     * Only a toast is shown; the item's collected state in the list is not touched here.
     */
    private fun handleCollectResult(resource: Resource<ReturnIdBean>) {
        resource.handleResult(
            failure = CollectFailedHandler,
            success = CollectSuccessHandler
        )
    }

    private fun handleUncollectResult(resource: Resource<ReturnIdBean>) {
        resource.handleResult(
            failure = UncollectFailedHandler,
            success = UncollectSuccessHandler
        )
    }
}
