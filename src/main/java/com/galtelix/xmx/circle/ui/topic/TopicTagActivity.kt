/*
 * Shows one topic tag: a header built from the tag's info and a paged, refreshable feed of the
 * topics under it. initView builds the three sort tabs, and initData requests the tag info and the
 * first list page. The LiveData observers in initObserver render each result as it arrives. The
 * header observer stores the loaded TagInfoBean in tagInfo, which the join, publish and
 * follower-list handlers read, so those handlers cannot act on the tag before it loads. Each list
 * page supplies the cursor and counters for the next request, refresh resets the cursor to ""
 * first, and join or leave results update tagInfo and the join button in place without reloading.
 */
package com.galtelix.xmx.circle.ui.topic

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.core.AppConfig as HostConfig
import com.galtelix.xmx.core.AppConfig as WebUrls
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.circle.databinding.CircleActivityTopicTagBinding
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.UserAvatarHelper as UserInfoHelper
import com.galtelix.xmx.common.util.SealHelper
import app.base.media.BaseListActivity
import app.tabs.style.BottomTabStrategy
import app.tabs.style.NormalTabTextStrategy
import com.galtelix.xmx.common.binder.topic.MultiVoteItemBinder as MultiVoteTopicBinder
import com.galtelix.xmx.common.binder.topic.RecTrendItemBinder as RecTrendTopicBinder
import com.galtelix.xmx.common.TopicItemBinder as TopicBinder
import com.galtelix.xmx.common.binder.topic.TreeholeItemBinder as TreeHoleTopicBinder
import com.galtelix.xmx.common.binder.topic.TrendItemBinder as TrendTopicBinder
import com.galtelix.xmx.common.binder.topic.UserNeedItemBinder as UserNeedTopicBinder
import com.galtelix.xmx.common.binder.topic.VoteItemBinder as VoteTopicBinder
import com.galtelix.xmx.util.web.WebLauncher as WebHelper
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.openPage
import com.galtelix.xmx.repository.network.parseResource
import com.galtelix.xmx.common.ext.routeTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.circle.ui.popup.TopicTagFlowUserPopup
import com.galtelix.xmx.circle.ui.popup.TopicTagHugPopup
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import com.galtelix.xmx.repository.entity.common.TopicBean

/**
 * Path the router opens this screen under; the tag name comes in through the "tag" extra.
 */
@Route(path = "/circle/activity/topic/list/tag")
class TopicTagActivity:
    BaseListActivity<CircleActivityTopicTagBinding, CircleViewModel>() {
    /**
     * Filled from the "tag" intent extra by the injector class; it stays "" when the extra is
     * absent. It is shown as the title and sent with every info and list request.
     */
    @Autowired(name = "tag")
    @JvmField
    var mTag:String = ""

    /**
     * Copy of the tag's follow flag taken when the header loads; the follow and unfollow observers
     * change tagInfo.isfollow but not this field.
     */
    var isFollowed = false
    /**
     * Built as "#content#" when the tag info arrives.
     */
    var tagTitle:String? = null
    /**
     * The tag's intro, or its content when the intro is null or empty.
     */
    var summary:String? = null
    /**
     * These three counters start at 0 and are then taken from the last item of the latest page;
     * each list request sends them with pageParams.
     */
    var commentCount = 0
    var likeCount = 0
    var voteupCount = 0
    /**
     * The labels follow the order of the tabs added in initView; sortType starts at the first
     * label and is sent with every list request.
     */
    var sortOptions = arrayOf("最新", "最热", "关注").toList()
    var sortType = sortOptions[0]
    /**
     * Null until the header info loads; the click handlers and the follow result observers read
     * and change this one instance.
     */
    var tagInfo:TagInfoBean?=null
    /**
     * Set to "" by the all button and to "agree" by the agree button, and sent as the list filter.
     */
    var voteOption = ""
    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.circle_activity_topic_tag

    /**
     * Takes the activity-scoped view model from the lazy viewModels delegate.
     */
    override fun createViewModel(): AbsViewModel = viewModels<CircleViewModel>().value

    override fun initView() {
        fitStatusBar(binding.toolbar)
        setupRefreshLayout(binding.refreshLayout)
        binding.tvTitle.text = mTag
        // Tabs are added in the same order as sortOptions.
        val latestTab = binding.tbLayout.newTab()
        latestTab.setText("最新")
        binding.tbLayout.addTab(latestTab)
        val hottestTab = binding.tbLayout.newTab()
        hottestTab.setText("最热")
        binding.tbLayout.addTab(hottestTab)
        val followTab = binding.tbLayout.newTab()
        followTab.setText("关注")
        binding.tbLayout.addTab(followTab)
        // Both tab strategies are built by reflection, which needs a public no-argument
        // constructor. Each is attached to tbLayout and configured before commit is called.
        BottomTabStrategy::class.java.newInstance().apply {
            attach(binding.tbLayout)
            setIndicatorDrawable(R.drawable.bg_tab_round)
            commit()
        }
        NormalTabTextStrategy::class.java.newInstance().apply {
            attach(binding.tbLayout)
            // Normal and selected text use the same size and colour, so only the round indicator
            // marks the selected tab.
            normalTextSize = 12f
            selectedTextSize = 12f
            normalTextColor = Color.parseColor("#222222")
            selectedTextColor = Color.parseColor("#222222")
            commit()
        }
        binding.tbLayout.addOnTabSelectedListener(TagTabSelectedListener(this))
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        // Opens only after the tag info has loaded, passing the tag id and its user.
        binding.linearFollowUser.setOnClickListener {
            val bean = tagInfo
            if (bean != null) {
                TopicTagFlowUserPopup(this, bean.id, bean.user)
                    .showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }
        }
        // Switching the filter calls autoRefresh, so the list restarts from the first page with
        // the new voteOption.
        binding.tvAll.setOnClickListener {
            voteOption = ""
            binding.tvAll.setTextColor(Color.BLACK)
            binding.tvAgree.setTextColor(Color.GRAY)
            binding.refreshLayout.autoRefresh()
        }
        binding.tvAgree.setOnClickListener {
            voteOption = "agree"
            binding.tvAll.setTextColor(Color.GRAY)
            binding.tvAgree.setTextColor(Color.BLACK)
            binding.refreshLayout.autoRefresh()
        }
        // Tags of type "flag" open a web page with from=tagList appended to its URL. Other tags
        // route to the publish screen with the content as both "tag" and "tab". Nothing happens if
        // the content is null.
        binding.tvPublish.setOnClickListener {
            val bean = tagInfo ?: return@setOnClickListener
            if (bean.type == "flag") {
                WebHelper.launch(this, WebUrls.flagUrl() + "?from=tagList")
            } else {
                val content = tagInfo?.content
                if (content != null) {
                    val bundle = Bundle()
                    bundle.putString("tag", content)
                    bundle.putString("tab", content)
                    routeTo("/circle/activity/topic/publish/dynamic", bundle)
                }
            }
        }
        binding.tvJoin.setOnClickListener {
            // Requires login, and a tag whose id is null or empty cannot be joined. The loading
            // indicator shown here is dismissed by the followTagData or unfollowTagData observer.
            // The current isfollow value decides between UnfollowTagTask and followTag.
            if (LoginHelper.checkLogin(this, true)) {
                if (tagInfo?.id.isNullOrEmpty()) {
                    ToastUtils.showShort("不支持关注此类标签哦~")
                    return@setOnClickListener
                }
                val bean = tagInfo
                if (bean != null) {
                    showLoading(null)
                    if (bean.isfollow) {
                        val id = bean.id
                        viewModel.launchTask(UnfollowTagTask(viewModel, id, null))
                    } else {
                        viewModel.followTag(id = bean.id)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        // parseResource receives an error handler, an empty handler and a success handler; only
        // success fills the header.
        viewModel.topicTagInfo.observe(this){ res ->
            res.parseResource({ showPageError() }, { showPageEmpty() }) { bean ->
                showPageContent()
                tagInfo = bean
                // Only tags of type "luck" show the luck section.
                if (bean.type == "luck") {
                    binding.linearLuck.visible()
                } else {
                    binding.linearLuck.gone()
                }
                UserInfoHelper.bindUser(binding.layoutUser, bean.user, false)
                val followUsers = bean.followUsers
                // Up to three follower avatars are filled from the front of the list. With two
                // users, avatars 1 and 2 get followUsers[0] and [1], and avatar 3 keeps its
                // previous visibility. Each URL is avatarBaseUrl plus the user's avatar path.
                if (!followUsers.isNullOrEmpty()) {
                    if (followUsers.size > 2) {
                        binding.commonAvatar3.visible()
                        binding.commonAvatar2.visible()
                        binding.commonAvatar1.visible()
                        binding.viewUser.visible()
                        binding.commonAvatar3.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[2].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                        binding.commonAvatar2.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[1].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                        binding.commonAvatar1.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[0].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                    } else if (followUsers.size > 1) {
                        binding.commonAvatar2.visibility = View.VISIBLE
                        binding.commonAvatar1.visibility = View.VISIBLE
                        binding.viewUser.visible()
                        binding.commonAvatar2.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[1].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                        binding.commonAvatar1.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[0].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                    } else if (followUsers.isNotEmpty()) {
                        binding.commonAvatar1.visibility = View.VISIBLE
                        binding.viewUser.visible()
                        binding.commonAvatar1.loadAvatar(HostConfig.avatarBaseUrl() + followUsers[0].avatar,
                            placeholder = R.mipmap.img_default_avatar)
                    }
                }
                val cover = bean.cover
                if (!cover.isNullOrEmpty()) {
                    binding.ivCover.loadImage(HostConfig.coverBaseUrl() + bean.cover)
                }
                UserInfoHelper.bindUser(binding.layoutUser, bean.user, false)
                tagTitle = "#${bean.content}#"
                summary = if (bean.intro.isNullOrEmpty()) bean.content else bean.intro
                binding.tvTopicCount.text = "${bean.topicSum}个唠嗑"
                binding.tvTagName.text = "#${bean.content}#"
                // Falls back to the content, wrapped in #, when the intro is null or empty.
                binding.tvIntro.text = if (bean.intro.isNullOrEmpty()) "#${bean.content}#" else "#${bean.intro}#"
                binding.tvJoinCount.text = "${bean.followCount}人加入"
                // This is the same joined or not-joined styling that the follow result observers
                // apply.
                if (bean.isfollow) {
                    binding.tvJoin.setBackgroundResource(R.drawable.bg_e9_round4_all)
                    binding.tvJoin.setTextColor(resources.getColor(R.color.text_color_followed))
                    binding.tvJoin.text = "已加入"
                } else {
                    binding.tvJoin.setBackgroundResource(R.drawable.bg_eb_round5_all)
                    binding.tvJoin.setTextColor(resources.getColor(R.color.white))
                    binding.tvJoin.text = "加入"
                }
                isFollowed = bean.isfollow
                //标签自带主题色时，头部与简介背景跟随主题色
                val themeBgc = bean.themeBgc
                val summaryBgc = bean.summaryBgc
                // Theme colours apply only when both are present; Color.parseColor throws
                // IllegalArgumentException on a malformed colour string.
                if (!themeBgc.isNullOrEmpty() && !summaryBgc.isNullOrEmpty()) {
                    binding.layoutHeader.setBackgroundColor(Color.parseColor(themeBgc))
                    binding.layoutTabBar.setBackgroundColor(Color.parseColor(themeBgc))
                    binding.appBarLayout.setBackgroundColor(Color.parseColor(themeBgc))
                    binding.toolbar.setBackgroundColor(Color.parseColor(themeBgc))
                    // mutate gives this view its own drawable state, so setting the colour does
                    // not change other views that share the resource.
                    val drawable = ContextCompat.getDrawable(this, R.drawable.bg_e4_round10_all)?.mutate() as GradientDrawable
                    drawable.setColor(Color.parseColor(summaryBgc))
                    binding.tvIntro.background = drawable
                }
            }
        }
        // Both refresh and load-more are finished for every result, so neither spinner is left
        // running.
        viewModel.topicTagList.observe(this){ res ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(true)
            // An error replaces the list only when nothing is shown yet; otherwise the loaded rows
            // stay.
            res.parseResource({
                if (dataList.isNullOrEmpty()) {
                    showListError()
                }
            }, {
                // On a refresh (cursor "") or with nothing loaded, an empty result shows the empty
                // state and clears the adapter.
                if (dataList.isNullOrEmpty() || pageParams == "") {
                    showListEmpty()
                    adapter.clearData()
                }
            }) { list ->
                if (pageParams == "") {
                    dataList.clear()
                }
                // Types are normalised before binding. A null type becomes "trend", and "luck"
                // with a null or empty luckApplyState becomes "not_luck", which the linker sends
                // to NotLuckTopicBinder. Any other value is left unchanged.
                for (bean in list) {
                    val type = bean.type
                    if (type != null) {
                        when (type) {
                            "hug" -> bean.type = "hug"
                            "help" -> bean.type = "help"
                            //未申请过的欢喜话题按not_luck展示
                            "luck" -> bean.type =
                                if (bean.luckApplyState == null || bean.luckApplyState == "") "not_luck" else "luck"
                            "trend" -> bean.type = "trend"
                        }
                    } else {
                        bean.type = "trend"
                    }
                }
                adapter.addData(list)
                // The next request continues after the last item: its updatedAt becomes the cursor
                // and its three counts become the counters.
                nextPage(list.last().updatedAt)
                commentCount = list.last().allCommentCount
                likeCount = list.last().likeCount
                voteupCount = list.last().voteupCount
                // Pages hold up to 20 items, so a page of 13 marks the end and stops load-more.
                binding.refreshLayout.setNoMoreData(list.size < 20)
                showListContent()
            }
        }

        viewModel.collectData.observe(this){ res ->
            res.handleResource(onError = { ToastUtils.showShort("收藏失败！") },
                onSuccess = { ToastUtils.showShort("收藏成功！") })
        }
        viewModel.cancelCollectData.observe(this){ res ->
            res.handleResource(onError = { ToastUtils.showShort("取消收藏失败！") },
                onSuccess = { ToastUtils.showShort("取消收藏成功！") })
        }
        // On success the local bean is updated without reloading: a followCount of 41 becomes 42
        // and the label shows "42人加入".
        viewModel.followTagData.observe(this){ res ->
            dismissLoading()
            res.handleResource(onError = { ToastUtils.showShort("加入失败~") }, onSuccess = {
                val bean = tagInfo
                if (bean != null) {
                    ToastUtils.showShort("加入成功~")
                    bean.isfollow = true
                    bean.followCount = bean.followCount + 1
                    binding.tvJoin.setBackgroundResource(R.drawable.bg_e9_round4_all)
                    binding.tvJoin.setTextColor(resources.getColor(R.color.text_color_followed))
                    binding.tvJoin.text = "已加入"
                    binding.tvJoinCount.text = "${bean.followCount}人加入"
                }
            })
        }
        // Mirrors the follow result: isfollow is cleared, followCount drops by one and the button
        // returns to its not-joined style.
        viewModel.unfollowTagData.observe(this){ res ->
            dismissLoading()
            res.handleResource(onError = { ToastUtils.showShort("取消关注失败~") }, onSuccess = {
                val bean = tagInfo
                if (bean != null) {
                    ToastUtils.showShort("已取消关注")
                    bean.isfollow = false
                    bean.followCount = bean.followCount - 1
                    binding.tvJoin.setBackgroundResource(R.drawable.bg_eb_round5_all)
                    binding.tvJoin.setTextColor(resources.getColor(R.color.white))
                    binding.tvJoin.text = "加入"
                    binding.tvJoinCount.text = "${bean.followCount}人加入"
                }
            })
        }
        // Only failures are reported; success needs no change here.
        viewModel.absorbLuckData.observe(this){ res ->
            res.handleResource(onError = { ToastUtils.showShort("吸取欧气失败~") }, onSuccess = { })
        }
    }

    /**
     * Reloads the header only; the list has its own retry in onListRetry.
     */
    override fun retryLoad() {
        showPageLoading()
        viewModel.loadTopicTagInfo(mTag)
    }

    /**
     * Resets the cursor to "" and asks for the first page with the current sort and filter. The
     * counters keep the values from the last page.
     */
    fun onListRetry() {
        resetPage("")
        viewModel.loadTopicTagList(mTag, pageParams, commentCount, likeCount, voteupCount, sortType, voteOption)
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView
    /**
     * Continues from the cursor and counters set by the previous page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadTopicTagList(mTag, pageParams, commentCount, likeCount, voteupCount, sortType, voteOption)
    }

    /**
     * Resetting the cursor to "" makes the list observer clear the old rows when the page arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetPage("")
        viewModel.loadTopicTagList(mTag, pageParams, commentCount, likeCount, voteupCount, sortType, voteOption)
    }

    override fun getRefreshLayout(): SmartRefreshLayout  = binding.refreshLayout
    override fun setupRecyclerView() {
        // One listener instance is shared by the generic, trend, help, user-need and
        // recommended-trend binders.
        val topicListener = object  : TopicBinder.Listener{
            override fun onCollect(id: String, position: Int) {
                viewModel.collect("topic", id, position)
            }
            override fun onCancelCollect(id: String, position: Int) {
                viewModel.cancelCollect("topic", id, position)
            }

            override fun onSeal(item: TopicBean, position: Int) {
                 // After the popup confirms, the item's seal state is updated and the row is
                 // rebound with the item as the payload.
                 SealPopup(this@TopicTagActivity, item) {
                     item.sealDetails?.let {
                         SealHelper.updateSealState(it, 1, true)
                     }
                     adapter.notifyItemChanged(position, item)
                 }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }

        }
        val voteListener = object  : NotLuckTopicBinder.Listener {
            override fun onVote(id: String) {
                // A vote is sent with empty content through a task launched by the view model.
                val params = JSONObject()
                params["content"] = ""
                viewModel.launchTask(VoteTask(id, params, viewModel, null))
            }

            override fun onUserClick(userId: String) {
                val bundle = Bundle()
                bundle.putString("id", userId)
                openPage("/mine/activity/user", bundle)
            }

        }
        val hugListener = object  : HugTopicBinder.Listener {
            override fun onHug(mItemLocation: IntArray, item: TopicBean) {
                showHugPopup(mItemLocation, item)
            }
        }
        val treeHoleListener = object  : TreeHoleTopicBinder.Listener{

            override fun onCollect(id: String, position: Int) {
                viewModel.collect("topic", id, position)
            }

            override fun onCancelCollect(id: String, position: Int) {
                viewModel.cancelCollect("topic", id, position)
            }

            override fun onLike(id: String, position: Int) {
                viewModel.likeItem("treehole", id, position)
            }

            override fun onUnlike(id: String, position: Int) {
                viewModel.unlikeContent("treehole", id, position)
            }
        }
        // One item class maps to many binders, and the linker picks one from item.type. A "vote"
        // item with 3 or more options uses MultiVoteTopicBinder, while 2 options use
        // VoteTopicBinder. A null or unknown type falls back to TopicBinder.
        adapter.register(TopicBean::class.java)
            .to(TopicBinder(topicListener),
                TrendTopicBinder(topicListener),
                HugTopicBinder(hugListener),
                HelpTopicBinder(topicListener),
                NotLuckTopicBinder(voteListener),
                LuckTopicBinder(voteListener),
                UserNeedTopicBinder(
                topicListener,
                true),
                TreeHoleTopicBinder(treeHoleListener),
                VoteTopicBinder(),
                MultiVoteTopicBinder(),
                RecTrendTopicBinder(topicListener))
            .withKotlinClassLinker { _, item ->
            when (item.type ?: "") {
                "hug" -> HugTopicBinder::class
                "help" -> HelpTopicBinder::class
                "luck" -> LuckTopicBinder::class
                "vote" -> if (item.voteObj != null && item.voteObj!!.options.size > 2) MultiVoteTopicBinder::class else VoteTopicBinder::class
                "trend" -> TrendTopicBinder::class
                "user_need" -> UserNeedTopicBinder::class
                "rec_trend" -> RecTrendTopicBinder::class
                "treehole" -> TreeHoleTopicBinder::class
                "not_luck" -> NotLuckTopicBinder::class
                else -> TopicBinder::class
            } }
    }

    /**
     * The item's location goes to both the popup and its HugPopupCallback.
     */
    private fun showHugPopup(itemLocation: IntArray, bean: TopicBean) {
        TopicTagHugPopup(this@TopicTagActivity, itemLocation, bean, HugPopupCallback(this, itemLocation)).showPopup() }

    /**
     * First load: header info and the first list page are requested together with the initial
     * cursor and zero counters.
     */
    override fun initData() {
        viewModel.loadTopicTagInfo(mTag)
        viewModel.loadTopicTagList(mTag, pageParams, commentCount, likeCount, voteupCount, sortType, voteOption)
    }

}
