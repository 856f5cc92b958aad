/*
 * Shows a two-level tag picker, with a vertical list of catalogs and a horizontal strip of tags,
 * above a paged feed of posts for the chosen tag. Loading runs as a cascade. Catalogs load first,
 * and the first catalog is selected and its tags requested. The first tag is then selected and a
 * pull-to-refresh is triggered, which fetches page one of either unboxing posts or topics
 * depending on type. selectedCatalog and selectedTag hold the current choice that the refresh,
 * load-more and loading paths read, while pageParams from the base list class carries the paging
 * cursor between pages.
 */
package com.galtelix.xmx.circle.ui.tags

import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.circle.databinding.CircleActivityTagCatalogBinding
import com.galtelix.xmx.circle.ui.tags.TagAdapter
import com.galtelix.xmx.circle.ui.tags.TagCatalogAdapter
import com.galtelix.xmx.circle.ui.tags.TagBinder
import com.galtelix.xmx.circle.ui.tags.TagCatalogBinder
import com.galtelix.xmx.common.UnboxingItemBinder
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.deletePost
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.followAuthor
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.removeDeleted
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.showWish
import com.galtelix.xmx.common.base.popup.XmxReportPopup
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.binder.topic.MultiVoteItemBinder
import com.galtelix.xmx.common.binder.topic.RecTrendItemBinder
import com.galtelix.xmx.common.TopicItemBinder
import com.galtelix.xmx.common.binder.topic.TreeholeItemBinder
import com.galtelix.xmx.common.binder.topic.TrendItemBinder
import com.galtelix.xmx.common.binder.topic.UserNeedItemBinder
import com.galtelix.xmx.common.binder.topic.VoteItemBinder
import app.base.media.BaseListActivity
import com.drakeet.multitype.ItemViewDelegate
import com.galtelix.xmx.common.util.SealHelper as SealUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.graphics.Color
import android.os.Bundle

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TagCatalogBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

import kotlin.reflect.KClass

@Route(path = "/circle/activity/tag/catalog")
class TagCatalogActivity : BaseListActivity<CircleActivityTagCatalogBinding, CircleViewModel>() {
    /**
     * Filled from the route extra "type" by the generated injector; only "unboxing" and "topic"
     * set a title and request posts, and any other value leaves both undone.
     */
    @JvmField
    @Autowired(name = "type")
    var type: String = "topic"

    var catalogAdapter = TagCatalogAdapter()
    var tagAdapter = TagAdapter()
    /**
     * Sent only with topic list requests; unboxing requests do not take a sort key.
     */
    var sortField = "createdAt"

    /**
     * Null until the first non-empty catalog response arrives; read by showLoading and by topic
     * requests.
     */
    var selectedCatalog: TagCatalogBean? = null
    /**
     * While null, onRefresh and onLoadMore show the error state instead of requesting posts.
     */
    var selectedTag: TagBean? = null

    override fun initBundle(savedInstanceState: Bundle?) {}
    override fun getLayoutId(): Int = R.layout.circle_activity_tag_catalog

    /**
     * viewModels() returns a lazy delegate; reading value here creates or fetches the
     * activity-scoped CircleViewModel at once.
     */
    override fun createViewModel(): AbsViewModel {
        return viewModels<CircleViewModel>().value
    }

    override fun initRequest() {
        // Starts the cascade; the tagCatalogs observer continues it.
        mViewModel.loadTagCatalogs(type)
    }

    fun onDestroyView() {

    }

    override fun initObserver() {
        // These callbacks change the state of the whole page, unlike the feed observers below,
        // which only change the list area.
        mViewModel.tagCatalogs.observe(this@TagCatalogActivity) { res ->
            handleResource(res, {
                showErrorState()
            }, {
                showEmptyState()
            }) {
                // An empty catalog list shows the empty page, so no tag request is made.
                if (it.isEmpty()) {
                    showEmptyState()
                } else {
                    catalogAdapter.setNewData(it)
                    // Setting index 0 both in the adapter and in selectedCatalog keeps the
                    // highlighted row and the state used by later requests in step.
                    catalogAdapter.setSelectedPosition(0)
                    selectedCatalog = it[0]
                    mViewModel.loadTagsList(type, it[0].id)
                    showContent()
                }
            }
        }
        mViewModel.tagsByType.observe(this@TagCatalogActivity) { res ->
            tagAdapter.clearData()
            handleResource(res, {
                showListEmpty()
            }, {
                showListEmpty()
            }) {
                if (it.isEmpty()) {
                    showListEmpty()
                } else {
                    tagAdapter.setNewData(it)
                    tagAdapter.setSelectedPosition(0)
                    selectedTag = it[0]
                    mBinding.rvList.scrollToPosition(0)
                    // autoRefresh runs onRefresh, which resets the cursor and fetches page one for
                    // the newly selected first tag.
                    mBinding.refreshLayout.autoRefresh()
                    showContent()
                }
            }
        }
        mViewModel.unboxingList.observe(this@TagCatalogActivity) { res ->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)
            handleResource(res, {
                // Only an empty feed switches to the no-network view, so when items are already
                // shown, a failed page keeps them visible.
                if (adapter.items.isNullOrEmpty()) {
                    showNoNetwork()
                }
            }, {
                if (adapter.items.isNullOrEmpty()) {
                    showListEmpty()
                }
            }) {
                // An empty pageParams means the response is page one from onRefresh, so the old
                // feed is dropped before the new items are appended.
                if (pageParams == "") {
                    dataList.clear()
                }
                adapter.addData(it)
                // The last item's createdAt becomes the cursor that the next onLoadMore sends.
                updateCursor(it.last().createdAt)
                // A page shorter than 20 ends paging: 20 items keeps load-more on, while 15 items
                // turns it off.
                mBinding.refreshLayout.setNoMoreData(it.size < 20)
                showListContent()
            }
        }
        // showWish gets 1 for a wish result and -1 for a cancelled wish at the reported position.
        mViewModel.wishData.observe(this) { showWish(adapter, it, 1) }
        mViewModel.cancelWishData.observe(this) { showWish(adapter, it, -1) }
        mViewModel.topicLikeResult.observe(this) { removeDeleted(adapter, it) }
        // Handled the same way as the unboxing list, for topic results.
        mViewModel.topicList.observe(this@TagCatalogActivity) { res ->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)
            handleResource(res, {
                if (adapter.items.isNullOrEmpty()) {
                    showNoNetwork()
                }
            }, {
                if (adapter.items.isNullOrEmpty()) {
                    showListEmpty()
                }
            }) {
                if (pageParams == "") {
                    dataList.clear()
                }
                adapter.addData(it)
                updateCursor(it.last().createdAt)
                mBinding.refreshLayout.setNoMoreData(it.size < 20)
                showListContent()
            }
        }
    }

    /**
     * Restarts from the catalogs, so the cascade resets both selections to the first entries.
     */
    override fun retryLoad() {
        showLoadingState()
        mViewModel.loadTagCatalogs(type)
    }

    /**
     * After the base loading view, only the tags of the current catalog are reloaded; with no
     * catalog chosen yet there is nothing to reload, so the no-network view is shown.
     */
    override fun showLoading() {
        super.showLoading()
        selectedCatalog?.let {
            mViewModel.loadTagsList(type, it.id)
        } ?: run {
            showNoNetwork()
        }
    }

    override fun getRecyclerView(): RecyclerView = mBinding.rvList
    override fun getRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout
    override fun setupRecyclerView() {
        val interaction = object : TopicItemBinder.Listener {
            override fun onCollect(id: String, position: Int) = mViewModel.collectItem("topic", id, position)
            override fun onFollow(id: String, position: Int) = mViewModel.followItem("topic", id, position)
            // After the popup's callback, the seal state is updated only when sealDetails is
            // present, and only that row is redrawn, with the item as payload.
            override fun onSeal(item: TopicBean, position: Int) {
                SealPopup(this@TagCatalogActivity, item, {
                    item.sealDetails?.let {
                        SealUtils.updateSealState(it, 1, true)
                    }
                    adapter.notifyItemChanged(position, item)
                }).showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }
        }

        val voteInteraction = object : VoteItemBinder.Listener {
            override fun onVote(voteId: String, optionIds: JSONArray, position: Int) =
                mViewModel.submitVote(voteId, optionIds)
        }

        // Seven binders serve TopicBean, and TopicTypeResolver picks one per item, so every class
        // it returns must be registered here.
        adapter.register(TopicBean::class.java)
            .to(
                TopicItemBinder(interaction),
                TrendItemBinder(interaction),
                UserNeedItemBinder(interaction),
                VoteItemBinder(voteInteraction),
                MultiVoteItemBinder(voteInteraction),
                RecTrendItemBinder(interaction),
                TreeholeItemBinder(object : TreeholeItemBinder.Listener {
                    override fun onCollect(id: String, position: Int) =
                        mViewModel.collectItem("topic", id, position)

                    override fun onFollow(id: String, position: Int) =
                        mViewModel.followItem("topic", id, position)

                    override fun onAuthorized(id: String, position: Int) =
                        mViewModel.sendAuthorizedRequest("treehole", id, position)

                    override fun onLike(id: String, position: Int) =
                        mViewModel.likeItem("treehole", id, position)
                })
            )
            .withKotlinClassLinker(TopicTypeResolver)

        // Collect passes the screen's type here, while topic items always pass "topic"; 关注 follows the card's author.
        adapter.register(UnboxingBean::class.java, UnboxingItemBinder(object : UnboxingItemBinder.Listener {
            override fun onCollect(id: String, position: Int) =
                mViewModel.collectItem(type, id, position)

            override fun onFollow(id: String, position: Int) = followAuthor(mViewModel, adapter, position)

            override fun onWish(id: String, position: Int) = mViewModel.wish(id, position)

            override fun onCancelWish(id: String, position: Int) = mViewModel.cancelWish(id, position)

            // Unlike the topic seal handler, this passes sealDetails on without a null check.
            override fun onSeal(item: UnboxingBean, position: Int) {
                SealPopup(this@TagCatalogActivity, item) {
                    SealUtils.updateSealState(item.sealDetails, 1, true)
                    adapter.notifyItemChanged(position, item)
                }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }

            override fun onReport(id: String, position: Int) {
                XmxReportPopup(this@TagCatalogActivity, "unboxing", id).showPopup()
            }

            override fun onDelete(id: String, position: Int) = deletePost(mViewModel, id)
        }))

        catalogAdapter.register(TagCatalogBean::class.java, TagCatalogBinder(object : TagCatalogBinder.Listener {
            // A catalog click only sets the selection and requests tags; the tagsByType observer
            // then picks the first tag and refreshes the feed.
            override fun onCatalogClick(catalog: TagCatalogBean) {
                selectedCatalog = catalog
                mViewModel.loadTagsList(type, catalog.id)
            }
        }))

        tagAdapter.register(TagBean::class.java, TagBinder(object : TagBinder.Listener {
            override fun onTagClick(tag: TagBean) {
                selectedTag = tag
                mBinding.rvList.scrollToPosition(0)
                // Ending any refresh in progress first lets autoRefresh start a fresh one for the
                // clicked tag.
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.autoRefresh()
            }
        }))
    }

    /**
     * Continues from the cursor left by the last page; the topic request sends the tag content,
     * the catalog id as text and zero for the other numeric filters.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        selectedTag?.let {
            if(type.equals("unboxing")) {
                mViewModel.loadUnboxingTopics(it.content, pageParams = pageParams)
            }else if(type.equals("topic")){
                mViewModel.loadTopicList(0,sortField,it.content,pageParams,0,0,0,selectedCatalog?.id.toString())
            }
        } ?: showErrorState()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        selectedTag?.let {
            // Clearing pageParams both requests page one and tells the list observers to drop the
            // old items.
            setPageParams("")
            if(type.equals("unboxing")) {
                mViewModel.loadUnboxingTopics(it.content, pageParams = pageParams)
            }else if(type.equals("topic")){
                mViewModel.loadTopicList(0,sortField,it.content,pageParams,0,0,0,selectedCatalog?.id.toString())
            }
        } ?: showErrorState()
    }

    override fun initView() {
        registerLoadSir(mBinding.layoutContent)
        bindLoadService(mBinding.refreshLayout)
        // Catalogs scroll vertically and tags horizontally, each with its own adapter outside the
        // base feed adapter.
        setupRecyclerView(mBinding.rvCatalogs, catalogAdapter, LinearLayoutManager(this))
        setupRecyclerView(
            mBinding.rvTags,
            tagAdapter,
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )
        mBinding.rvList.addItemDecoration(SpaceItemDecoration(10.dp))
        // The type picks the title and the feed background, light grey for unboxing and white for
        // topic.
        if(type.equals("unboxing")){
            mBinding.tvTitle.text = "姐妹扎堆聊"
            mBinding.rvList.setBackgroundColor(Color.parseColor("#f2f2f2"))
        }else if(type.equals("topic")){
            mBinding.tvTitle.text = "热门小组"
            mBinding.rvList.setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Serves as the Kotlin class linker for TopicBean rows; a null type is matched as an empty
     * string and so falls to TopicItemBinder.
     */
    object TopicTypeResolver : (Int, TopicBean) -> KClass<out ItemViewDelegate<TopicBean, *>> {
        override fun invoke(position: Int, item: TopicBean): KClass<out ItemViewDelegate<TopicBean, *>> {
            return when (item.type ?: "") {
                "user_need" -> UserNeedItemBinder::class
                "vote" -> { // 按选项数量区分模板
                    val voteObj = item.voteObj
                    // Example: 3 options give MultiVoteItemBinder; 2 options, or a missing
                    // voteObj, give VoteItemBinder.
                    if (voteObj != null && voteObj.options.size > 2) {
                        MultiVoteItemBinder::class
                    } else {
                        VoteItemBinder::class
                    }
                }
                "treehole" -> TreeholeItemBinder::class
                "trend" -> TrendItemBinder::class
                "rec_trend" -> RecTrendItemBinder::class
                else             -> TopicItemBinder::class
            }
        }
    }
}
