/*
 * Shows one topic and pages through its comments. initData asks the view model for the detail and
 * a comment page, and the topicListResult and comments observers fill the header and the list.
 * Comment pages are keyed by pageParams: the comments observer moves it to the last comment's
 * createdAt, and onRefresh resets it, so load-more carries on after the last row shown. The
 * comment popup and each row's action popup change the list in place without a reload.
 */
package com.galtelix.xmx.circle.ui.topic

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.base.media.BaseListActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleActivityTopicBinding
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.CommentItemBinder
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.common.ext.navigateTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.handleResource
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 话题详情: the topic that the topic lists and the comment screen open by its "id" (no class of the first
 * commit stands under this route, only its ARouter injector): its author, title and text over its
 * comments, which "scrollComment" scrolls to; 评论 comments on it.
 */
@Route(path = "/circle/activity/topic")
open class TopicActivity : BaseListActivity<CircleActivityTopicBinding, CircleViewModel>() {

    @Autowired(name = "id")
    @JvmField
    var id: String = ""

    @Autowired(name = "scrollComment")
    @JvmField
    var scrollComment: Boolean = false

    /** The content type shown and commented on: "topic" here, "booth" in BoothActivity. */
    open val type = "topic"

    override fun getLayoutId(): Int = R.layout.circle_activity_topic

    override fun createViewModel(): AbsViewModel = viewModels<CircleViewModel>().value

    override fun getRecyclerView(): RecyclerView = binding.rvComment

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun setupRecyclerView() {
        // as the unboxing detail's rows: a row opens the comment's page (its replies), its ··· the comment's actions
        adapter.register(CommentBean::class.java, CommentItemBinder(object : CommentItemBinder.Listener {
            override fun onMoreClick(position: Int) {
                // The deleted comment is removed at the position its row had when the menu opened.
                DefaultBottomPopup.newCommentPopup(this@TopicActivity, "${type}_comment", adapter.items[position] as CommentBean,
                    {}, { adapter.removeItem(position) }).showPopup()
            }

            override fun onCommentClick(id: String) {
                navigateTo("/circle/activity/comment", bundleOf("id" to id, "type" to "${type}_comment"))
            }
        }))
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvComment.setOnClickListener {
            // A posted comment is put at the top of the list instead of being fetched again.
            XmxCommentPopup(this, type, id) { item -> adapter.addItem(0, item) }.showPopup()
        }
    }

    override fun initObserver() {
        // The detail arrives on topicListResult, and only a success fills the header.
        viewModel.topicListResult.observe(this) { res ->
            res.handleResource(onSuccess = { topic -> showDetail(topic.user.username, topic.title, topic.content) })
        }
        viewModel.comments.observe(this) { res ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            // An empty pageParams marks a first page, so the old rows are cleared and later pages
            // append. A page under 20 rows, say 12, marks the end of the list.
            res.handleResource(onSuccess = { comments ->
                if (pageParams == "") adapter.clearData()
                adapter.addData(comments)
                if (comments.isNotEmpty()) updateTimeParams(comments.last().createdAt)
                binding.refreshLayout.setNoMoreData(comments.size < 20)
            })
        }
    }

    fun showDetail(username: String?, title: String?, content: String?) {
        binding.tvUsername.text = username
        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Posted so the scroll runs after layout, once rvComment.top has its measured offset.
        if (scrollComment) binding.scrollView.post { binding.scrollView.scrollTo(0, binding.rvComment.top) }
    }

    override fun initData() {
        viewModel.getDetail(type, id)
        viewModel.postComment(id, pageParams, type = type)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes initData fetch the detail and the first comment page again.
        setPageParams("")
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more fetches only comments, from the cursor that the last page set.
        viewModel.postComment(id, pageParams, type = type)
    }
}
