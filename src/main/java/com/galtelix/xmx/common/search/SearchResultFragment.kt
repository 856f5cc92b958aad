/*
 * Shows one tab of search results in a paged list, chosen by the routed type argument and backed
 * by a view model shared with the host activity. Refresh and load-more post a SearchEvent carrying
 * the mapped type name and the current offset. Results come back through that view model's
 * LiveData, and observeData subscribes only to the stream matching the type. Paged types go
 * through one shared handler that clears on offset 0, advances the offset by the page size and
 * stops paging below 20 items, while the overall type replaces the whole list with its non-empty
 * sections. Row actions such as want, like, follow and seal call the view model or the seal
 * service, and the unboxing tab patches single rows when want results arrive.
 */
package com.galtelix.xmx.common.search

import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.changeWishCount
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.updateWished as markWished
import com.galtelix.xmx.common.ext.updateSeal
import com.galtelix.xmx.common.binder.booth.BoothBinder
import com.galtelix.xmx.circle.ui.popup.ProdRecommendProvider as ProdRecommendBinder
import com.galtelix.xmx.mine.ui.fanorfollow.UserBinder
import com.galtelix.xmx.common.binder.topic.TopicImageBinder
import com.galtelix.xmx.common.binder.topic.TopicLinkBinder
import com.galtelix.xmx.common.binder.topic.TopicMultiImageBinder
import com.galtelix.xmx.common.binder.topic.TopicTextBinder
import com.galtelix.xmx.common.binder.topic.TopicVideoBinder
import com.galtelix.xmx.common.binder.topic.TopicVoteBinder
import com.galtelix.xmx.common.binder.unboxing.UnboxingBinder
import com.galtelix.xmx.common.databinding.CommonFragmentSearchResultBinding
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.core.loadsir.EmptyCallback

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.repository.entity.BannerData
import com.galtelix.xmx.repository.entity.HtmlCoverBean
import com.galtelix.xmx.repository.entity.HtmlImageData
import com.galtelix.xmx.repository.entity.SearchResultBean
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.search.SearchEvent

/**
 * 搜索结果列表
 */
@Route(path = "/common/fragment/search/result")
class SearchResultFragment : BaseListFragment<CommonFragmentSearchResultBinding, SearchViewModel>() {

    // 类型
    @JvmField
    @Autowired(name = "type")
    var type: String = ""

    /**
     * ARouter injects this by its route path, not by a field name, and it stays null if nothing is
     * injected; its one use goes through a safe call.
     */
    @JvmField
    @Autowired(name = "/circle/service/common/seal")
    var sealService: CommonSealService? = null

    // number of items already loaded, sent as the offset of the next request
    private var pageOffset = 0

    /**
     * Maps the routed type to the name sent in each SearchEvent; a type missing from this map
     * makes the lookup null, which toString() turns into the text "null".
     */
    private val typeNames = mapOf("SEARCH_OVERALL" to "", "prod" to "Prod", "prodRecommend" to "ProdRecommend", "unboxing" to "unboxing", "topic" to "topic", "booth" to "booth", "user" to "_User")

    /**
     * Resetting the offset before posting makes the request start at 0. It also makes the next
     * page that arrives clear the adapter in dataFunction instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageOffset = 0
        LiveEventBus.get(SearchEvent::class.java)
            .post(SearchEvent(typeNames[type].toString(), pageOffset))
    }

    /**
     * Requests the next page from wherever pageOffset stands. The offset only moves forward when a
     * page is delivered, so a load-more that gets no reply sends the same offset again next time.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        LiveEventBus.get(SearchEvent::class.java)
            .post(SearchEvent(typeNames[type].toString(), pageOffset))
    }

    override fun getLayoutId() = R.layout.common_fragment_search_result

    override fun initRefresh() {
        setupRefreshLayout(binding.refreshLayout)
    }

    override fun observeData() {

        // Shared handler for every paged type. Offset 0 means a fresh search, so old rows are
        // cleared first. An empty first page shows the empty state, while an empty later page
        // still goes through the else branch, which ends loading and turns off further paging.
        val dataFunction: (List<Any>) -> Unit = { list ->
            if (pageOffset == 0) adapter.clear()
            if (pageOffset == 0 && list.isEmpty()) {
                // Both finish calls run on every path so the header and footer stop their loading
                // state whichever gesture started the request.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                showEmpty()
            } else {
                adapter.addAll(list)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore(true)
                // A page shorter than 20 is taken as the last one. Example: 20 items move the
                // offset from 0 to 20 and keep load-more on; a following page of 7 moves it to 27
                // and disables load-more.
                binding.refreshLayout.setNoMoreData(list.size < 20)
                pageOffset += list.size
                showSuccess()
            }
        }

        when (type) {
            "SEARCH_OVERALL" -> {
                // The overall result is a single snapshot, not a page. Each delivery clears the
                // list, ends both loading states and disables load-more before the response is
                // handled.
                viewModel.overallResult.observe(this) { res ->
                    adapter.clear()
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore(true)
                    binding.refreshLayout.setNoMoreData(true)
                    // Both failure callbacks show the empty state. On success each section is
                    // added only when its inner list is non-empty, in the fixed order images,
                    // banners, activity config, prod, prod recommend, unboxing, topic.
                    res.handle(
                        {
                            showEmpty()
                        },
                        {
                            showEmpty()
                        }
                    ) {
                        it.htmlImages?.let { htmlImages ->
                            if (!htmlImages.images.isNullOrEmpty()) {
                                adapter.add(htmlImages)
                            }
                        }
                        it.bannerItem?.let { bannerItem ->
                            if (!bannerItem.banners.isNullOrEmpty()) {
                                adapter.add(bannerItem)
                            }
                        }
                        it.activityConfig?.let { activityConfig ->
                            if (!activityConfig.hits.isNullOrEmpty()) {
                                adapter.add(activityConfig)
                            }
                        }
                        it.prod?.let { prod ->
                            if (!prod.hits.isNullOrEmpty()) {
                                adapter.add(prod)
                            }
                        }
                        it.prodRecommend?.let { prodRecommend ->
                            if (!prodRecommend.hits.isNullOrEmpty()) {
                                adapter.add(prodRecommend)
                            }
                        }
                        it.unboxing?.let { unboxing ->
                            if (!unboxing.hits.isNullOrEmpty()) {
                                adapter.add(unboxing)
                            }
                        }
                        it.topic?.let { topic ->
                            if (!topic.hits.isNullOrEmpty()) {
                                adapter.add(topic)
                            }
                        }
                        showSuccess()
                    }
                }
            }

            "prod" -> {
                // Each paged type observes only its own list, so a tab does not react to results
                // for other types held in the shared view model.
                viewModel.prodList.observe(this) {
                    dataFunction.invoke(it)
                }
            }

            "prodRecommend" -> {
                viewModel.prodRecommendList.observe(this) {
                    dataFunction.invoke(it)
                }
            }

            "unboxing" -> {
                viewModel.unboxingList.observe(this) {
                    dataFunction.invoke(it)
                }
                // a successful "want" marks the item and raises its wish count
                viewModel.wantResult.observe(this) { res ->
                    res.handle(SearchErrorToast) { bean ->
                        if (bean.position != -1) {
                            // The position comes back from the want call that the row's binder
                            // started. The safe cast skips the update when that position holds
                            // something other than an UnboxingBean, and rows without wishDetails
                            // are left untouched.
                            val item = adapter.items[bean.position] as? UnboxingBean
                            if (item?.wishDetails != null) {
                                // The result of markWished(item, true) goes to changeWishCount
                                // with +1. Passing the item as payload to notifyItemChanged lets
                                // RecyclerView rebind only that row with a payload.
                                changeWishCount(markWished(item, true), 1)
                                adapter.notifyItemChanged(bean.position, item)
                            }
                        }
                    }
                }
                // a successful cancel unmarks the item and lowers its wish count
                viewModel.cancelWantResult.observe(this) { res ->
                    res.handle(SearchErrorToastAlt) { bean ->
                        if (bean.position != -1) {
                            val item = adapter.items[bean.position] as? UnboxingBean
                            if (item?.wishDetails != null) {
                                // Mirrors the want branch, passing false and -1.
                                changeWishCount(markWished(item, false), -1)
                                adapter.notifyItemChanged(bean.position, item)
                            }
                        }
                    }
                }
            }

            "topic" -> {
                viewModel.topicList.observe(this) {
                    dataFunction.invoke(it)
                }
            }

            "booth" -> {
                viewModel.boothList.observe(this) {
                    dataFunction.invoke(it)
                }
            }

            "user" -> {
                viewModel.userList.observe(this) {
                    dataFunction.invoke(it)
                }
            }
        }
    }

    override fun onStartLoading() {
    }

    override fun onStopLoading() {
    }

    override fun onResumeExtra() {
    }

    override fun onPauseExtra() {
    }

    /**
     * Switches loadService to its EmptyCallback state; nothing happens when loadService is null.
     */
    override fun showEmpty() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    override fun getRecyclerView(): RecyclerView = binding.rvResult

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    /**
     * The view model is scoped to the host activity, so every result fragment in the same activity
     * shares one SearchViewModel instance and its LiveData.
     */
    override fun createViewModel(): AbsViewModel =
        activityViewModels<SearchViewModel>().value

    /**
     * Maps each item class to the binder that draws it. The adapter picks a binder by the runtime
     * class of each added item, so anything added in observeData needs a registration here.
     */
    override fun registerAdapterItems() {
        adapter.register(
            SearchResultBean.Hits::class.java,
            SearchHitsBinder()
        )
        adapter.register(
            HtmlImageData::class.java,
            HtmlImageBinder()
        )
        adapter.register(
            BannerData::class.java,
            BannerBinder()
        )
        adapter.register(
            HtmlCoverBean::class.java,
            HtmlCoverBinder()
        )
        // Prod rows forward want and cancel to the view model, tagged "prod" and carrying the row
        // position.
        adapter.register(
            ProdBean::class.java,
            ProdBinder(object : ProdBinder.OnItemActionListener {
                override fun onWant(id: String, position: Int) {
                    viewModel.want("prod", id, position)
                }

                override fun onCancelWant(id: String, position: Int) {
                    viewModel.cancelWant("prod", id, position)
                }
            })
        )
        adapter.register(
            ProdRecommendBean::class.java,
            ProdRecommendBinder()
        )
        // Unboxing rows send their adapter position with each action, so the result observers in
        // observeData can find the row again.
        adapter.register(
            UnboxingBean::class.java,
            UnboxingBinder(object : UnboxingBinder.OnItemActionListener {
                override fun onWant(id: String, position: Int) {
                    viewModel.want("unboxing", id, position)
                }

                override fun onCancelWant(id: String, position: Int) {
                    viewModel.cancelWant("unboxing", id, position)
                }

                override fun onLike(id: String, position: Int) {
                    viewModel.like(id, position = position)
                }

                override fun onCancelLike(id: String, position: Int) {
                    viewModel.cancelLike(id, position = position)
                }

                // The seal goes through the injected service. Its callback updates sealDetails via
                // updateSeal and rebinds the row. If the service was not injected, the tap does
                // nothing.
                override fun onSeal(item: UnboxingBean, position: Int) {
                    sealService?.seal(item) {
                        item.sealDetails?.let { sealDetails ->
                            updateSeal(sealDetails, 1, true)
                        }
                        adapter.notifyItemChanged(position, item)
                    }
                }
            })
        )
        // One item listener and one option listener, each built with this fragment, are shared by
        // all the topic binders.
        val itemClickListener = TopicItemListener(this)
        val optionClickListener = TopicOptionListener(this)

        // TopicBean is registered one-to-many, and TopicLinker picks which of the six binders
        // draws each item. Video and vote rows get the option listener; the rest get the item
        // listener.
        adapter.register(TopicBean::class.java).to(
            TopicTextBinder(itemClickListener),
            TopicImageBinder(itemClickListener),
            TopicMultiImageBinder(itemClickListener),
            TopicVideoBinder(optionClickListener),
            TopicVoteBinder(optionClickListener),
            TopicLinkBinder(itemClickListener)
        ).withLinker(TopicLinker)
        // Booth rows are shown without an action listener.
        adapter.register(
            BoothBean::class.java,
            BoothBinder(null)
        )
        // Follow and unfollow go to the view model tagged "user"; this fragment observes no result
        // for them.
        adapter.register(
            UserInfoBean::class.java,
            UserBinder(object : UserBinder.OnItemActionListener {
                override fun onFollow(userId: String, position: Int) {
                    viewModel.follow("user", userId)
                }

                override fun onUnfollow(userId: String, position: Int) {
                    viewModel.unfollow("user", userId)
                }
            })
        )
    }

    /**
     * User rows get 1 dp spacing and every other type 8 dp, applied through one
     * SpaceItemDecoration on the result list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == "user") {
            binding.rvResult.addItemDecoration(
                SpaceItemDecoration(
                    1.dp
                )
            )
        } else {
            binding.rvResult.addItemDecoration(
                SpaceItemDecoration(
                    8.dp
                )
            )
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    /**
     * The first page reuses the load-more path. Because pageOffset starts at 0, the initial
     * request asks for offset 0 without going through onRefresh.
     */
    override fun loadFirstPage() {
        onLoadMore(binding.refreshLayout)
    }

}
