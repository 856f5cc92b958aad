/*
 * Shows a paged list of liked items of one kind, chosen by the routed type string. registerItems
 * maps each bean class to row binders, and their listeners pass an id and row position to
 * UserViewModel. loadList sends a page request for 20 items, and the view model publishes the
 * reply on a LiveData for that type. observeData takes each liked bean's likeObj and adds it
 * through listSuccess, or handles a failure through listError, then moves the before cursor to the
 * last bean's createdAt. The before cursor is shared: the list helpers and loadList both read it,
 * so its order of updates matters.
 */
package com.galtelix.xmx.mine.ui.user.liked

import com.drakeet.multitype.OneToManyEndpoint
import com.drakeet.multitype.OneToManyFlow
import com.galtelix.xmx.common.ext.dpToPx
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.changeWishCount
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.followAuthor
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.updateWished as markWished
import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.base.widget.SpaceItemDecoration as ItemSpacing
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.binder.booth.BoothItemBinder
import com.galtelix.xmx.home.ui.page.FlowAdBinder
import com.galtelix.xmx.home.ui.page.FlowArticleBinder
import com.galtelix.xmx.home.ui.page.FlowBannerBinder
import com.galtelix.xmx.home.ui.page.FlowCardBinder
import com.galtelix.xmx.home.ui.page.FlowDividerBinder
import com.galtelix.xmx.home.ui.page.FlowGridBinder
import com.galtelix.xmx.home.ui.page.FlowImageBinder
import com.galtelix.xmx.home.ui.page.FlowPlaceholderBinder
import com.galtelix.xmx.home.ui.page.FlowTextBinder
import com.galtelix.xmx.home.ui.page.FlowVideoBinder
import com.galtelix.xmx.mine.ui.user.liked.ProdItemBinder
import com.galtelix.xmx.circle.ui.popup.ProdRecommendProvider as ProdRecommendItemBinder
import com.galtelix.xmx.common.binder.topic.TopicGridBinder
import com.galtelix.xmx.common.binder.topic.TopicImageBinder
import com.galtelix.xmx.common.binder.topic.TopicLinkBinder
import com.galtelix.xmx.common.binder.topic.TopicQuoteBinder
import com.galtelix.xmx.common.binder.topic.TopicReplyBinder
import com.galtelix.xmx.common.binder.topic.TopicTextBinder
import com.galtelix.xmx.common.binder.topic.TopicVideoBinder
import com.galtelix.xmx.common.UnboxingItemBinder
import com.galtelix.xmx.mine.databinding.MineFragmentUserLikeBinding
import com.galtelix.xmx.common.CommentItemBinder
import com.galtelix.xmx.mine.ui.user.liked.BoothPageRequest
import com.galtelix.xmx.mine.ui.user.liked.HomeFlowPageRequest
import com.galtelix.xmx.mine.ui.user.liked.ProdPageRequest
import com.galtelix.xmx.mine.ui.user.liked.ProdRecommendPageRequest
import com.galtelix.xmx.mine.ui.user.liked.TopicPageRequest
import com.galtelix.xmx.mine.ui.user.liked.UnboxingPageRequest
import com.galtelix.xmx.mine.ui.user.liked.UserNeedPageRequest
import com.galtelix.xmx.mine.ui.user.liked.HomeDefault
import com.galtelix.xmx.mine.ui.user.liked.HomeFlowBinder
import com.galtelix.xmx.mine.ui.user.liked.TopicActionCallback
import com.galtelix.xmx.mine.ui.user.liked.TopicCommentBinder
import com.galtelix.xmx.mine.ui.user.liked.TopicDefault
import com.galtelix.xmx.mine.ui.user.liked.TopicItemBinder

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import com.galtelix.xmx.repository.entity.liked.LikeHomeFlowBeam
import com.galtelix.xmx.repository.entity.liked.LikedBoothBean
import com.galtelix.xmx.repository.entity.liked.LikedProdBean
import com.galtelix.xmx.repository.entity.liked.LikedProdRecommendBean
import com.galtelix.xmx.repository.entity.liked.LikedTopicBean
import com.galtelix.xmx.repository.entity.liked.LikedUnboxingBean
import com.galtelix.xmx.repository.entity.liked.LikedUserNeedBean
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

/**
 * Fragment reached through this route; the routed "type" argument decides which list it loads,
 * which observers it registers and whether rows get spacing.
 */
@Route(path = "/mine/fragment/user/like")
class UserLikeFragment : BaseListFragment<MineFragmentUserLikeBinding, UserViewModel>() {
    /**
     * Filled by ARouter from the route argument. Only seven values are handled: prod,
     * prodRecommend, topic, home_flow, booth, unboxing and user_need. Any other value, including
     * the empty default, loads nothing and observes nothing.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    /**
     * Injected by ARouter from the service path and may stay null. onShare calls it with ?., so a
     * null service makes sharing do nothing, with no seal update and no row refresh.
     */
    @Autowired(name = "/circle/service/common/seal")
    @JvmField
    var sealService: CommonSealService? = null

    /**
     * Passed as the first argument of every page request in loadList. It is not routed, so it
     * stays empty unless code outside this class sets it.
     */
    @JvmField
    var searchText: String = ""

    override fun getLayoutId(): Int = R.layout.mine_fragment_user_like

    /**
     * The viewModels delegate scopes UserViewModel to this fragment, so each liked-list fragment
     * has its own LiveData and paging state.
     */
    override fun createViewModel(): AbsViewModel {
        val userViewModel: UserViewModel by viewModels()
        return userViewModel
    }

    /**
     * Starts the first load by calling onRefresh directly, after showing the loading state,
     * instead of waiting for a pull gesture.
     */
    override fun initAdapterAndLoad() {
        showLoading()
        val refreshLayout = binding.refreshLayout
        onRefresh(refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView = binding.rvList

    /**
     * MultiType picks a binder by the runtime class of each adapter item. Every likeObj that
     * observeData adds therefore needs a registration here, or the adapter cannot bind it. The
     * listeners pass a position so the view model's result can point back at the row.
     */
    override fun registerItems() {
        // Like and unlike on product rows go to the view model with the "prod" key; prodLikeResult
        // and prodUnlikeResult then report the outcome as toasts.
        adapter.register(ProdBean::class.java, ProdItemBinder(object : ProdItemBinder.Listener {
            override fun onLike(id: String, position: Int) {
                viewModel.likeItem("prod", id, position)
            }

            override fun onUnlike(id: String, position: Int) {
                viewModel.unlikeItem("prod", id, position)
            }
        }))
        adapter.register(ProdRecommendBean::class.java, ProdRecommendItemBinder())
        adapter.register(UnboxingBean::class.java, UnboxingItemBinder(object : UnboxingItemBinder.Listener {
            override fun onLike(id: String, position: Int) {
                viewModel.likeItem("unboxing", id, position)
            }

            override fun onUnlike(id: String, position: Int) {
                viewModel.unlikeItem("unboxing", id, position)
            }

            override fun onShare(bean: UnboxingBean, position: Int) {
                val fragment = this@UserLikeFragment
                // Runs only after the seal service reports the share. When the bean has
                // sealDetails, their count goes up by 1 before the row is refreshed; the row is
                // refreshed either way.
                fragment.sealService?.shareUnboxing(bean) {
                    bean.sealDetails?.let { details ->
                        updateSeal(details, 1, true)
                    }
                    // Passing the bean as payload asks for a partial rebind of that row rather
                    // than a full rebind.
                    fragment.adapter.notifyItemChanged(position, bean)
                }
            }

            override fun onDelete(id: String, position: Int) {
                viewModel.deleteComment(id, position = position)
            }

            override fun onReport(id: String, position: Int) {
                viewModel.reportItem(id, position = position)
            }

            override fun onWish(id: String, position: Int) {
                // Sends the unboxing id under "typeId". The reply comes back on
                // unboxingWishChangeResult, whose ReturnIdBean.position selects the row to bump by
                // +1.
                viewModel.wish(JSONObject().fluentPut("typeId", id), position)
            }

            override fun onCancelWish(id: String, position: Int) {
                // The reply comes back on unboxingWishCancelResult, which lowers the wish count of
                // the row at the returned position by 1.
                viewModel.launchRequest { viewModel.cancelWish(JSONObject().fluentPut("typeId", id), position) }
            }

            override fun onFollow(id: String, position: Int) = followAuthor(viewModel, adapter, position)
        }))
        // Text, image, grid and video topic rows share topicCallback. Reply and quote rows share
        // commentCallback, and link rows get their own TopicActionCallback.
        val topicCallback = TopicItemBinder(this)
        val commentCallback = TopicCommentBinder(this)
        // Registering a class without a binder starts MultiType's one-to-many flow, so one
        // TopicBean type can show as any of seven layouts.
        val topicFlow = adapter.register(TopicBean::class.java)
        val topicBuilder = topicFlow as OneToManyFlow<TopicBean>
        topicBuilder.to(
            TopicTextBinder(topicCallback), TopicImageBinder(topicCallback), TopicGridBinder(topicCallback),
            TopicReplyBinder(commentCallback), TopicQuoteBinder(commentCallback), TopicVideoBinder(topicCallback),
            TopicLinkBinder(TopicActionCallback(this))
        )
        (topicBuilder as OneToManyEndpoint<TopicBean>).withKotlinClassLinker(TopicDefault)
        val flowCallback = HomeFlowBinder(this)
        // Same one-to-many setup as for topics, registered here through the Kotlin class overload.
        // HomeDefault picks one of the ten flow binders for each item.
        val homeFlow = adapter.register(HomeFlowItemBean::class)
        val homeBuilder = homeFlow as OneToManyFlow<HomeFlowItemBean>
        homeBuilder.to(
            FlowTextBinder(flowCallback), FlowImageBinder(flowCallback), FlowAdBinder(),
            FlowVideoBinder(flowCallback), FlowBannerBinder(), FlowGridBinder(flowCallback),
            FlowCardBinder(flowCallback), FlowDividerBinder(), FlowArticleBinder(flowCallback),
            FlowPlaceholderBinder()
        )
        (homeBuilder as OneToManyEndpoint<HomeFlowItemBean>).withKotlinClassLinker(HomeDefault)
        // Booth rows use the "booth" key for like, unlike, delete and report, each with the row
        // position.
        adapter.register(BoothBean::class.java, BoothItemBinder(object : BoothItemBinder.Listener {
            override fun onLike(id: String, position: Int) {
                viewModel.likeItem("booth", id, position)
            }

            override fun onUnlike(id: String, position: Int) {
                viewModel.unlikeItem("booth", id, position)
            }

            override fun onDelete(id: String, position: Int) {
                viewModel.delete("booth", id, position)
            }

            override fun onReport(id: String, position: Int) {
                viewModel.removeItem("booth", id, position)
            }
        }))
        // Comment rows get a binder with no listener, so they raise no actions back to the view
        // model.
        adapter.register(CommentBean::class.java, CommentItemBinder())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every list type except user_need gets a 10dp SpaceItemDecoration. It is added in
        // onViewCreated, so a recreated view, with its new RecyclerView, gets exactly one.
        if (type != "user_need") {
            this.binding.rvList.addItemDecoration(ItemSpacing(10.dpToPx()))
        }
    }

    override fun initData() {
        // Hands the refresh layout to the base class's setRefreshEnable.
        setRefreshEnable(binding.refreshLayout)
    }

    /**
     * Only the branch that matches type registers observers. The observers are owned by the
     * fragment, and every list branch ends in either listSuccess or listError.
     */
    override fun observeData() {
        // Shared by every list type when loading fails
        val listError = {
            if (this.before.isEmpty()) {
                this.adapter.clear()
            }
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)
            val collection = this.adapter.items
            if (collection.isNullOrEmpty()) {
                this.initAdapter()
            } else {
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
            }
        }
        // Shared by every list type once the liked objects are extracted
        val listSuccess: (List<Any>, Int) -> Unit = { list, pageSize ->
            if (this.before.isEmpty()) {
                this.adapter.clear()
            }
            val collection = !list.isEmpty()
            if (collection || !this.adapter.items.isNullOrEmpty()) {
                this.adapter.addAll(list)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                // Compares the raw page size, including beans whose likeObj was dropped, with the
                // page size of 20 used in loadList. With 20 beans of which 2 have a null likeObj,
                // 18 items are added and the flag is false because the page was full. With 13
                // beans it is true, and with 20 it is false.
                binding.refreshLayout.setNoMoreData(pageSize < 20)
                this.showContent()
            } else {
                this.initAdapter()
            }
        }
        when (type) {
            "prod" -> {
                // Every list branch follows the same steps: drop beans whose likeObj is null, pass
                // the rest to listSuccess, then move the cursor.
                viewModel.likedProdList.observe(this) { res ->
                    res.handleResource(
                        onError = { listError() },
                        onFailure = { listError() },
                        onSuccess = { list: List<LikedProdBean> ->
                            val items = ArrayList<Any>()
                            list.forEachIndexed { _, bean ->
                                if (bean.likeObj != null) {
                                    items.add(bean.likeObj)
                                }
                            }
                            listSuccess(items, list.size)
                            if (list.isNotEmpty()) {
                                // Must run after listSuccess, which reads before.isEmpty() to
                                // decide whether to clear the adapter; moving the cursor first
                                // would make a first page append to stale rows. The cursor comes
                                // from the last raw bean, even when that bean's likeObj was
                                // dropped.
                                updateBefore(list.last().createdAt)
                            }
                        }
                    )
                }
                // Result of the like action from ProdItemBinder; each outcome is only reported as
                // a toast, and the row is not redrawn here.
                viewModel.prodLikeResult.observe(this) { res ->
                    res.handleResource(onError = ApiErrorToast, onSuccess = LikeSuccessToast)
                }
                viewModel.prodUnlikeResult.observe(this) { res ->
                    res.handleResource(onError = UnlikeErrorToast, onSuccess = UnlikeSuccessToast)
                }
            }

            "prodRecommend" -> viewModel.likedProdRecommendList.observe(this) { res ->
                res.handleResource(
                    onError = { listError() },
                    onFailure = { listError() },
                    onSuccess = { list: List<LikedProdRecommendBean> ->
                        val items = ArrayList<Any>()
                        list.forEachIndexed { _, bean ->
                            if (bean.likeObj != null) {
                                items.add(bean.likeObj)
                            }
                        }
                        listSuccess(items, list.size)
                        if (list.isNotEmpty()) {
                            updateBefore(list.last().createdAt)
                        }
                    }
                )
            }

            "topic" -> {
                viewModel.likedTopicList.observe(this) { res ->
                    res.handleResource(
                        onError = { listError() },
                        onFailure = { listError() },
                        onSuccess = { list: List<LikedTopicBean> ->
                            val items = ArrayList<Any>()
                            list.forEachIndexed { _, bean ->
                                if (bean.likeObj != null) {
                                    items.add(bean.likeObj)
                                }
                            }
                            listSuccess(items, list.size)
                            if (list.isNotEmpty()) {
                                updateBefore(list.last().createdAt)
                            }
                        }
                    )
                }
                // handleResource is called here with positional arguments, which bind by type:
                // (ApiErrorData), then (), then (ReturnIdBean). The success handler does nothing,
                // so a hug that succeeds changes no row from here.
                viewModel.topicHugResult.observe(this) { res ->
                    res.handleResource(HugErrorHandler, HugFailAction, IdNoopConsumer)
                }
                // Same positional order as the hug observer: CancelHugFailToast fills the
                // ApiErrorData slot and CancelHugErrorToast fills the no-argument slot.
                viewModel.topicUnhugResult.observe(this) { res ->
                    res.handleResource(CancelHugFailToast, CancelHugErrorToast, IdNoopAction)
                }
            }

            "home_flow" -> {
                viewModel.likeHomeFlowList.observe(this) { res ->
                    res.handleResource(
                        onError = { listError() },
                        onFailure = { listError() },
                        onSuccess = { list: List<LikeHomeFlowBeam> ->
                            val items = ArrayList<Any>()
                            list.forEachIndexed { _, bean ->
                                if (bean.likeObj != null) {
                                    // bean.likeObj is checked and then read again with !!. If the
                                    // property could change between the check and the read, the
                                    // second read could be null.
                                    items.add(bean.likeObj!!)
                                }
                            }
                            listSuccess(items, list.size)
                            if (list.isNotEmpty()) {
                                updateBefore(list.last().createdAt)
                            }
                        }
                    )
                }
                // Shows the toast on every emission without reading its value.
                viewModel.homeFlowSuccessResult.observe(this) {
                    ToastUtils.showShort("砍价成功！")
                }
            }

            "booth" -> viewModel.likedBoothList.observe(this) { res ->
                res.handleResource(
                    onError = { listError() },
                    onFailure = { listError() },
                    onSuccess = { list: List<LikedBoothBean> ->
                        val items = ArrayList<Any>()
                        list.forEachIndexed { _, bean ->
                            if (bean.likeObj != null) {
                                items.add(bean.likeObj)
                            }
                        }
                        listSuccess(items, list.size)
                        if (list.isNotEmpty()) {
                            updateBefore(list.last().createdAt)
                        }
                    }
                )
            }

            "unboxing" -> {
                viewModel.likedUnboxingList.observe(this) { res ->
                    res.handleResource(
                        onError = { listError() },
                        onFailure = { listError() },
                        onSuccess = { list: List<LikedUnboxingBean> ->
                            val items = ArrayList<Any>()
                            list.forEachIndexed { _, bean ->
                                if (bean.likeObj != null) {
                                    items.add(bean.likeObj)
                                }
                            }
                            listSuccess(items, list.size)
                            if (list.isNotEmpty()) {
                                updateBefore(list.last().createdAt)
                            }
                        }
                    )
                }
                viewModel.unboxingLikeResult.observe(this) { res ->
                    res.handleResource(onError = LikeErrorToast, onSuccess = ReturnIdLikeToast)
                }
                viewModel.unboxingUnlikeResult.observe(this) { res ->
                    res.handleResource(onError = CancelLikeErrorToast, onSuccess = ReturnIdUnlikeToast)
                }
                // A position of -1 means there is no row to update. Otherwise the row is looked up
                // by the position recorded when the wish was sent. The type check skips the update
                // if a different kind of bean now sits at that index.
                viewModel.unboxingWishChangeResult.observe(this) { res ->
                    res.handleResource(onError = HugErrorToast, onSuccess = { bean: ReturnIdBean ->
                        if (bean.position != -1) {
                            val item = this.adapter.items[bean.position]
                            val unboxing = if (item is UnboxingBean) item else null
                            if (unboxing?.wishDetails != null) {
                                // markWished flags the bean as wished and returns it, and
                                // changeWishCount then adds the +1 delta. The row is redrawn only
                                // when wishDetails exists.
                                changeWishCount(markWished(unboxing, true), 1)
                                this.adapter.notifyItemChanged(bean.position, unboxing)
                            }
                        }
                    })
                }
                // Mirror of the wish observer: it clears the wished flag and applies -1 to the
                // same kind of row.
                viewModel.unboxingWishCancelResult.observe(this) { res ->
                    res.handleResource(onError = HugFailToast, onSuccess = { bean: ReturnIdBean ->
                        if (bean.position != -1) {
                            val item = this.adapter.items[bean.position]
                            val unboxing = if (item is UnboxingBean) item else null
                            if (unboxing?.wishDetails != null) {
                                changeWishCount(markWished(unboxing, false), -1)
                                this.adapter.notifyItemChanged(bean.position, unboxing)
                            }
                        }
                    })
                }
            }

            "user_need" -> viewModel.likedUserNeedList.observe(this) { res ->
                res.handleResource(
                    onError = { listError() },
                    onFailure = { listError() },
                    onSuccess = { list: List<LikedUserNeedBean> ->
                        val items = ArrayList<Any>()
                        list.forEachIndexed { _, bean ->
                            if (bean.likeObj != null) {
                                items.add(bean.likeObj)
                            }
                        }
                        listSuccess(items, list.size)
                        if (list.isNotEmpty()) {
                            updateBefore(list.last().createdAt)
                        }
                    }
                )
            }
        }
    }

    /**
     * loadMore("") runs before loadList builds its request from before. listSuccess and listError
     * clear the adapter only while before is empty, so this order decides whether a refresh
     * replaces the rows or appends to them.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMore("")
        loadList()
    }

    /**
     * Reuses the before cursor that the last successful page set through updateBefore, so each
     * load-more asks for the beans older than that point.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadList()
    }

    /**
     * Gives the base class the same SmartRefreshLayout that the list callbacks finish directly
     * through binding.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = binding.refreshLayout

    override fun initView() {}

    override fun initArgs(bundle: Bundle?) {}

    override fun initListener() {}

    /**
     * Left empty; in this class the first load is started from initAdapterAndLoad.
     */
    override fun lazyLoad() {}

    /**
     * The page size of 20 must stay in step with the pageSize < 20 check in listSuccess. An
     * unknown or empty type sends no request, and observeData registers no observer for it either.
     */
    fun loadList() {
        // These type strings must match the branches in observeData. A type requested here but not
        // observed there would fetch pages that never reach the adapter.
        when (type) {
            "prod" -> viewModel.loadPaged(ProdPageRequest(searchText, before, 20, viewModel, null))
            "prodRecommend" -> viewModel.loadPaged(ProdRecommendPageRequest(searchText, before, 20, viewModel, null))
            "topic" -> viewModel.loadPaged(TopicPageRequest(searchText, before, 20, viewModel, null))
            "home_flow" -> viewModel.loadPaged(HomeFlowPageRequest(searchText, before, 20, viewModel, null))
            "booth" -> viewModel.loadPaged(BoothPageRequest(searchText, before, 20, viewModel, null))
            "unboxing" -> viewModel.loadPaged(UnboxingPageRequest(searchText, before, 20, viewModel, null))
            "user_need" -> viewModel.loadPaged(UserNeedPageRequest(searchText, before, 20, viewModel, null))
            else -> Unit
        }
    }

    /**
     * Stateless function objects passed to handleResource. Each one implements the function type
     * of the slot it fills, so the same singleton is reused on every emission.
     */
    companion object {
        /**
         * Takes the ApiErrorData slot for a failed product like and shows a fixed toast, ignoring
         * the error details.
         */
        private object ApiErrorToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("收藏失败")
            }
        }

        /**
         * Takes the ApiErrorData slot for a failed product unlike; the error details are not read.
         */
        private object UnlikeErrorToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("取消收藏失败")
            }
        }

        /**
         * Success handler for a product like; it shows a fixed toast and does not read the
         * returned ReturnIdBean.
         */
        private object LikeSuccessToast : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
                ToastUtils.showShort("已收藏")
            }
        }

        /**
         * Error handler on unboxingUnlikeResult; the same message shape as UnlikeErrorToast, kept
         * as a separate object.
         */
        private object CancelLikeErrorToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("取消收藏失败")
            }
        }

        /**
         * No-argument type, so it can only fill the () slot of handleResource. It is passed second
         * in the topic unhug observer.
         */
        private object CancelHugErrorToast : () -> Unit {
            override fun invoke() {
                ToastUtils.showShort("取消拥抱失败~")
            }
        }

        /**
         * Error handler on unboxingLikeResult; it ignores the ApiErrorData it receives.
         */
        private object LikeErrorToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("收藏失败")
            }
        }

        /**
         * Empty success handler for a hug. It accepts the ReturnIdBean so the three-argument
         * handleResource call compiles, and updates no row.
         */
        private object IdNoopConsumer : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
            }
        }

        /**
         * Success handler on prodUnlikeResult; the returned id and position are not used, so the
         * row is not redrawn.
         */
        private object UnlikeSuccessToast : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
                ToastUtils.showShort("已取消收藏")
            }
        }

        /**
         * Error handler for unboxingWishChangeResult. On this path the wish count is left
         * unchanged, because only the success handler changes it.
         */
        private object HugErrorToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("想团失败")
            }
        }

        /**
         * Success handler for an unboxing like; the row's own state is not changed here.
         */
        private object ReturnIdLikeToast : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
                ToastUtils.showShort("已收藏")
            }
        }

        /**
         * Error handler for unboxingWishCancelResult. After an error the wish count is not
         * lowered.
         */
        private object HugFailToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("想团失败")
            }
        }

        /**
         * Fills the ApiErrorData slot, the first positional argument, of the topic unhug observer.
         */
        private object CancelHugFailToast : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("取消拥抱失败~")
            }
        }

        /**
         * Success handler on unboxingUnlikeResult; it reports with a toast only.
         */
        private object ReturnIdUnlikeToast : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
                ToastUtils.showShort("已取消收藏")
            }
        }

        /**
         * Empty success handler for the topic unhug observer, matching IdNoopConsumer on the hug
         * side.
         */
        private object IdNoopAction : (ReturnIdBean) -> Unit {
            override fun invoke(returnIdBean: ReturnIdBean) {
            }
        }

        /**
         * First positional argument of the topic hug observer, which receives the ApiErrorData.
         */
        private object HugErrorHandler : (ApiErrorData) -> Unit {
            override fun invoke(it: ApiErrorData) {
                ToastUtils.showShort("拥抱失败~")
            }
        }

        /**
         * No-argument handler, second positional argument of the topic hug observer; it shows the
         * same text as HugErrorHandler.
         */
        private object HugFailAction : () -> Unit {
            override fun invoke() {
                ToastUtils.showShort("拥抱失败~")
            }
        }
    }
}
