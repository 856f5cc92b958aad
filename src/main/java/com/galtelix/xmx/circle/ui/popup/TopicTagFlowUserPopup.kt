/*
 * Center popup that shows a user's header and pages through a three-column grid of TopicBean items
 * for one topic tag, loaded by CircleViewModel.loadTopicTagFollowUsers. Paging uses the mBefore
 * cursor: onRefresh resets it to an empty string, onLoadMore reuses it, and initObserver sends the
 * first request. Results arrive through the topicTagFollowUsers LiveData observed in initData.
 * That handler replaces or appends the items, moves the cursor forward and tells the refresh
 * layout whether more pages remain.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.repository.network.handle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.circle.databinding.CircleDialogTopicTagFollowUserBinding
import com.galtelix.xmx.circle.adapter.binder.TopicTagUserBinder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserBean

class TopicTagFlowUserPopup(mActivity: AppCompatActivity, tagId: String, bean: UserBean?) :
    XmxCenterPopup<CircleDialogTopicTagFollowUserBinding, CircleViewModel>(mActivity) {
    /**
     * 标签id
     */
    private var tagId: String = ""

    /**
     * 用户
     */
    private var user: UserBean? = null

    init {
        this.tagId = tagId
        user = bean
    }

    override fun initWidget() {}

    /**
     * 布局描述 xml文件
     */
    override fun getLayoutId(): Int
        = R.layout.circle_dialog_topic_tag_follow_user

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting the cursor first makes the success handler treat the response as a first page
        // and clear the old items.
        mBefore = ""
        mViewModel.loadTopicTagFollowUsers(tagId, mBefore)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.loadTopicTagFollowUsers(tagId, mBefore)
    }

    override fun initData() {
        mViewModel.topicTagFollowUsers.observe(this) { res ->
            res.handle(
                error = {
                    showErrorCallback()
                },
                doOnEmpty = {
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                },
                success = {
                    if (mBefore == "") {
                        // An empty mBefore means a first page or a refresh, so the old items are
                        // cleared before the new ones are added.
                        mDatas.clear()
                    }
                    mAdapter.addData(it)
                    if (it.isNotEmpty()) {
                        // The last item's createdAt becomes the cursor for the next load-more
                        // request.
                        setBefore(it.last().createdAt)
                    }
                    if (it.size < 20) {
                        // A page with fewer than 20 items is treated as the last one. For example,
                        // 7 items turn off load-more, while exactly 20 leave it on.
                        mBinding.refreshLayout.finishRefresh()
                        mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        mBinding.refreshLayout.finishRefresh()
                        mBinding.refreshLayout.finishLoadMore(true)
                    }
                })
        }
    }

    /**
     * 业务逻辑执行处
     */
    override fun initObserver() {
        mViewModel.loadTopicTagFollowUsers(tagId, mBefore)
    }

    /**
     * 控件初始化
     */
    override fun initLoadService() {
        // An empty tagId shows a toast and skips filling the header.
        if (tagId == "") {
            ToastUtils.showShort("出现错误！")
            return
        }
        if (user != null) {
            // The avatar field is a path appended to AppConfig.imageBaseUrl to build the image
            // address.
            mBinding.ivHeadAvatar.load(AppConfig.imageBaseUrl + user!!.avatar)
            mBinding.tvUsername.text = user!!.username
        }
    }


    override fun initViewModel(): CircleViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    override fun initRefreshLayout() {
        // Registers the binder for TopicBean so mAdapter can display the items the view model
        // delivers.
        mAdapter.register(TopicBean::class.java, TopicTagUserBinder())
    }

    /**
     * 刷新控件
     */
    override fun getRefreshLayout(): SmartRefreshLayout
        = mBinding.refreshLayout

    /**
     * 主列表控件
     */
    override fun getMainRecyclerview(): RecyclerView
        = mBinding.recyclerView

    /**
     * 布局管理器
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager
        = GridLayoutManager(context, 3)
}
