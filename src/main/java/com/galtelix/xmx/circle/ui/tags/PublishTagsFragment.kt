/*
 * Shows one catalog's tags as a refreshable list inside a tab of the tag picker, and reports the
 * user's choice. ARouter injection supplies `type` and `catalogId`. `loadData`, pull-to-refresh
 * and `retryLoad` all issue the same `loadTagsList(type, catalogId)` request. `observeData`
 * renders whatever `tagsByType` emits. Tapping a tag posts a `SelectedTagEvent` and closes the
 * host activity.
 */
package com.galtelix.xmx.circle.ui.tags

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.circle.databinding.CircleFragmentPublishTagsBinding
import com.galtelix.xmx.circle.ui.tags.PublishTagItemBinder
import com.galtelix.xmx.base.ui.list.BaseRefreshListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.event.SelectedTagEvent

@Route(path = "/circle/fragment/publish/tags")
class PublishTagsFragment : BaseRefreshListFragment<CircleFragmentPublishTagsBinding>() {

    @JvmField
    @Autowired(name = "type")
    var type = ""

    /**
     * Filled from the "id" argument, which the activity sets to the catalog's id.
     */
    @JvmField
    @Autowired(name = "id")
    var catalogId = ""

    override fun getLayoutId(): Int {
        return R.layout.circle_fragment_publish_tags
    }

    override fun onFirstVisible() {
    }

    override fun onPreInit(bundle: Bundle?) {
    }

    override fun initEvent() {
    }

    override fun initObserver() {
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvTags
    }

    /**
     * Scoped to this fragment, so each tab has its own `CircleViewModel` and one tab's
     * `tagsByType` never feeds another.
     */
    override fun createViewModel(): AbsViewModel {
        return viewModels<CircleViewModel>().value
    }

    override fun loadData() {
        (viewModel as CircleViewModel).loadTagsList(type, catalogId)
    }

    /**
     * Refresh reloads the whole catalog, not a page of it; `observeData` then replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (viewModel as CircleViewModel).loadTagsList(type, catalogId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun initRefresh() {
        registerLoadSir(mBinding.refreshLayout)
    }

    override fun initAdapter() {
        // The click listener carries the same `type` into the event, so the receiver can tell a
        // tag from a topic.
        val tagsAdapter = PublishTagItemBinder(
            type,
            object : PublishTagItemBinder.OnItemClickListener {
                override fun onItemClick(item: TagBean, position: Int) {
                    // Hand the chosen tag back to the publisher and close the picker
                    LiveEventBus.get(SelectedTagEvent::class.java)
                        .post(SelectedTagEvent(type, item))
                    // One pick ends the whole picker, since every tab lives in this host.
                    hostActivity.finish()
                }
            }
        )
        // Rows whose item is a `TagBean` are drawn by this binder.
        mAdapter.register(TagBean::class.java, tagsAdapter)
    }

    override fun observeData() {
        (viewModel as CircleViewModel).tagsByType.observe(this) {
            // The whole catalog comes in one result, so on success the list is replaced and
            // load-more is marked finished.
            it.handleResult(
                onError = {
                    showErrorState()
                },
                onEmpty = {
                    showEmptyState()
                },
                onSuccess = { list ->
                    mAdapter.setNewData(list)
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    showContent()
                }
            )
        }
    }

    /**
     * Issues the same request as `loadData`; its result reaches the observer set up in
     * `observeData`.
     */
    override fun retryLoad() {
        showLoadingState()
        (viewModel as CircleViewModel).loadTagsList(type, catalogId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
