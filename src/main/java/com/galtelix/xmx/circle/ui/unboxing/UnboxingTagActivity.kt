/*
 * Shows one tag's page: a header with the tag's details, follow and share buttons, and a paged
 * list of posts for that tag, ordered by the sort picked in three tabs. The route argument "tag"
 * fills mTag. initView closes the page when it is empty, and initData then requests the tag info
 * and the first list page. Paging uses two cursors: the base class's pageParams, which holds a
 * time, and mLastLikeCount. Refresh and tab changes reset both before asking again, and the list
 * observer advances both from the last item it receives. Follow, wish, collect and seal results
 * arrive through view-model LiveData watched in initObserver, which changes mTagInfo or the
 * affected adapter item in place and redraws it.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleListResult
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.toPx
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingTagBinding
import com.galtelix.xmx.circle.ui.unboxing.ExemptBillItemDelegate as ExemptBillItemBinder
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.common.UnboxingItemBinder
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.deletePost
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.followAuthor
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.removeDeleted
import com.galtelix.xmx.common.base.popup.XmxReportPopup
import com.galtelix.xmx.util.web.WebLauncher as JumpHelper
import app.tabs.style.DrawableIndicator
import com.galtelix.xmx.circle.ui.unboxing.ScaleTabText
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.common.util.UserAvatarHelper as UserViewHelper
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.loadImageWithSize
import com.galtelix.xmx.common.ext.loadRoundImage
import com.galtelix.xmx.circle.ui.topic.UnfollowTagTask
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

@Route(path = "/circle/activity/unboxing/list/tag")
class UnboxingTagActivity : BaseListActivity<CircleActivityUnboxingTagBinding, CircleViewModel>() {
    /**
     * Null until bindTagInfo runs on a successful tag-info reply; until then share and follow
     * clicks do nothing and publish opens the editor with no tag.
     */
    var mTagInfo: TagInfoBean? = null
    /**
     * This is the second cursor sent with pageParams. It is refreshed from the last item of each
     * loaded page.
     */
    var mLastLikeCount = 0

    /**
     * Empty by default; initView treats an empty value as a missing tag and closes the activity.
     */
    @Autowired(name = "tag")
    @JvmField
    var mTag: String = ""
    /**
     * Sent as the sort argument of every list request; it starts as the first label, matching the
     * first tab added in initView.
     */
    var mSort = "最新"
    /**
     * Indexed by tab position in onTabSelected, so its order must match the order in which
     * initView adds the tabs.
     */
    var mSortTypes: List<String> = listOf("最新", "最热", "关注")

    override fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        // The share link is shareTagUrl with the tag's content appended, so a tag with content
        // "abc" shares shareTagUrl + "abc".
        mBinding.ivShare.setOnClickListener {
            val bean = mTagInfo
            if (bean != null) {
                ShareHelper.share(
                    bean.content,
                    AppConfig.shareTagUrl + bean.content,
                    bean.intro,
                    AppConfig.shareLogo
                )
            }
        }
        // Login is checked first. The loading dialog shown here is dismissed by the
        // unfollowTagData or followTagData observer, whichever request was made, and bean.isfollow
        // decides which one.
        mBinding.tvFollow.setOnClickListener {
            if (LoginHelper.checkLogin(this, true)) {
                val bean = mTagInfo
                if (bean != null) {
                    showLoading(null)
                    if (bean.isfollow) {
                        mViewModel.launchTask(UnfollowTagTask(mViewModel, bean.id, null))
                    } else {
                        mViewModel.followTag(bean.id)
                    }
                }
            }
        }
        // When the tag's content is known it is passed to the editor under the key "tag";
        // otherwise the editor opens with no arguments.
        mBinding.btnPublish.setOnClickListener {
            if (mTagInfo != null && !mTagInfo?.content.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("tag", mTagInfo?.content.toString())
                navigate("/circle/activity/unboxing/publish/editor", bundle)
            } else {
                navigate("/circle/activity/unboxing/publish/editor")
            }
        }
    }

    /**
     * The status bar and refresh layout are set up before the empty-tag check, so they are
     * configured even when the page closes at once.
     */
    override fun initView() {
        fitStatusBar(mBinding.toolbar)
        setupRefreshLayout(mBinding.refreshLayout)
        // With no tag there is nothing to load, so a toast is shown, the activity finishes, and
        // the return skips the tab setup below.
        if (mTag == "") {
            ToastUtils.showShort("没有标签！")
            finish()
            return
        }
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration(10.toPx()))
        mBinding.tvTitle.text = if (mTag.isNotEmpty()) mTag else ""
        // Three tabs are added in the same order as mSortTypes, so tab position 0, 1 or 2 selects
        // the label at that index.
        val latestTab = mBinding.tbLayout.newTab()
        latestTab.setText("最新")
        mBinding.tbLayout.addTab(latestTab)
        val hottestTab = mBinding.tbLayout.newTab()
        hottestTab.setText("最热")
        mBinding.tbLayout.addTab(hottestTab)
        val followTab = mBinding.tbLayout.newTab()
        followTab.setText("关注")
        mBinding.tbLayout.addTab(followTab)
        // The indicator and tab-text helpers are created through newInstance, which needs a public
        // no-argument constructor, and each is bound to the tab layout before bind() applies its
        // settings.
        val indicator = DrawableIndicator::class.java.newInstance()
        indicator.bindTabLayout(mBinding.tbLayout)
        indicator.setIndicatorDrawable(R.drawable.bg_tab_round)
        indicator.bind()
        val tabText = ScaleTabText::class.java.newInstance()
        tabText.bindTabLayout(mBinding.tbLayout)
        // Normal and selected sizes and colours are equal, so the tab text does not change on
        // selection; the selected tab is marked by the indicator drawable.
        tabText.normalTextSize = 12f
        tabText.selectedTextSize = 12f
        tabText.normalTextColor = Color.parseColor("#222222")
        tabText.selectedTextColor = Color.parseColor("#222222")
        tabText.bind()
        // Only a new selection reloads the list; unselect and reselect do nothing.
        mBinding.tbLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, the first sort.
                mSort = mSortTypes[tab?.position ?: 0]
                // Clearing the time cursor makes the list observer treat the reply as a first page
                // and drop the old items. mLastLikeCount is cleared as well.
                resetPage("")
                mLastLikeCount = 0
                // For example, selecting position 1 sets mSort to the second label and requests
                // the first page with an empty time cursor and a like count of 0.
                mViewModel.getTagUnboxingList(mTag, pageParams, sort = mSort, likeCount = mLastLikeCount)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.circle_activity_unboxing_tag

    override fun initBundle(bundle: Bundle?) {
    }

    /**
     * The view model comes from the activity-scoped viewModels delegate, so it lives as long as
     * this activity.
     */
    override fun createViewModel(): AbsViewModel = viewModels<CircleViewModel>().value

    /**
     * The header info and the first list page are requested together; their replies arrive through
     * separate observers in initObserver.
     */
    override fun initData() {
        mViewModel.loadUnboxingTagInfo(mTag)
        mViewModel.getTagUnboxingList(mTag, pageParams, sort = mSort, likeCount = mLastLikeCount)
    }

    /**
     * Works like a tab change but also reloads the header info, so follow and view counts are
     * refreshed too.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetPage("")
        mLastLikeCount = 0
        mViewModel.loadUnboxingTagInfo(mTag)
        mViewModel.getTagUnboxingList(mTag, pageParams, sort = mSort, likeCount = mLastLikeCount)
    }

    /**
     * Uses the cursors that the list observer took from the previous page's last item, so each
     * request continues after it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.getTagUnboxingList(mTag, pageParams, sort = mSort, likeCount = mLastLikeCount)
    }

    /**
     * Sends the same request as onLoadMore, using the current cursors and sort.
     */
    fun loadListData() {
        mViewModel.getTagUnboxingList(mTag, pageParams, sort = mSort, likeCount = mLastLikeCount)
    }

    override fun getRecyclerView(): RecyclerView = mBinding.recyclerView

    override fun getRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout

    override fun initObserver() {
        // A failed tag-info load replaces the whole page with the error state; a success fills the
        // header through bindTagInfo.
        mViewModel.unboxingTagInfo.observe(this) { res ->
            res.handleResult(onError = { showPageError() }, onSuccess = { bean -> bindTagInfo(bean) })
        }
        mViewModel.unboxingListData.observe(this) { res ->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)
            // The error and loading lambdas act only while the list has no items, so a failed or
            // pending load-more leaves the posts already shown in place.
            res.handleListResult(
                { if (items.isNullOrEmpty()) showListError() },
                { if (items.isNullOrEmpty()) showLoading() }
            ) { list ->
                // an empty cursor means the first page, so the old items are dropped
                if (pageParams == "") {
                    items.clear()
                }
                adapter.addData(list)
                // Both cursors come from the last item of the page: its createdAt becomes the next
                // time cursor and its likeCount the second cursor. For example, a page ending with
                // an item that has 5 likes sends likeCount = 5 on the next request.
                updateTimeParams(list.last().createdAt)
                mLastLikeCount = list.last().likeCount
                // A page of fewer than 20 items is taken as the last one. For example, 13 items
                // turns off load-more, and a full page of 20 keeps it on.
                mBinding.refreshLayout.setNoMoreData(list.size < 20)
                showListContent()
            }
        }
        // The loading dialog is dismissed on both outcomes. On success the tag is marked
        // unfollowed, followCount drops by one, and the button gets the same not-followed style
        // that bindTagInfo uses.
        mViewModel.unfollowTagData.observe(this) { res ->
            dismissLoading()
            res.handleResult(onError = { ToastUtils.showShort("取消关注失败~") }, onSuccess = {
                if (mTagInfo != null) {
                    ToastUtils.showShort("取消关注成功~")
                    mTagInfo!!.isfollow = false
                    mTagInfo?.followCount = mTagInfo?.followCount!! - 1
                    mBinding.tvFollow.setBackgroundResource(R.drawable.bg_eb_round5_all)
                    mBinding.tvFollow.setTextColor(resources.getColor(R.color.white))
                    mBinding.tvFollow.text = "关注话题"
                    mBinding.tvFollowCount.text = "${mTagInfo?.followCount}人关注"
                }
            })
        }
        // The emitted value is not examined here; each emission marks the tag followed, adds one
        // to followCount and applies the followed style used in bindTagInfo.
        mViewModel.followTagData.observe(this) {
            dismissLoading()
            if (mTagInfo != null) {
                ToastUtils.showShort("关注成功~")
                mTagInfo?.isfollow = true
                mTagInfo?.followCount = mTagInfo?.followCount!! + 1
                mBinding.tvFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
                mBinding.tvFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                mBinding.tvFollow.text = "已关注"
                mBinding.tvFollowCount.text = "${mTagInfo?.followCount}人关注"
            }
        }
        // Collect and cancel-collect results only show a toast; no list item is changed here.
        mViewModel.collectData.observe(this) { res ->
            res.handleResult(
                onError = { ToastUtils.showShort("收藏失败~") },
                onSuccess = { ToastUtils.showShort("收藏成功~") }
            )
        }
        mViewModel.cancelCollectData.observe(this) { res ->
            res.handleResult(
                onError = { ToastUtils.showShort("取消收藏失败") },
                onSuccess = { ToastUtils.showShort("已取消收藏") }
            )
        }
        mViewModel.topicLikeResult.observe(this) { removeDeleted(adapter, it) }
        // bean.position is the row index passed to mViewModel.wish, and a value of -1 skips the
        // row update. A row that is not an UnboxingBean or has no wishDetails is left as it is;
        // otherwise the flag is set, the count goes up by one, and the row is redrawn with the
        // item as payload.
        mViewModel.wishData.observe(this) { res ->
            res.handleResult(onError = { ToastUtils.showShort("想团失败") }, onSuccess = { bean ->
                if (bean.position != -1) {
                    val item = adapter.items[bean.position] as? UnboxingBean
                    val wishDetails = item?.wishDetails
                    if (wishDetails != null) {
                        wishDetails.isWish = true
                        wishDetails.wishCount = wishDetails.wishCount + 1
                        adapter.notifyItemChanged(bean.position, item)
                    }
                }
            })
        }
        // Mirrors the wish observer: the flag is cleared and wishCount drops by one, so a row with
        // 3 wishes shows 2.
        mViewModel.cancelWishData.observe(this) { res ->
            res.handleResult(onError = { ToastUtils.showShort("想团失败") }, onSuccess = { bean ->
                if (bean.position != -1) {
                    val item = adapter.items[bean.position] as? UnboxingBean
                    val wishDetails = item?.wishDetails
                    if (wishDetails != null) {
                        wishDetails.isWish = false
                        wishDetails.wishCount = wishDetails.wishCount - 1
                        adapter.notifyItemChanged(bean.position, item)
                    }
                }
            })
        }
    }

    /**
     * Stores the bean for later share, follow and publish clicks, then fills the header and
     * switches the page to its content view.
     */
    private fun bindTagInfo(bean: TagInfoBean) {
        mTagInfo = bean
        mBinding.btnPublish.visibility = View.VISIBLE
        mBinding.ivShare.visibility = View.VISIBLE
        mBinding.tvAvatar.loadRoundImage(AppConfig.imageHost + bean.cover, 5.toPx())
        UserViewHelper.bindUser(mBinding.userLayout, bean.user, false)
        if (bean.intro.isNullOrEmpty()) {
            mBinding.tvIntro.gone()
        } else {
            mBinding.tvIntro.visible()
            mBinding.tvIntro.text = bean.intro.toString()
        }
        // Uses the tag's own content as the initiator when the user's username is null or empty.
        mBinding.tvInitiator.text = "发起人：" +
                if (bean.user?.username.isNullOrEmpty()) bean.content else bean.user?.username
        mBinding.tvUnboxingSum.text = "${bean.unboxingSum}个晒单"
        mBinding.tvViewCount.text = "${bean.viewCount}人阅读"
        mBinding.tvFollowCount.text = "${bean.followCount}人关注"
        mBinding.tvTagName.text = "#${bean.content}#"
        if (bean.isfollow) {
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
            mBinding.tvFollow.setTextColor(resources.getColor(R.color.text_color_followed))
            mBinding.tvFollow.text = "已关注"
        } else {
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_eb_round5_all)
            mBinding.tvFollow.setTextColor(resources.getColor(R.color.white))
            mBinding.tvFollow.text = "关注话题"
        }
        // backgroundImage is preferred and cover is used when it is empty; with neither, the
        // background view is hidden. Both paths are appended to AppConfig.imageHost.
        if (bean.backgroundImage != null && bean.backgroundImage != "") {
            mBinding.tagImageBG.visibility = View.VISIBLE
            mBinding.tagImageBG.loadImage(AppConfig.imageHost + bean.backgroundImage, R.mipmap.img_default_pic)
        } else if (bean.cover != null && bean.cover != "") {
            mBinding.tagImageBG.visibility = View.VISIBLE
            mBinding.tagImageBG.loadImage(AppConfig.imageHost + bean.cover, R.mipmap.img_default_pic)
        } else {
            mBinding.tagImageBG.visibility = View.GONE
        }
        mBinding.tvIntro.visibility = if (bean.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
        mBinding.tvInitiator.visibility = View.VISIBLE
        mBinding.tvAvatar.visibility = View.VISIBLE
        // The award block is shown when at least one of title, prefix image or suffix image is
        // non-empty, and each part inside it is made visible only when it has its own data.
        val awardContent = bean.awardContent
        if (awardContent != null && (awardContent.title != null && awardContent.title != ""
                    || awardContent.prefixImage != null && awardContent.prefixImage != ""
                    || awardContent.suffixImage != null && awardContent.suffixImage != "")
        ) {
            mBinding.awardLayout.visibility = View.VISIBLE
            if (awardContent.title != null && awardContent.title != "") {
                mBinding.tvAwardTitle.visibility = View.VISIBLE
                mBinding.tvAwardTitle.text = awardContent.title
            }
            // An image is drawn only when it has a path and a non-zero height.
            if (awardContent.prefixImage != null && awardContent.prefixImage != ""
                && awardContent.prefixImageHeight != 0
            ) {
                mBinding.tvParticipate.visibility = View.VISIBLE
                // keeps the image's aspect ratio at a height of 30
                val width = (30 * (awardContent.prefixImageWidth.toFloat() / awardContent.prefixImageHeight)).toInt()
                mBinding.tvParticipate.loadImageWithSize(
                    AppConfig.imageHost + awardContent.prefixImage,
                    width.toPx(),
                    30.toPx()
                )
            }
            if (awardContent.suffixImage != null && awardContent.suffixImage != ""
                && awardContent.suffixImageHeight != 0
            ) {
                mBinding.awardCover.visibility = View.VISIBLE
                // keeps the image's aspect ratio at a height of 30
                val width = (30 * (awardContent.suffixImageWidth.toFloat() / awardContent.suffixImageHeight)).toInt()
                mBinding.awardCover.loadImageWithSize(
                    AppConfig.imageHost + awardContent.suffixImage,
                    width.toPx(),
                    30.toPx()
                )
            }
            // A click listener that opens jumpUrl is set only when jumpUrl is non-empty.
            if (awardContent.jumpUrl != null && awardContent.jumpUrl != "") {
                val jumpUrl = awardContent.jumpUrl
                mBinding.awardLayout.setOnClickListener { JumpHelper.openUrl(this, jumpUrl) }
            }
        } else {
            mBinding.awardLayout.visibility = View.GONE
        }
        showContentView()
    }

    /**
     * Shows the loading state and re-requests only the tag info; on success bindTagInfo restores
     * the content view.
     */
    override fun retryLoad() {
        showLoadingState()
        mViewModel.loadUnboxingTagInfo(mTag)
    }

    /**
     * Builds two binders whose listeners pass the item id and row position to the view model, so
     * the wish and collect observers can update that exact row later.
     */
    override fun setupRecyclerView() {
        val unboxingBinder = UnboxingItemBinder(object : UnboxingItemBinder.Listener {
            override fun onWish(id: String, position: Int) {
                mViewModel.wish(id, position)
            }

            override fun onCancelWish(id: String, position: Int) {
                mViewModel.cancelWish(id, position)
            }

            // When the seal popup completes, the item's sealDetails is changed locally, with the
            // count raised by one and the flag set, and the row is redrawn even if sealDetails is
            // null.
            override fun onSeal(item: UnboxingBean, position: Int) {
                SealPopup(this@UnboxingTagActivity, item) {
                    val sealDetails = item.sealDetails
                    if (sealDetails != null) {
                        sealDetails.sealCount = sealDetails.sealCount + 1
                        sealDetails.isSeal = true
                    }
                    adapter.notifyItemChanged(position, item)
                }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }

            override fun onCollect(id: String, position: Int) {
                // The content type "unboxing" is passed along with the id, and the same value is
                // used for cancelCollect and for the report popup.
                mViewModel.collect("unboxing", id, position)
            }

            override fun onCancelCollect(id: String, position: Int) {
                mViewModel.cancelCollect("unboxing", id, position)
            }

            // Follow and delete are handed to InteractionHelper, which gets the view model and,
            // for follow, the adapter and row position.
            override fun onFollow(id: String, position: Int) = followAuthor(mViewModel, adapter, position)

            override fun onReport(id: String, position: Int) {
                XmxReportPopup(this@UnboxingTagActivity, "unboxing", id).showPopup()
            }

            override fun onDelete(id: String, position: Int) = deletePost(mViewModel, id)
        })

        // This listener handles only wish, cancel-wish and seal, and each behaves exactly as in
        // the unboxing binder above.
        val exemptBillBinder = ExemptBillItemBinder(object : ExemptBillItemBinder.Listener {
            override fun onWish(id: String, position: Int) {
                mViewModel.wish(id, position)
            }

            override fun onCancelWish(id: String, position: Int) {
                mViewModel.cancelWish(id, position)
            }

            override fun onSeal(item: UnboxingBean, position: Int) {
                SealPopup(this@UnboxingTagActivity, item) {
                    val sealDetails = item.sealDetails
                    if (sealDetails != null) {
                        sealDetails.sealCount = sealDetails.sealCount + 1
                        sealDetails.isSeal = true
                    }
                    adapter.notifyItemChanged(position, item)
                }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
            }
        })

        // "exemptBill" items get their own layout, all others the common one
        adapter.register(UnboxingBean::class.java)
            .to(unboxingBinder, exemptBillBinder)
            .withKotlinClassLinker { _, item ->
                if (item.activityType == "exemptBill") exemptBillBinder::class else unboxingBinder::class
            }
    }
}
