/*
 * Shows a paged, pull-to-refresh list of TopicBean items for one tag and one list type. The router
 * fills mTag and mState; parseArguments turns mState into sortField and sortName, and loadData
 * sends them with the current cursor to CircleViewModel.loadTagTopicList. Responses come back
 * through viewModel.topicDetail into handleResource, which updates the adapter, the cursor and the
 * refresh footer. A refresh resets the cursor to "" so the next response replaces the list, while
 * load-more appends. Collect and follow taps go to the view model, and seal taps open a SealPopup.
 */
package com.galtelix.xmx.circle.ui.topic.need

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.circle.databinding.CircleFragmentTagUserNeedBinding
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.TopicItemBinder as TopicItemActions
import com.galtelix.xmx.common.ext.dispatchResource
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.home.ui.page.updateSealCount

@Route(path = "/circle/fragment/topic/user/need/tag/list")
class UserNeedTagFragment : BaseListFragment<CircleFragmentTagUserNeedBinding, CircleViewModel>() {

    /**
     * Sent as tagName on every request; parseArguments puts this default back when an empty tag
     * arrives.
     */
    @JvmField
    @Autowired(name = "tag")
    var mTag = "快来吸欧气呀"

    /**
     * Picks the request variant in loadData; any value other than the four TYPE_ names, including
     * this empty default, makes loadData send nothing.
     */
    @JvmField
    @Autowired(name = "mState")
    var mState = ""

    /**
     * Sent with each request; only TYPE_HOT changes it.
     */
    private var sortName: String = "最新"
    /**
     * Empty until parseArguments sets it to "hot" or "createdAt".
     */
    private var sortField: String = ""

    override fun getLayoutId(): Int {
        return R.layout.circle_fragment_tag_user_need
    }

    /**
     * Collect and follow are passed to the view model with the fixed type "topic", the item id and
     * the adapter position.
     */
    override fun setupRecyclerView() {
        adapter.registerType(
            TopicBean::class.java,
            TopicItemActions(object : TopicItemActions.Listener {
                override fun onCollect(id: String, position: Int) {
                    viewModel.collectItem("topic", id, position)
                }

                override fun onSeal(item: TopicBean, position: Int) {
                    // Once sealing completes, the item's sealDetails, when present, are updated by
                    // one, and then only that row is redrawn; a null sealDetails still gets the
                    // redraw.
                    val popup = SealPopup(mActivity, item) {
                        val currentSealDetails = item.sealDetails
                        if (currentSealDetails != null) {
                            updateSealCount(currentSealDetails, 1, true)
                        }
                        adapter.notifyItemChanged(position)
                    }
                    popup.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
                }

                override fun onFollow(id: String, position: Int) {
                    viewModel.followItem("topic", id, position)
                }

            })
        )
    }

    /**
     * On error the error state appears only when nothing is listed yet, so a failed load-more
     * keeps existing items. On empty a first-page response clears the list and paging stops.
     */
    private fun handleResource(resource: Resource<List<TopicBean>>) {
        dispatchResource(
            resource,
            onError = {
                if (dataList.isNullOrEmpty()) showErrorState()
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(false)
            },
            onEmpty = {
                if (cursor == "") {
                    // A refresh that returns nothing drops the items left over from the previous
                    // list.
                    dataList.clear()
                    adapter.notifyDataSetChanged()
                }
                if (dataList.isNullOrEmpty()) showEmptyState()
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        ) {
            val list = it as List<TopicBean>
            // cursor is "" only for the first page, so a refresh replaces items rather than
            // appending to them.
            if (cursor == "") dataList.clear()
            adapter.addItems(list)
            // The next loadData pages on from the createdAt of the last item received.
            updateCursor(list.last().createdAt)
            // a page shorter than 20 items is the last one
            if (list.size < 20) {
                // For example, 12 items ends paging, while exactly 20 keeps load-more enabled and
                // leaves the next request to decide.
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
            }
            showContent()
        }
    }

    override fun initObservers() {
        // Bound to this fragment's lifecycle, so updates arrive only while it is active.
        viewModel.topicDetail.observe(this) { resource ->
            handleResource(resource)
        }
    }

    /**
     * Ignores the bundle and works from the injected fields: TYPE_HOT sorts by "hot" with the hot
     * label, and every other state sorts by "createdAt" and keeps the default label.
     */
    override fun parseArguments(bundle: Bundle?) {
        if (mState != "" && mState == "TYPE_HOT") {
            sortField = "hot"
            sortName = "最热"
        } else {
            sortField = "createdAt"
        }
        if (mTag == "") mTag = "快来吸欧气呀"
    }

    override fun initRefresh() {
        setupRefresh(mBinding.refreshLayout)
    }

    override fun initLoad() {
        loadData()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvContent
    }

    /**
     * Sets up the loading state before the first request goes out.
     */
    override fun initData() {
        initLoadState()
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // An empty cursor makes handleResource treat the reply as a first page.
        resetCursor("")
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Keeps the cursor, so the request continues after the last loaded item.
        loadData()
    }

    /**
     * All branches send sortValue 0 and rewardOnly 0. TYPE_HOT adds page = 0, and the two reward
     * states add a bounty filter in place of up = false.
     */
    fun loadData() {
        when (mState) {
            "TYPE_ALL" -> {
                viewModel.loadTagTopicList(
                    sortField = sortField,
                    sortValue = 0,
                    rewardOnly = 0,
                    tagName = mTag,
                    cursor = cursor,
                    up = false,
                    sortName = sortName
                )
            }
            "TYPE_HOT" -> {
                viewModel.loadTagTopicList(
                    sortField = sortField,
                    sortValue = 0,
                    rewardOnly = 0,
                    tagName = mTag,
                    cursor = cursor,
                    page = 0,
                    up = false,
                    sortName = sortName
                )
            }
            "TYPE_REWARDING" -> {
                viewModel.loadTagTopicList(
                    sortField = sortField,
                    sortValue = 0,
                    rewardOnly = 0,
                    tagName = mTag,
                    cursor = cursor,
                    bounty = "rewarding",
                    sortName = sortName
                )
            }
            "TYPE_REWARDED" -> {
                viewModel.loadTagTopicList(
                    sortField = sortField,
                    sortValue = 0,
                    rewardOnly = 0,
                    tagName = mTag,
                    cursor = cursor,
                    bounty = "rewarded",
                    sortName = sortName
                )
            }
        }
    }

    /**
     * No work happens on visibility changes; loading is driven only by initData, refresh and
     * load-more.
     */
    override fun onVisible() {
    }

    override fun onInvisible() {
    }

    override fun initViews() {
    }

    /**
     * The viewModels() delegate gives a CircleViewModel scoped to this fragment, created on first
     * read.
     */
    override fun newViewModel(): AbsViewModel {
        val circleViewModel: CircleViewModel by viewModels()
        return circleViewModel
    }

}
