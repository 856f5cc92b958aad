/*
 * Shows a paged, pull-to-refresh list of group-buy unboxing posts and handles collect, follow,
 * comment, seal and wish actions on single rows. Every load goes through
 * CircleViewModel.loadGroupBuyUnboxings, and the observers registered in initObserver merge the
 * results into the adapter items. Row actions pass the item id and adapter position to the view
 * model. Wish results return that position so only that row is updated and rebound with
 * notifyItemChanged.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingListGroupBuyInteractionBinding
import app.base.media.BaseListActivity
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.UnboxingItemBinder as UnboxingActionHelper
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.showPopup

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.network.Resource

@Route(path = "/circle/activity/unboxing/groupBuyInteraction")
class UnboxingListGroupBuyInteractionActivity : BaseListActivity<CircleActivityUnboxingListGroupBuyInteractionBinding, CircleViewModel>() {

    override fun getLayoutId(): Int = R.layout.circle_activity_unboxing_list_group_buy_interaction

    /**
     * Filled from the "title" route extra and keeps this default when the extra is absent.
     * initView reads it once, so a later change does not reach the title text.
     */
    @Autowired(name = "title")
    @JvmField
    var mTitle: String = "团购互动"

    override fun createViewModel(): AbsViewModel = CircleViewModel()

    override fun initView() {
        registerLoadSir(binding.refreshLayout)
        binding.titleText.text = mTitle

        binding.rvList.addItemDecoration(SpaceItemDecoration(10.dp))
    }

    /**
     * The first load shows the loading state, then goes through onRefresh, so the first request
     * and later pull-to-refresh requests share one path.
     */
    override fun initRequest() {
        showLoadingState()
        onRefresh(binding.refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView = binding.rvList

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun setupRecyclerView() {
        // Each callback passes the row position on, so a result can point back to the row to
        // update. Collect and follow also pass the "unboxing" type.
        val unboxingHelper = UnboxingActionHelper(object : UnboxingActionHelper.Listener {
            override fun onCollect(id: String, position: Int) {
                viewModel.collectItem("unboxing", id, position)
            }

            override fun onFollow(id: String, position: Int) {
                viewModel.followItem("unboxing", id, position)
            }

            override fun onLikeComment(commentId: String, position: Int) {
                viewModel.likeComment(commentId, position = position)
            }

            override fun onDeleteComment(commentId: String, position: Int) {
                viewModel.deleteComment(commentId, position = position)
            }

            override fun onSeal(item: UnboxingBean, position: Int) {
                // Inside the anonymous listener, this means the listener, so the activity is named
                // explicitly as the popup's context.
                val activity = this@UnboxingListGroupBuyInteractionActivity
                SealPopup(activity, item) {
                    // 封印回调：更新封印状态并局部刷新该条目
                    item.sealDetails?.let { InteractionHelper.updateSeal(it, 1, true) }
                    adapter.notifyItemChanged(position, item)
                }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }
        })

        // Every UnboxingBean in the adapter items is bound and handled by this helper.
        adapter.register(UnboxingBean::class.java, unboxingHelper)
    }

    override fun initObserver() {
        // 监听列表加载结果
        viewModel.unboxingTop.observe(this) { result ->
            handleListResult(result)
        }

        // 监听想团操作结果
        viewModel.topicCommentReplyResult.observe(this) { result ->
            handleWishResult(result)
        }
        
        // 监听解除想团操作结果
        viewModel.topicCommentDeleteResult.observe(this) { result ->
            handleCancelWishResult(result)
        }
    }

    /**
     * Both the refresh and load-more indicators are stopped first, so neither keeps spinning
     * whatever the outcome.
     */
    private fun handleListResult(result: Resource<List<UnboxingBean>>) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(true)
        // Error and empty states replace the list only while no items are shown, so a failed or
        // empty load-more keeps the rows on screen. On success, the last item's createdAt goes to
        // updateTimeParams. A page under 20 items ends paging: 20 rows leave load-more on, while
        // 13 rows set no more data.
        result.handleResource(
            onError = {
                if (items.isNullOrEmpty()) showErrorState()
            },
            onEmptyResult = {
                if (items.isNullOrEmpty()) showEmptyState()
            },
            onSuccess = { data ->
                if (keyword == "") {
                    // Items are cleared only when keyword is empty, and onRefresh passes "" to
                    // updateKeyword before it loads. Otherwise the new page is appended.
                    items.clear()
                }
                adapter.addItems(data)

                updateTimeParams(data.last().createdAt)
                binding.refreshLayout.setNoMoreData(data.size < 20)
                showContent()
            }
        )
    }

    /**
     * A result with position -1 is ignored. Otherwise the row at that position, if it is an
     * UnboxingBean with wishDetails, is marked wished. Its count rises by one (4 becomes 5), and
     * showAnim is set before the row is rebound.
     */
    private fun handleWishResult(result: Resource<ReturnIdBean>) {
        result.handleResult(
            onError = { ToastUtils.showShort("想团失败") },
            onSuccess = { data ->
                if (data.position != -1) {
                    val item = adapter.items[data.position] as? UnboxingBean
                    if (item?.wishDetails != null) {
                        val details = InteractionHelper.updateWished(item, true)
                        details.wishCount = details.wishCount + 1
                        item.wishDetails!!.showAnim = true
                        adapter.notifyItemChanged(data.position, item)
                    }
                }
            }
        )
    }

    /**
     * Mirrors handleWishResult: the row is marked not wished, changeWishCount gets -1, and the row
     * is rebound. showAnim is left unchanged.
     */
    private fun handleCancelWishResult(result: Resource<ReturnIdBean>) {
        result.handleResult(
            onError = { ToastUtils.showShort("想团失败") },
            onSuccess = { data ->
                if (data.position != -1) {
                    val item = adapter.items[data.position] as? UnboxingBean
                    if (item?.wishDetails != null) {
                        InteractionHelper.changeWishCount(
                            InteractionHelper.updateWished(item, false),
                            -1
                        )
                        adapter.notifyItemChanged(data.position, item)
                    }
                }
            }
        )
    }

    override fun initListener() {
        binding.backButton.setOnClickListener { onBackClicked() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        updateKeyword("")
        viewModel.loadGroupBuyUnboxings(keyword)
    }

    /**
     * Loads with the current keyword, so the reply is appended unless keyword is empty.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadGroupBuyUnboxings(keyword)
    }

    /**
     * Makes the same request as onLoadMore and leaves keyword unchanged.
     */
    fun loadData() {
        viewModel.loadGroupBuyUnboxings(keyword)
    }

    /**
     * The bundle is not read here; the title comes through the "title" extra.
     */
    override fun initBundle(savedInstanceState: Bundle?) {}

    private fun onBackClicked() {
        finish()
    }
}
