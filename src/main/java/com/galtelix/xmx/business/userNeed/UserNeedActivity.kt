/*
 * Shows one user-need topic, identified by the routed id, with its awarded comments in their own
 * list above a paged list of ordinary comments. loadData resets the page cursor and issues three
 * view-model requests, and the observers set up in initObserver pass each Resource result to the
 * handle* extension functions, which fill the header views, awardAdapter and the inherited
 * commentAdapter. The loaded topic is kept in the topic field, and the seal, share, vote and
 * comment handlers read it and refuse to act while it is still null. Vote and unvote results
 * change topic and the header in place instead of reloading. Both adapters share one
 * CommentItemBinder, so comment actions first find out which adapter holds the item.
 */
package com.galtelix.xmx.business.userNeed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.main.core.business.userneed.CancelVoteUpTask
import app.main.core.business.userneed.CommentCancelVoteUpTask
import app.main.core.business.userneed.CommentVoteUpTask
import app.main.core.business.userneed.ReplyCommentCallback
import app.main.core.business.userneed.VoteUpTask
import com.galtelix.xmx.common.CommentItemBinder
import com.galtelix.xmx.business.userNeed.databinding.UserNeedActivityDetailBinding
import app.main.core.common.adapter.MultiItemAdapter
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.util.UserAvatarHelper
import app.base.media.BaseListActivity
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.finishRefreshState
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hideView
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.showView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.common.popup.TopicAwardInfoPopup
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.common.provider.MoreActionService
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.event.XmxCommentPopupImageEvent
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent
import com.galtelix.xmx.repository.network.Resource

@Route(path = "/user/need/activity/detail")
class UserNeedActivity : BaseListActivity<UserNeedActivityDetailBinding, UserNeedViewModel>() {

    /**
     * Null until handleDetailResult succeeds; onVoteSuccess and onUnvoteSuccess then change its
     * voteup fields in place.
     */
    var topic: TopicBean? = null

    /**
     * Filled by the router's Autowired injection from the extra named id; every request, popup and
     * reload in this class passes it as the topic id.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String = ""

    /**
     * Looked up by router path and nullable, so each call made through ?. does nothing when the
     * service is absent.
     */
    @Autowired(name = "/circle/service/common/seal")
    @JvmField
    var mCommonSealService: CommonSealService? = null

    @Autowired(name = "/circle/service/user/need/more")
    @JvmField
    var mMoreActionService: MoreActionService? = null

    /**
     * Holds the awarded comments shown in rvAwardComments; setNewData replaces its content on each
     * load, so it is never paged.
     */
    val awardAdapter = MultiItemAdapter()

    override fun getLayoutId(): Int = R.layout.user_need_activity_detail

    override fun createViewModel(): UserNeedViewModel {
        // The viewModels delegate yields an activity-scoped instance, and .value resolves it here.
        return viewModels<UserNeedViewModel>().value
    }

    /**
     * Shows the loading state first, then repeats the same full reload used for the first load and
     * for pull-to-refresh.
     */
    override fun retryLoad() {
        showLoading()
        loadData()
    }

    override fun initRequest() = loadData()

    override fun initListener(){
        with(binding){
            // Does nothing until the topic has loaded.
            ivMore.setOnClickListener{
                topic?.let {
                    mMoreActionService?.showTopicActions(this@UserNeedActivity, it)
                }
            }
            tvAwards.setOnClickListener {
                // Passes the routed id rather than topic, so the popup can open before the details
                // arrive.
                TopicAwardInfoPopup(this@UserNeedActivity,id,true).showPopup()
            }
            ivBack.setOnClickListener {
                finish()
            }
            llSeal.setOnClickListener {
                if (topic == null){
                    ToastUtils.showShort("未获取到信息！")
                    return@setOnClickListener
                }
                // The callback only switches the button to its sealed look: the same background,
                // text and color that handleDetailResult uses for a sealed topic.
                mCommonSealService?.shareTopic(topic!!){
                    llSeal.setBackgroundResource(R.drawable.user_need_bg_btn_voteuped)
                    tvSeal.text = "已盖章"
                    tvSeal.setTextColor(Color.parseColor("#777777"))
                }

            }
            ivShare.setOnClickListener {
                if (topic == null){
                    ToastUtils.showShort("未获取到分享的信息！")
                    return@setOnClickListener
                }
                // The share text uses the topic content, and the link ends with the topic id.
                ShareHelper.share(
                    topic!!.content,
                    "https://share.example/topic/" + topic!!.id,
                    "我在示例APP发布了一条\"我想要\"，看看是你想要的么…",
                    AppConfig.shareLogoUrl()
                )
            }
            llComment.setOnClickListener {
                onCommentClick()
            }

            llVote.setOnClickListener {
                // Login is checked here with the activity and false, and each branch checks it
                // again with the application context and true, showing a toast when that second
                // check fails.
                if(LoginHelper.checkLogin(this@UserNeedActivity, false)){
                    topic?.let {
                        val model = viewModel
                        val topicId = it.id
                        // isVoteup chooses between the cancel and vote tasks, each given the topic
                        // id and -1; the deleteResult and rewardResult observers then update the
                        // header.
                        if (it.isVoteup) {
                            if (!LoginHelper.checkLogin(AppContextHolder.instance().getAppContext(), true)) {
                                ToastUtils.showShort("请您先登录~")
                            } else {
                                model.launchRequest(CancelVoteUpTask(topicId, -1, model, null))
                            }
                        } else {
                            if (!LoginHelper.checkLogin(AppContextHolder.instance().getAppContext(), true)) {
                                ToastUtils.showShort("请您先登录~")
                            } else {
                                model.launchRequest(VoteUpTask(topicId, -1, model, null))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initObserver() {
        // Any UpdateRefreshEvent whose type is "topic" starts the refresh layout's refresh, which
        // reloads the page.
        LiveEventBus.get(UpdateRefreshEvent::class.java).observe(this) { event ->
            if (event.type == "topic") {
                binding.refreshLayout.autoRefresh()
            }
        }
        with(viewModel){
            collectResult.observe(this@UserNeedActivity){ res ->
                res.handleCancelCollectResult()
            }
            submitResult.observe(this@UserNeedActivity){ res ->
                res.handleCollectResult()
            }

            // The emitted value is ignored, so any emission is treated as a successful unvote;
            // rewardResult below works the same way for votes.
            deleteResult.observe(this@UserNeedActivity) {
                onUnvoteSuccess()
            }

            rewardResult.observe(this@UserNeedActivity) {
                onVoteSuccess()
            }
            detailResult.observe(this@UserNeedActivity) { res ->
                res.handleDetailResult()
            }
            // comments feeds the award section and myComments feeds the paged list; loadData
            // requests both with the same id and an empty cursor.
            comments.observe(this@UserNeedActivity){ res->
               res.handleAwardCommentsResult()
            }
            myComments.observe(this@UserNeedActivity){ res ->
                res.handleCommentsResult()
            }
        }
    }

    override fun setupRecyclerView() {
        // One binder serves both adapters, so the position it reports is relative to whichever
        // adapter shows the item; the callbacks find that adapter by identity (===) before
        // removing or refreshing a row.
        val commentLister = CommentItemBinder(object : CommentItemBinder.OnCommentActionListener{
            override fun onMoreClick(item: CommentBean, position: Int) {
                DefaultBottomPopup.newCommentPopup(
                    this@UserNeedActivity,
                    "user_need_comment",
                    item,
                    {
                        // Stored in mCommentPopup so that photos picked in onActivityResult reach
                        // this reply popup.
                        mCommentPopup = XmxCommentPopup(this@UserNeedActivity, "user_need_comment",
                            this@UserNeedActivity.id, item, ReplyCommentCallback(this@UserNeedActivity))
                        mCommentPopup.showPopup()
                    },
                    {
                        // Removes the row from the adapter that holds this exact instance, falling
                        // back to commentAdapter.
                        if (awardAdapter.items?.any { it === item } == true) awardAdapter.removeAt(position)
                        else commentAdapter.removeAt(position)
                    }
                ).showPopup()
            }

            override fun onVoteUp(id: String) {
                val model = viewModel
                // Same login check and toast as the topic vote; the task receives only the comment
                // id.
                if (!LoginHelper.checkLogin(AppContextHolder.instance().getAppContext(), true)) {
                    ToastUtils.showShort("请您先登录~")
                } else {
                    model.launchRequest(CommentVoteUpTask(id, model, null))
                }
            }

            override fun onCancelVoteUp(id: String) {
                val model = viewModel
                if (!LoginHelper.checkLogin(AppContextHolder.instance().getAppContext(), true)) {
                    ToastUtils.showShort("请您先登录~")
                } else {
                    model.launchRequest(CommentCancelVoteUpTask(id, model, null))
                }
            }

            override fun onSealClick(item: CommentBean, position: Int) {
                mCommonSealService?.replyComment("user_need_comment", item) {
                    // Increments the seal count and marks it sealed on the local item, then
                    // refreshes only that row with the item as payload.
                    item.sealDetails?.apply {
                        count++
                    }
                    item.sealDetails?.isSealed = true
                    if (awardAdapter.items?.any { it === item } == true) awardAdapter.notifyItemChanged(position, item)
                    else commentAdapter.notifyItemChanged(position, item)
                }

            }

        })
        // Registering the same binder for CommentBean in both adapters gives both lists identical
        // rows and actions.
        commentAdapter.register(CommentBean::class.java, commentLister)
        awardAdapter.register(CommentBean::class.java, commentLister)
    }

    fun refreshPage() {
        // Public entry point that runs the same path as pull-to-refresh.
        onRefresh(binding.refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes false and the current cursor, which updatePageParams advances to the createdAt of
        // the last comment received.
        viewModel.loadCommentsById(id,false, pageParams)
    }

    fun showEmpty() {
        // The empty state is shown both when no comments exist and when the network is
        // unavailable.
        loadService?.showCallback(EmptyCallback::class.java)
    }

    override fun showNoNetwork() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    override fun initView() {
        with(binding){
            // The loading, empty and error states cover the refresh layout, not the whole screen.
            registerLoadSir(refreshLayout)
            setupRecyclerView(recyclerView)
            // The award list gets its own adapter, while setupRecyclerView wires recyclerView to
            // commentAdapter.
            initRecyclerView(rvAwardComments, awardAdapter)
        }
    }

    fun loadData() {
        // Clearing the cursor first makes handleCommentsResult treat the next response as page one
        // and clear the old rows.
        pageParams = ""
        viewModel.loadRewardRecordsForUser("user_need",id)
        // The two comment requests differ only in the boolean; their results arrive through
        // comments and myComments.
        viewModel.loadCommentsById(id,true,pageParams)
        viewModel.loadCommentsById(id,false,pageParams)
    }

    /*****************************发布comment**************************************/
    lateinit var mCommentPopup: XmxCommentPopup

    /**
     * A new popup is built on each click, so mCommentPopup always points to the most recently
     * opened one.
     */
    private fun onCommentClick(){
        if (topic == null) {
            ToastUtils.showShort("没有相关信息！")
            return
        }
        // A posted comment is inserted at index 0 of the paged list, followed by tempScrollTop.
        mCommentPopup = XmxCommentPopup(this@UserNeedActivity, "user_need", this@UserNeedActivity.id) { content ->
            commentAdapter.addData(0,content)
            tempScrollTop()
        }
        mCommentPopup.showPopup()
    }

    /***************************picture select start********************************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and an empty or null selection returns early in both
        // branches.
        if (resultCode == Activity.RESULT_OK) {
            val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            // Request code 17 hands the photos to the current popup; if none was ever opened, the
            // lateinit access throws inside the try and the catch shows the error toast.
            if (requestCode == 17) {
                try {
                    if (result.isNullOrEmpty()) return
                    mCommentPopup.setPhotos(result)
                } catch (e: Exception) {
                    ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                }
            } else if (requestCode == 18) {
                // Request code 18 posts the photos on the event bus instead, for whichever
                // listener observes XmxCommentPopupImageEvent.
                if (result.isNullOrEmpty()) return
                LiveEventBus.get(XmxCommentPopupImageEvent::class.java)
                    .post(XmxCommentPopupImageEvent(photos = result))
            }
        }
    }
    /**************************picture select end*********************************/

    /******************************handleUI********************************************/

    private fun Resource<ReturnIdBean>.handleCollectResult(){
        // Only error and success show a toast; an empty result does nothing.
        handleResource(
            error = {
                ToastUtils.showShort("收藏失败")
            },
            noEmpty = {

            },
            success = {
                ToastUtils.showShort("已收藏")
            }
        )
    }
    private fun Resource<ReturnIdBean>.handleCancelCollectResult(){
        handleResource(
            error = {
                ToastUtils.showShort("取消收藏失败")
            },
            noEmpty = {

            },
            success = {
                ToastUtils.showShort("已取消收藏")
            }
        )
    }
    private fun onVoteSuccess(){
        // The count is changed locally, not reloaded: 0 becomes 1 and shows "1人想要", while any
        // count of 0 or less shows "我也想要".
        binding.ivHeart.setImageResource(R.mipmap.img_user_need_heart_active)
        topic?.isVoteup = true
        topic?.run {
            voteupCount += 1
            binding.tvVoteCount.text = if (voteupCount > 0) "$voteupCount" + "人想要" else "我也想要"
        }
    }

    private fun onUnvoteSuccess(){
        binding.ivHeart.setImageResource(R.mipmap.img_user_need_heart_inactive)
        topic?.isVoteup = false
        topic?.run {
            // Unvoting from 1 leaves 0, so the label falls back to "我也想要"; values below 0 show the
            // same fallback.
            voteupCount -= 1
            binding.tvVoteCount.text = if (voteupCount > 0) "$voteupCount" + "人想要" else "我也想要"
        }
    }

    //需求详情
    private fun Resource<TopicBean>.handleDetailResult(){
        // A failed request and an empty result both show the error state.
        handleResource(
            error = {
                showError()
            },
            noEmpty = {
                showError()
            },
            success = {
                topic = it
                topic!!.tag = "问网友就对了"
                with(binding){
                    tvContent.text = it.content
                    tvUsername.text = it.user?.username.toString()
                    tvTime.setTimeText(it.createdAt)
                    UserAvatarHelper.load(ivAvatar,it.user,false)

                    // A fresh adapter is set on every successful load, then given the topic's
                    // images.
                    nineGridImages.setAdapter(
                        NineGridImageAdapter(
                            AppConfig.imageBaseUrl()
                        ),
                    )

                    nineGridImages.setImagesData(topic?.images)
                    tvVoteCount.text = if (it.voteupCount > 0) "${it.voteupCount}" + "人想要" else "我也想要"
                    if(it.isVoteup)ivHeart.setImageResource(R.mipmap.img_user_need_heart_active)
                    else ivHeart.setImageResource(R.mipmap.img_user_need_heart_inactive)

                    // Only a present sealDetails with isSealed true shows the sealed look; a
                    // missing sealDetails is treated as not sealed.
                    if (topic!!.sealDetails != null){
                        if (topic!!.sealDetails!!.isSealed) {
                            llSeal.setBackgroundResource(R.drawable.user_need_bg_btn_voteuped)
                            tvSeal.text = "已盖章"
                            tvSeal.setTextColor(Color.parseColor("#777777"))
                        } else {
                            tvSeal.text = "盖章"
                            llSeal.setBackgroundResource(R.drawable.user_need_bg_btn_voteup)
                            tvSeal.setTextColor(Color.parseColor("#CD6C6C"))
                        }
                    } else {
                        tvSeal.text = "盖章"
                        llSeal.setBackgroundResource(R.drawable.user_need_bg_btn_voteup)
                        tvSeal.setTextColor(Color.parseColor("#CD6C6C"))
                    }
                    //官方奖励背景
                    val officeRewardAwards = it.officeRewardAwards
                    // A null or empty award list hides tvAwards and uses the plain background; in
                    // both branches the padding is set after the background, because setting a
                    // background can replace the view's padding.
                    if (officeRewardAwards == null || officeRewardAwards.isEmpty()){
                        llAward.setBackgroundResource(R.drawable.white_shape_radius)
                        llAward.setPadding(10.dp(),10.dp(),10.dp(),10.dp())
                        tvAwards.hideView()
                    } else {
                        llAward.setBackgroundResource(R.mipmap.img_user_need_official_bg)
                        llAward.setPadding(10.dp(),10.dp(),10.dp(),10.dp())
                        tvAwards.showView()
                    }
                    // With a count of 0 the label is left as it was.
                    if (it.commentCount > 0){
                        tvCommentCount.text = "全部" + it.commentCount + "条推荐>>"
                    }
                }
                showContent()
            }
        )
    }

    //评论列表
    private fun Resource<List<CommentBean>>.handleCommentsResult(){
        // Failure and empty results show the empty state only when no rows are shown yet, so a
        // failed later page keeps the existing rows.
        handleResource(
            error = {
                val empty = commentAdapter.items.isNullOrEmpty()
                if (empty) showEmpty()
                binding.refreshLayout.finishRefreshState(success = false)
            },
            noEmpty = {
                val isEmpty = commentAdapter.items.isNullOrEmpty()
                if (isEmpty) showEmpty()
                binding.refreshLayout.finishRefreshState(noMoreData = true)
            },
            success = { res ->
                if (pageParams == ""){
                    // An empty cursor marks page one, so earlier rows are dropped; then the cursor
                    // moves to the last createdAt, and fewer than 20 rows ends paging (20 rows
                    // keeps load-more on, 7 ends it).
                    commentAdapter.clearData()
                }
                if (res.isNotEmpty()) updatePageParams(res.last().createdAt)
                commentAdapter.addData(res)
                binding.refreshLayout.finishRefreshState(noMoreData = (res.size < 20))
                tempScrollTop()
            }
        )
    }

    //推荐列表
    private fun Resource<List<CommentBean>>.handleAwardCommentsResult(){
        // The award section is hidden on error or when there are no awarded comments, and
        // otherwise shows the whole list.
        handleResource(
            error = {
                binding.llAwardComment.hideView()
            },
            noEmpty = {
                binding.llAwardComment.hideView()
            },
            success = {
                binding.llAwardComment.showView()
                awardAdapter.setNewData(it)
            }
        )
    }

    /**
     * Left empty because the id arrives through Autowired rather than from the bundle.
     */
    override fun initBundle(bundle: Bundle?) {

    }
}
