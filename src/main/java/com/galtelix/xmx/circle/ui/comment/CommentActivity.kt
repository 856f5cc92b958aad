/*
 * Shows one comment and its paged replies on a routed screen; the id, type and authorId extras are
 * injected into fields. initRequest asks the view model for the comment detail. When the detail
 * arrives through comments, the header is filled, the reply binder is registered and the first
 * reply page is requested. That page arrives through replies and fills the list. Paging is
 * cursor-based: pageParams is cleared to start over, then set from the last reply's creation time
 * and sent back by onLoadMore. The type string picks the image URL prefix, the route to the
 * original content and which controls appear; replying, sealing and picking images go through
 * popups and onActivityResult.
 */
package com.galtelix.xmx.circle.ui.comment

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.base.widget.SpaceItemDecoration as SpacingItemDecoration
import com.galtelix.xmx.circle.bean.LinkItem
import com.galtelix.xmx.circle.ui.comment.LinkMovementHelper
import com.galtelix.xmx.common.view.editor.span.LinkSpan
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.circle.ui.comment.ReplyItemBinder
import com.galtelix.xmx.circle.ui.comment.ReplyItemCallback
import com.galtelix.xmx.circle.databinding.CircleActivityCommentBinding
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.common.ext.loadImage
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.ext.dpToPx
import com.galtelix.xmx.common.ext.finishRefresh
import com.galtelix.xmx.common.ext.getRealPath
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hideView
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.repository.network.observeResource
import com.galtelix.xmx.common.ext.setTime
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.showView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.circle.ui.comment.UrlMatcher

/**
 * 评论
 */
@Route(path = "/circle/activity/comment")
class CommentActivity : BaseListActivity<CircleActivityCommentBinding, CommentViewModel>() {

    override fun createViewModel(): AbsViewModel {
        return viewModels<CommentViewModel>().value
    }

    // 是否是从消息界面过来的
    @Autowired(name = "isFromMessage") @JvmField
    var isFromMessage = false

    /**
     * Comment id, sent together with type in every detail and reply request.
     */
    @Autowired(name = "id") @JvmField
    var id = ""

    @Autowired(name = "type") @JvmField
    var type = ""

    /**
     * Passed unchanged to ReplyItemBinder for each reply row.
     */
    @Autowired(name = "authorId") @JvmField
    var authorId = ""

    //主页-活动  评论与回复所需要多的字段
    @Autowired(name = "homeActivityId") @JvmField
    var homeActivityId: String? = ""

    // 此界面的评论弹窗
    private lateinit var commentPopup: XmxCommentPopup

    /**
     * Stays null until the detail request succeeds; the click handlers check it first and show a
     * toast instead of acting.
     */
    private var commentBean: CommentBean? = null

    private var location = IntArray(2)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only the detail is requested here; its success handler then loads replies with the
        // cleared cursor, and handleReplyListResult empties the adapter because pageParams is "".
        setPageParams("")
        viewModel.getCommentDetail(type, id)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageParams holds the creation time of the last reply shown, so the next page continues
        // after it.
        viewModel.loadComments(type, id, pageParams)
    }

    /**
     * Left empty because the reply binder needs the loaded comment and is registered in
     * handleCommentResult.
     */
    override fun setupRecyclerView() {}

    override fun getRecyclerView(): androidx.recyclerview.widget.RecyclerView = binding.recyclerView
    override fun getRefreshLayout(): com.scwang.smart.refresh.layout.SmartRefreshLayout = binding.refreshLayout

    override fun retryLoad() {
        showLoadingState()
        viewModel.getCommentDetail(type, id)
    }

    /**
     * Errors and a missing network both show the same ErrorCallback page.
     */
    override fun showError() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    override fun showNoNetwork() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    /**
     * Besides the base loading state, this restarts the reply list from its first page.
     */
    override fun showLoading() {
        super.showLoading()
        setPageParams("")
        viewModel.loadComments(type, id, pageParams)
    }

    override fun getLayoutId(): Int = R.layout.circle_activity_comment

    override fun initView() {
        registerLoadSir(binding.refreshLayout)
        bindLoadService(binding.recyclerView)

        // The "view original" link appears only when the screen is opened from the message screen;
        // its label depends on the content type.
        when (type) {
            "unboxing_comment" -> {
                if (isFromMessage) {
                    binding.tvViewOrigin.text = "查看原晒单"
                    binding.tvViewOrigin.visibility = View.VISIBLE
                }
            }

            "topic_comment" -> {
                if (isFromMessage) {
                    binding.tvViewOrigin.text = "查看原唠嗑"
                    binding.tvViewOrigin.visibility = View.VISIBLE
                }
            }

            "booth_comment" -> {
                if (isFromMessage) {
                    binding.tvViewOrigin.text = "查看原闲置"
                    binding.tvViewOrigin.visibility = View.VISIBLE
                }
            }

            "home_activity_comment" -> {
                if (isFromMessage) {
                    binding.tvViewOrigin.text = "查看活动"
                    binding.tvViewOrigin.visibility = View.VISIBLE
                }
            }
        }

        binding.recyclerView.addItemDecoration(SpacingItemDecoration(dpToPx(1)))

        // Booth comments have no seal/vote area.
        if (type == "booth_comment") {
            hideView(binding.llVoteup)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvViewOrigin.setOnClickListener(this::onOriginClick)
        binding.tvReply.setOnClickListener(this::onReplyClick)
        binding.llVoteup.setOnClickListener(this::onSealClick)
    }

    override fun initRequest() {
        viewModel.getCommentDetail(type, id)
    }

    override fun initObserver() {
        viewModel.comments.observe(this) { handleCommentResult(it) }
        viewModel.replies.observe(this) { handleReplyListResult(it) }
        viewModel.deleteResult.observe(this) { handleDeleteResult(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onOriginClick(v: View) {
        if (null == commentBean) {
            ToastUtils.showShort("未找到原内容！")
            return
        }
        // Each type reads a different id field from the comment and opens its own route; an
        // unknown type does nothing.
        when (type) {
            "unboxing_comment" -> {
                val params = Bundle()
                params.putString("id", commentBean?.unboxingId)
                navigate("/circle/activity/unboxing", params)
            }

            "topic_comment" -> {
                val params = Bundle()
                params.putString("id", commentBean?.topicId)
                navigate("/circle/activity/topic", params)
            }

            "booth_comment" -> {
                val params = Bundle()
                params.putString("id", commentBean?.boothId)
                navigate("/circle/activity/booth", params)
            }

            "home_activity_comment" -> {
                val params = Bundle()
                params.putString("id", commentBean?.homeId)
                navigate("/home/activity/flow/detail", params)
            }
        }
    }

    private fun onSealClick(v: View) {
        if (null == commentBean) {
            ToastUtils.showShort("未获取到评论信息！")
            return
        }
        // Home-activity comments carry their seal data in sealDetail, so it is copied into
        // sealDetails, which the popup callback and the header read.
        if (type == "home_activity_comment") {
            commentBean!!.sealDetails = commentBean!!.sealDetail
        }

        SealPopup(this, type, commentBean!!) {
            val details = commentBean?.sealDetails
            if (null != details) {
                // After a successful seal the local count goes up by one, for example from 3 to 4,
                // which shows "x4".
                details.count = commentBean?.sealDetails?.count!! + 1
            }
            binding.tvSealCount.visibility = View.VISIBLE
            // When there were no seal details, the label falls back to "x1".
            binding.tvSealCount.text = "x" + (commentBean?.sealDetails?.count ?: 1)
            showView(binding.ivIsHasSeal)
        }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    private fun onReplyClick(v: View) {
        if (null == commentBean) {
            ToastUtils.showShort("没有找到评论的信息！")
            return
        }
        // The popup needs the home activity id on the bean to post a reply to a home-activity
        // comment.
        if (null != homeActivityId && type == "home_activity_comment") {
            commentBean?.homeActivityId = homeActivityId
        }

        // Each click builds a new popup and replaces the previous one, so onActivityResult always
        // targets the latest popup.
        commentPopup = XmxCommentPopup(this, type, commentBean!!, 0) { _, reply ->
            val m = UserBean.create()
            m.avatar = UserSession.avatar
            m.username = UserSession.username
            m.objectId = UserSession.userId
            reply.user = m
            // The new reply gets the current session user as its author and goes to the top of the
            // list without a reload.
            adapter.insertItem(0, reply)
        }

        commentPopup.showPopup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are read; in each branch only the first selected picture is
            // used.
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // 评论弹窗选择的图片
                17 -> try {
                    if (null == selectList || selectList.isEmpty()) {
                        return
                    }
                    // setPhoto needs commentPopup, which onReplyClick creates; if it was never
                    // created, the lateinit access throws and the catch shows the toast.
                    commentPopup.setPhoto(getRealPath(selectList[0]))
                } catch (e: Exception) {
                    ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                }

                // 通过事件回传选择的图片
                18 -> {
                    if (null == selectList || selectList.isEmpty()) {
                        return
                    }
                    // Branch 18 hands the picture to the popup through an event instead of a
                    // direct call.
                    LiveEventBus.get(XmxCommentPopupImageEvent::class.java)
                        .post(XmxCommentPopupImageEvent(getRealPath(selectList[0])))
                }
            }
        }
    }

    private fun handleCommentResult(resource: Resource<CommentBean>) {
        // On success this stores the comment, registers the reply binder with it, fills the header
        // and then requests the first reply page; on error it shows a toast and closes the screen.
        resource.handleResource(
            onError = {
                ToastUtils.showShort("评论不存在！")
                finish()
                showErrorState()
            },
            onSuccess = {
                commentBean = it

                adapter.registerItem(
                    CommentBean.CommentReplyBean::class.java,
                    ReplyItemBinder(
                        authorId,
                        type,
                        ReplyItemCallback(this.commentBean!!, this)
                    )
                )

                UserAvatarHelper.load(binding.ivAvatar, commentBean!!.user, false)

                binding.tvUsername.text = commentBean!!.user?.username

                setTime(binding.tvTime, commentBean!!.createdAt)

                binding.tvCommentContent.also { contentView ->
                    val content = commentBean!!.content

                    // The link helper lets taps on the LinkSpan added below reach their handler.
                    contentView.movementMethod = LinkMovementHelper.instance()
                    contentView.isClickable = false
                    contentView.isLongClickable = false

                    // 把网页链接替换成可点击的标记文字
                    val sb = SpannableStringBuilder()
                    sb.append(content)
                    // The pattern matches an optional scheme, then either an IPv4 address or a
                    // host ending in one of the listed suffixes, each with an optional port,
                    // followed by path-like characters.
                    val matchers =
                        UrlMatcher.findMatches("((https?|s?ftp|irc[6s]?|git|afp|telnet|smb)://)?(((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})(:[0-9]{1,5})?)|((www\\.|[a-zA-Z.\\-]+\\.)?[a-zA-Z0-9\\-]+\\.(top|com.cn|com|net|cn|cc|gov|hk)(:[0-9]{1,5})?))((/[a-zA-Z0-9./,;?'+&%\${'undefined#39;}#=~_\\-]*)|([^\\u4e00-\\u9fa5\\s0-9a-zA-Z./,;?'+&%\${'undefined#39;}#=~_\\-]*))", sb)
                    // Each match replaces the first remaining copy of its text, so two identical
                    // URLs are replaced one after the other because the first copy is already
                    // gone.
                    for (match in matchers) {
                        val url = match as String
                        // 找到url所在的位置
                        var i = sb.indexOf(url, 0, false)
                        if (i > -1) {
                            // The URL is replaced by this fixed label; the span covers exactly the
                            // label's characters.
                            val linkItem = LinkItem(url, "\u260d网页链接")
                            sb.replace(i, i + url.length, linkItem.text)
                            val linkSpan = LinkSpan(linkItem)
                            // Checks that the span stays within the builder before attaching it.
                            if (linkItem.text.length + i <= sb.length) {
                                sb.setSpan(linkSpan, i, linkItem.text.length + i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    // Setting the builder keeps the spans, so the labels stay clickable.
                    contentView.text = sb
                }

                if (commentBean!!.image.isNullOrEmpty()) {
                    hideView(binding.ivCommentImage)
                } else {
                    showView(binding.ivCommentImage)
                    // The stored image is a relative name joined to the type's base URL; for other
                    // types the view is shown but nothing is loaded here.
                    when (type) {
                        "unboxing_comment" -> {
                            binding.ivCommentImage.loadImage(
                                AppConfig.getUnboxingImgurl() + commentBean!!.image)
                        }
                        "topic_comment" -> {
                            binding.ivCommentImage.loadImage(
                                AppConfig.getTopicImgurl() + commentBean!!.image)
                        }
                        "booth_comment" -> {
                            binding.ivCommentImage.loadImage(
                                AppConfig.getBoothImgurl() + commentBean!!.image)
                        }
                    }
                }

                if (null != commentBean!!.sealDetails) {
                    binding.tvSealCount.text = "x" + commentBean!!.sealDetails!!.count
                    // An official seal gets its own icon; any other seal uses the normal icon.
                    if (null != commentBean!!.sealDetails!!.official) {
                        binding.ivIsHasSeal.setImageResource(R.mipmap.img_has_official_seal)
                    } else {
                        binding.ivIsHasSeal.setImageResource(R.mipmap.img_has_seal)
                    }
                    showView(binding.ivIsHasSeal)
                } else {
                    // With no seal details the seal icon is hidden, while tvSealCount keeps
                    // whatever text it had.
                    hideView(binding.ivIsHasSeal)
                }

                if (type == "home_activity_comment" && homeActivityId == "") {
                    // Fills homeActivityId from the comment when the route did not supply one, so
                    // replies can still include it.
                    homeActivityId = commentBean!!.homeId
                }

                viewModel.loadComments(type, id, pageParams)

                showContent()
            })
    }

    private fun handleReplyListResult(resource: Resource<List<CommentBean.CommentReplyBean>>) {
        observeResource(resource,
            onError = { error ->
                if (adapter.items.isNullOrEmpty()) {
                    // Errors replace the list with the error page only while nothing is shown;
                    // otherwise loaded replies stay and only the refresh ends as failed.
                    showError()
                }
                binding.refreshLayout.finishRefresh(false)
            },
            onLoading = {
                if (adapter.items.isNullOrEmpty()) {
                    showLoadingState()
                }
            },
            onSuccess = { newItems ->
                if (pageParams == "") {
                    // An empty cursor means a first page, so earlier replies are dropped before
                    // new ones are added.
                    adapter.clear()
                }

                if (newItems.isNotEmpty()) {
                    // The last reply's creation time becomes the cursor for onLoadMore; an empty
                    // page leaves the cursor unchanged.
                    updateTimeParams(newItems.last().createdAt)
                }

                adapter.addAll(newItems)
                binding.refreshLayout.finishRefresh(noMoreData = newItems.size < 20)
                showSuccess()
            })
    }

    /**
     * Reports reply deletion through toasts only; the server message is used when present, else a
     * generic one.
     */
    private fun handleDeleteResult(resource: Resource<ReturnIdBean>) {
        resource.handleResource({ error ->
            ToastUtils.showShort(error?.message ?: "失败，请重试!")
        }, onSuccess = {
            ToastUtils.showShort("删除成功!")
        })
    }

    /**
     * Left empty because the extras are injected into the Autowired fields.
     */
    override fun initBundle(bundle: Bundle?) {}
}
