/*
 * Shows a paged, filterable feed of UnboxingBean posts in a RecyclerView, sends each item to one
 * of four delegates, and routes collect, wish, seal, follow and delete actions through
 * CircleViewModel. Route arguments pick the starting tag, tab and catalog; tapping a label chip
 * swaps the tag or tab and refreshes. onRefresh and onLoadMore send offset, likeCount and time
 * strings that the unboxingListData observer updates after each page. When mTag is the literal
 * "全部", onPause saves a read position through saveRecover and onResume queries it back. The next
 * loaded page then gets a returnRead marker before the saved post, and tapping the marker reloads
 * from the saved time.
 */
package com.galtelix.xmx.circle.ui.unboxing

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ScreenUtils
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.event.UserBlockEvent
import com.galtelix.xmx.repository.entity.event.circle.PublishRefreshEvent
import com.galtelix.xmx.repository.entity.event.circle.UnboxingListBackTopEvent
import com.galtelix.xmx.repository.entity.event.main.MainUnReadMessageEvent
import com.galtelix.xmx.circle.databinding.CircleFragmentUnboxingListBinding
import com.galtelix.xmx.circle.ui.unboxing.QueryRecoverTask
import com.galtelix.xmx.circle.ui.unboxing.RecoverUnboxingTask
import com.galtelix.xmx.circle.ui.unboxing.ExemptBillItemDelegate
import com.galtelix.xmx.circle.ui.home.CircleHomeFragment
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.circle.ui.unboxing.ReturnReadItemDelegate
import com.galtelix.xmx.circle.ui.unboxing.TopicItemDelegate
import com.galtelix.xmx.common.UnboxingItemBinder as UnboxingItemDelegate
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.base.popup.XmxReportPopup
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.followAuthor
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.deletePost
import com.galtelix.xmx.circle.ui.unboxing.InteractionHelper.removeDeleted
import com.galtelix.xmx.circle.ui.unboxing.RecordHolder
import com.galtelix.xmx.common.ScrollCalculatorHelper
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.common.ext.isNotNull
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.common.util.JsonUtils as JsonUtil
import com.galtelix.xmx.common.util.MessageUtil

@Route(path = "/circle/fragment/unboxing/list")
class UnboxingListFragment : BaseListFragment<CircleFragmentUnboxingListBinding, CircleViewModel>() {

    /**
     * Tag filter sent with every load; onTagItemClick clears it when a tab-type chip is chosen, so
     * at most one of mTag and mTab is set after a tap.
     */
    @Autowired(name = "tag")
    @JvmField
    var mTag: String = ""

    /**
     * Tab filter sent with every load; it is set only when a chip whose type is "tab" is tapped.
     */
    @Autowired(name = "tab")
    @JvmField
    var mTab: String = ""

    @Autowired(name = "catalogId")
    @JvmField
    var mCatalogId: String = ""

    /**
     * JSON list of TagBean.Item chips; when it is empty the chip bar is hidden.
     */
    @Autowired(name = "items")
    @JvmField
    var mTabsJsonStr: String = ""

    /**
     * Assigned in initView before the scroll listener that uses it is attached.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper

    //支持筛选和排序的参数
    var sortField: String = ""
    /**
     * likeCount of the last item of the previous page; it is updated only while sortField is set
     * and is sent as a paging argument.
     */
    var likeCount = 0
    /**
     * Last item's lastCreatedAt as "sec,ord", for example sec 1700 and ord 3 gives "1700,3"; it is
     * sent as lastCreatedAt on load-more.
     */
    var lastTimeAt = ""
    var updatedTimeAt = ""
    /**
     * Count of real posts loaded since the last refresh, excluding returnRead markers; it is sent
     * as the offset.
     */
    var loadedCount = 0

    var tagItems: List<TagBean.Item> = listOf()

    /**
     * Post id taken from the list head when the returnRead marker is tapped; when it is non-empty,
     * onPause uses it and lastItemCreatedAt in place of the current head item.
     */
    var startUnboxingId = ""
    var lastItemCreatedAt: TimeAtBean? = null
    /**
     * Id of the post before which the returnRead marker is inserted; it is set by the recoverData
     * observer and cleared when the marker is tapped.
     */
    var recoverUnboxingId = ""
    /**
     * Time cursor restored from the saved record; tapping the marker loads from it and then clears
     * it.
     */
    var recoverLastTimeAt = ""
    /**
     * Largest first-visible position seen when scrolling stopped; onPause treats mDataList at this
     * index as the point read up to.
     */
    var maxFirstVisiblePosition: Int = 0

    /**
     * Relies on llContainer holding only the LabelViews added in initView, because every child is
     * cast to LabelView.
     */
    private fun onTagItemClick(item: TagBean.Item, view: View?) {
        for (i in 0 until mBinding.llContainer.childCount) {
            (mBinding.llContainer.getChildAt(i) as LabelView).setBgColor(R.drawable.bg_c5_border_round15_all)
            (mBinding.llContainer.getChildAt(i) as LabelView).setTextColor("#909090")
        }
        (view as LabelView).setBgColor(R.drawable.bg_squat_yellow_border_round15_all)
        view.setTextColor("#F5A623")
        // A chip filters either by tab or by tag, never both, so the other field is cleared.
        if (item.type == "tab") {
            mTag = ""
            mTab = item.content
        } else {
            mTag = item.content
            mTab = ""
        }
        // autoRefresh calls onRefresh, which reloads from an empty cursor with the new filter.
        mBinding.refreshLayout.autoRefresh()
    }

    override fun initView() {
        // The first chip starts out highlighted; mTag and mTab keep their routed values until a
        // chip is tapped.
        if (mTabsJsonStr.isNotEmpty()) {
            tagItems = JsonUtil.fromJson(mTabsJsonStr, object : TypeToken<List<TagBean.Item>>() {}.type)
            if (tagItems.isNotEmpty()) {
                mBinding.hslContainer.visible()
                mBinding.llContainer.removeAllViews()
                for ((index, item) in tagItems.withIndex()) {
                    val tagView = LabelView(mContext)
                    tagView.text = item.content
                    if (index == 0) {
                        tagView.setBgColor(R.drawable.bg_squat_yellow_border_round15_all)
                        tagView.setTextColor("#F5A623")
                    } else {
                        tagView.setBgColor(R.drawable.bg_c5_border_round15_all)
                        tagView.setTextColor("#909090")
                    }
                    //设置监听
                    tagView.setOnClickListener {
                        onTagItemClick(item, it)
                    }
                    mBinding.llContainer.addView(tagView)
                }
            }
        } else {
            mBinding.hslContainer.gone()
        }
        // Vertical band handed to ScrollCalculatorHelper along with the R.id.video view id,
        // centered on the screen; for example a 2000px screen with dp2px(200) = 600 gives 400 to
        // 1600.
        val topPoint = ScreenUtils.getScreenHeight() / 2 - dp2px(200)
        val bottomPoint = ScreenUtils.getScreenHeight() / 2 + dp2px(200)
        scrollCalculatorHelper =
            ScrollCalculatorHelper(
                R.id.video,
                topPoint,
                bottomPoint
            )
        mBinding.rvContent.addItemDecoration(
            SpaceItemDecoration(dp2px(10))
        )
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var firstPos: Int = 0
            var lastPos: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = mBinding.rvContent.layoutManager as LinearLayoutManager
                firstPos = layoutManager.findFirstVisibleItemPosition()
                lastPos = layoutManager.findLastVisibleItemPosition()
                // This is last minus first, for example positions 3 to 6 give 3.
                val currentVisibleCount = lastPos - firstPos
                scrollCalculatorHelper.onScroll(firstPos, lastPos, currentVisibleCount)
            }
        })
        // First page request, using whatever mCursor holds at this point together with the routed
        // filters.
        mViewModel.loadUnboxingList(
            mTag,
            mTab,
            mCatalogId,
            mCursor,
            sortField = sortField,
            likeCount = likeCount
        )
    }

    override fun registerItemTypes() {
        val unboxingNormalItemHolder =
            UnboxingItemDelegate(object : UnboxingItemDelegate.Listener {
                // Collect and cancel on a normal post send the type "unboxing"; the results
                // surface as toasts in initObserver.
                override fun onCollect(id: String, position: Int) {
                    mViewModel.collect("unboxing", id, position)
                }

                override fun onCancelCollect(id: String, position: Int) {
                    mViewModel.cancelCollect("unboxing", id, position)
                }

                // On a successful seal the popup callback bumps sealCount and marks isSeal
                // locally, then rebinds only that row with the item as payload, without reloading
                // the list.
                override fun onSeal(item: UnboxingBean, position: Int) {
                    SealPopup(
                        context = mActivity,
                        bean = item,
                        onSealDetails = {
                            item.sealDetails?.let {
                                it.sealCount = it.sealCount + 1
                                it.isSeal = true
                            }
                            mAdapter.notifyItemChanged(position, item)
                        }
                    ).showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
                }

                override fun onWish(id: String, position: Int) {
                    mViewModel.wish(id, position = position)
                }

                override fun onCancelWish(id: String, position: Int) {
                    mViewModel.cancelWish(id, position = position)
                }

                override fun onFollow(id: String, position: Int) = followAuthor(mViewModel, mAdapter, position)

                override fun onDelete(id: String, position: Int) = deletePost(mViewModel, id)

                override fun onReport(id: String, position: Int) {
                    XmxReportPopup(mActivity as AppCompatActivity, "unboxing", id).showPopup()
                }
            })
        // Tapping the returnRead marker restarts the list from the saved time cursor and records
        // the current head post as the new starting point for onPause.
        val returnReadHolder = ReturnReadItemDelegate(object : ReturnReadItemDelegate.Listener {
            override fun onClick(position: Int) {
                maxFirstVisiblePosition = 0
                recoverUnboxingId = ""
                // The head post is read from index 1, or from index 2 when index 1 has a null id;
                // nothing is recorded when the list has 2 items or fewer.
                if (mDataList.size > 2) {
                    if ((mDataList[1] as UnboxingBean).id != null) {
                        startUnboxingId = (mDataList[1] as UnboxingBean).id.toString()
                        lastItemCreatedAt = (mDataList[1] as UnboxingBean).createdAt
                    } else {
                        startUnboxingId = (mDataList[2] as UnboxingBean).id.toString()
                        lastItemCreatedAt = (mDataList[2] as UnboxingBean).createdAt
                    }
                }
                (mDataList[position] as UnboxingBean).lastUnboxingId
                // The list is emptied before the reload, so the observer's addItems starts from a
                // blank adapter.
                mDataList.clear()
                mAdapter.notifyDataSetChanged()
                mViewModel.loadUnboxingList(
                    mTag,
                    mTab,
                    mCatalogId,
                    recoverLastTimeAt,
                    sortField = sortField,
                    likeCount = likeCount
                )
                // Cleared after the request is sent, so a later tap or load does not reuse the
                // cursor.
                recoverLastTimeAt = ""
                // Saves an empty record with isReminder 0; the recoverData observer ignores such a
                // record because it requires isReminder 1 and a non-empty lastTimeAt.
                saveRecover("", "", "", 0)
            }
        })
        val popupHolder =
            ExemptBillItemDelegate(object : ExemptBillItemDelegate.Listener {
                override fun onCollect(id: String, position: Int) {
                    mViewModel.collect("unboxing", id, position)
                }

                override fun onCancelCollect(id: String, position: Int) {
                    mViewModel.cancelCollect("unboxing", id, position)
                }

                override fun onSeal(item: UnboxingBean, position: Int) {
                    SealPopup(
                        context = mActivity,
                        bean = item,
                        onSealDetails = {

                            item.sealDetails?.let {
                                it.sealCount = it.sealCount + 1
                                it.isSeal = true
                            }
                            mAdapter.notifyItemChanged(position, item)

                        }
                    ).showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
                }
            })

        // Topic items send "topic" rather than "unboxing" to collect and cancelCollect.
        val topicNormalItemHolder =
            TopicItemDelegate(object : TopicItemDelegate.Listener {
                override fun onCollect(id: String, position: Int) {
                    mViewModel.collect("topic", id, position)
                }

                override fun onCancelCollect(id: String, position: Int) {
                    mViewModel.cancelCollect("topic", id, position)
                }

                override fun onSeal(item: UnboxingBean, position: Int) {
                    SealPopup(
                        context = mActivity,
                        bean = item,
                        onSealDetails = {
                            item.sealDetails?.let {
                                it.sealCount = it.sealCount + 1
                                it.isSeal = true
                            }
                            mAdapter.notifyItemChanged(position, item)

                        }
                    ).showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
                }
            })
        // All four delegates render UnboxingBean, and the linker below picks one per item.
        this.mAdapter.register(UnboxingBean::class.java).to(
            unboxingNormalItemHolder,
            returnReadHolder,
            popupHolder,
            topicNormalItemHolder
        ).
        withKotlinClassLinker { _, item ->
                when {
                    // Checked in order: exemptBill wins over returnRead, which wins over having a
                    // topicId, so an exemptBill item that also has a topicId uses popupHolder.
                    item.activityType == "exemptBill" -> {
                        popupHolder::class
                    }

                    item.type != null && item.type == "returnRead" -> {
                        returnReadHolder::class
                    }

                    item.topicId.isNotNull() -> {
                        topicNormalItemHolder::class
                    }

                    else -> {
                        unboxingNormalItemHolder::class
                    }
                }
            }
    }

    /**
     * A second scroll listener, separate from the video one in initView; both run on every scroll.
     */
    override fun initListener() {
        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    (recyclerView.layoutManager as LinearLayoutManager)
                        .findLastCompletelyVisibleItemPosition().let {
                            if (it >= 0) {
                                // Posts the last fully visible position on every scroll callback,
                                // so listeners get many events during one fling.
                                LiveEventBus.get(UnboxingListBackTopEvent::class.java)
                                    .post(UnboxingListBackTopEvent(it))
                            }
                        }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 停止滚动后把按钮移回原位
                        if (parentFragment != null &&
                            parentFragment is CircleHomeFragment) {
                            if (parentFragment != null ) {
                                (parentFragment as CircleHomeFragment).run {
                                    // isFloatHidden keeps the slide-in from restarting on every
                                    // idle event; it pairs with the slide-out below.
                                    if(this.isFloatHidden){
                                        this.isFloatHidden = false
                                        ViewCompat.animate(this.mBinding.floatButton).apply{
                                            this.translationX(0f)
                                            this.setDuration(300)
                                        }.start()
                                    }
                                }
                            }

                        }
                        // maxFirstVisiblePosition only grows while scrolling, and it resets to 0
                        // on refresh or on a marker tap.
                        val layoutManager = mBinding.rvContent.layoutManager as LinearLayoutManager
                        val currentFirstPos = layoutManager.findFirstVisibleItemPosition()
                        if (currentFirstPos > maxFirstVisiblePosition) {
                            maxFirstVisiblePosition = currentFirstPos
                        }
                    }
                    // Slides the parent's float button right by its own width over 300 ms, so it
                    // is fully off its spot while the list moves.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        // 滚动时把按钮移出屏幕
                        if (parentFragment != null &&
                            parentFragment is CircleHomeFragment) {
                            if (parentFragment != null ) {
                                (parentFragment as CircleHomeFragment).run {
                                    if (!this.isFloatHidden) {
                                        this.isFloatHidden = true
                                        ViewCompat.animate(this.mBinding.floatButton).apply {
                                            this.translationX(
                                                this@run.mBinding.floatButton.width.toFloat()
                                            )
                                            this.setDuration(300)
                                        }.start()
                                    }
                                }
                            }

                        }
                    }
                }
            }
        })
    }

    override fun initStateView() {
        setStateView(mBinding.flContent)
    }

    override fun onPause() {
        super.onPause()
        // The read position is saved only for a logged-in user viewing the "全部" tag.
        if (LoginHelper.checkLogin(mActivity, false) && mTag == "全部") {
            // Guards the mDataList[maxFirstVisiblePosition] read below; when the list is no longer
            // than that index, a message is shown and nothing is saved.
            if (mDataList.size <= maxFirstVisiblePosition) {
                MessageUtil.show("不记录！")
            } else {
                // The head post is chosen as in the marker tap: index 1, or index 2 when index 1
                // has a null or empty id; lists of 2 items or fewer save nothing.
                val startItem =
                    if (mDataList.size > 2) {
                        if ((mDataList[1] as UnboxingBean).id == null ||
                            (mDataList[1] as UnboxingBean).id == ""
                        ) {
                            mDataList[2] as UnboxingBean
                        } else {
                            mDataList[1] as UnboxingBean
                        }
                    } else {
                        null
                    }
                if (startItem == null) return
                val endItem = mDataList[maxFirstVisiblePosition] as UnboxingBean
                // Without an id or createdAt on the read-to item there is no time to save, so
                // nothing is stored.
                if (endItem.id == null || endItem.createdAt == null) {
                    return
                }
                // The local value shadows the field; the field is used when a marker tap set it,
                // otherwise the current head post's id.
                val startUnboxingId =
                    if (this.startUnboxingId == "") (startItem.id.toString()) else this.startUnboxingId
                // The read-to item's createdAt becomes "sec,ord" and is passed in saveRecover's
                // lastTimeAt slot.
                val startTime = "${endItem.createdAt!!.sec}," +
                        "${endItem.createdAt!!.ord}"
                // The head's time, or lastItemCreatedAt after a marker tap, is passed in
                // saveRecover's startTimeAt slot and ends up as startViewAt.
                val endTime =
                    if (this.startUnboxingId == "")
                        ("${startItem.createdAt?.sec}," +
                                "${startItem.createdAt?.ord}")
                    else ("${lastItemCreatedAt?.sec}," +
                            "${lastItemCreatedAt?.ord}")
                saveRecover(startUnboxingId, startTime, endTime, 1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        RecordHolder.currentId()
        // A saved record is queried only when RecordHolder has a non-empty current id and the tag
        // is "全部"; the answer arrives in the recoverData observer.
        if (RecordHolder.currentId() != "" && mTag == "全部") {
            val model = mViewModel
            model.launchTask(QueryRecoverTask(model, null))
        }
    }

    override fun initObserver() {
        LiveEventBus.get(PublishRefreshEvent::class.java).observe(this) {
            if (it.type == "unboxing") {
                mBinding.refreshLayout.autoRefresh()
            }
        }
        // Removes the first UnboxingBean whose id equals the blocked id.
        LiveEventBus.get(UserBlockEvent::class.java).observe(this) {
            if (it.type == "unboxing") {
                if (!it.id.isNullOrEmpty()) {
                    var blockPosition = -1
                    mAdapter.items.forEachIndexed { index, it1 ->
                        if (blockPosition == -1 && it1 is UnboxingBean && it1.id == it.id) {
                            blockPosition = index
                        }
                    }
                    mAdapter.removeItem(blockPosition)
                }
            }
        }
        // Refresh and load-more spinners are stopped on every result; error and empty states show
        // only when the adapter has no items, so a failed load-more keeps the list.
        mViewModel.unboxingListData.observe(this) { res ->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore(true)
            res.handleResource({
                if (mAdapter.items.isNullOrEmpty()) {
                    showError()
                }
            }, {
                if (mAdapter.items.isNullOrEmpty()) {
                    showEmpty()
                }
            }) {
                // An empty cursor marks a first page, so the old rows are dropped before the new
                // page is appended.
                if (mCursor == "") {
                    mAdapter.clearItems()
                }
                //刷新主页面小红点
                LiveEventBus.get(MainUnReadMessageEvent::class.java).post(
                    MainUnReadMessageEvent(
                        "unboxingModule"
                    )
                )
                // When a saved post is in this page, a returnRead marker carrying that post's
                // createdAt is inserted before it; only the first match gets one.
                if(recoverUnboxingId != ""){
                    for(i in it.indices){
                        if((it[i] as UnboxingBean).id == recoverUnboxingId){
                            val creatsAt: TimeAtBean?= (it[i] as UnboxingBean).createdAt
                            val returnReadItem = UnboxingBean(user = UserBean.create()).apply {
                                type = "returnRead" // 标记返回根类型
                                this.createdAt = creatsAt
                            }
                            // 插入到当前项之前
                            it.add(i , returnReadItem)
                            break
                        }
                    }
                }
                mAdapter.addItems(it)
                // The marker is excluded, so a page of 10 posts plus a marker adds 10 to the
                // offset.
                loadedCount += it.count { item -> item.type != "returnRead" }
                updateLastCreatedAt(it.last().createdAt)
                it.last().lastCreatedAt?.let { it1 ->
                    lastTimeAt = "${it1.sec}," + "${it1.ord}"
                }
                it.last().updatedAt?.let { it1 ->
                    updatedTimeAt = "${it1.sec}," + "${it1.ord}"
                }
                // likeCount is only a paging cursor for sorted lists; in unsorted lists it stays
                // at the 0 set by onRefresh.
                if (sortField.isNotEmpty()) {
                    likeCount = it.last().likeCount
                }
                // Fewer than 10 rows means the last page; the count includes any marker inserted
                // above.
                mBinding.refreshLayout.setNoMoreData(
                    it.size < 10
                )
                showContent()
            }
        }
        mViewModel.collectData.observe(this) { res ->
            res.handleResult({ ToastUtils.showShort("收藏失败") }) {
                ToastUtils.showShort("已收藏")
            }
        }

        mViewModel.cancelCollectData.observe(this) { res ->
            res.handleResult({ ToastUtils.showShort("取消收藏失败") }) {
                ToastUtils.showShort("已取消收藏")
            }
        }
        // Errors and empty results are ignored; a record is used only if it was saved at most
        // 86400 seconds ago, has a non-empty lastTimeAt and has isReminder 1.
        mViewModel.recoverData.observe(this) { res ->
            res.handleResource({ }, { }) {
                if (it[0] != null) {
                    val bean = it[0] as UnboxingBeanRecoverBean
                    // endTimeMillis holds Unix seconds, as written by saveRecover; for example
                    // saved at 1000 and now 87000 gives 86000, which is within the limit.
                    if (System.currentTimeMillis() / 1000 - bean.endTimeMillis <= 86400L) {
                        val beanLastTimeAt = bean.lastTimeAt
                        if (bean.lastTimeAt != "" &&
                            beanLastTimeAt.split(",").isNotEmpty() &&
                            bean.isReminder == 1
                        ) {
                            recoverUnboxingId = bean.startUnboxingId
                            recoverLastTimeAt = bean.lastTimeAt
                        }
                    }
                }
            }
        }
        mViewModel.topicLikeResult.observe(this) { removeDeleted(mAdapter, it) }
        mViewModel.wishData.observe(this) { res ->
            res.handleResult({ ToastUtils.showShort("想团失败") }) {
                // A position of -1 carries no row, so nothing is updated locally.
                if (it.position != -1) {
                    // The count and flag are changed in place and only that row is rebound with a
                    // payload; showAnim lets the row play its animation.
                    val item = mAdapter.items[it.position]
                    if (item is UnboxingBean) {
                        if (item.wishDetails != null) {
                            item.wishDetails?.let {
                                it.isWish = true
                                it.wishCount = it.wishCount + 1
                                it.showAnim = true // 触发动画状态
                            }
                            mAdapter.notifyItemChanged(it.position, item)
                        }
                    }
                }
            }
        }

        // Undoes the wish locally, clearing isWish and decrementing wishCount for that row.
        mViewModel.cancelWishData.observe(this) { res ->
            res.handleResult({ ToastUtils.showShort("想团失败") }) {
                if (it.position != -1) {
                    val item = mAdapter.items[it.position]
                    if (item is UnboxingBean) {
                        if (item.wishDetails != null) {
                            item.wishDetails?.let {
                                it.isWish = false
                                it.wishCount = it.wishCount - 1
                            }
                            mAdapter.notifyItemChanged(it.position, item)
                        }
                    }
                }
            }
        }
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels delegate scopes the CircleViewModel to this fragment and creates it on
        // first access.
        val viewModel: CircleViewModel by viewModels()
        return viewModel
    }

    override fun lazyLoad() {

    }

    override fun onInvisible() {

    }

    /**
     * Shows the loading state and requests the first page with the cursor, sort field and
     * likeCount only; the offset and time arguments keep loadUnboxingList's defaults.
     */
    override fun reload() {
        showLoading()
        mCursor = ""
        this.mDataList.clear()
        mViewModel.loadUnboxingList(
            mTag,
            mTab,
            mCatalogId,
            mCursor,
            sortField = sortField,
            likeCount = likeCount
        )
    }

    override fun getRecyclerView(): RecyclerView {
        return mBinding.rvContent
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * All paging state is reset before the request, so the first page goes out with offset 0 and
     * empty time strings.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mCursor = ""
        maxFirstVisiblePosition = 0
        lastTimeAt = ""
        updatedTimeAt = ""
        loadedCount = 0
        likeCount = 0
        mViewModel.loadUnboxingList(
            mTag,
            mTab,
            mCatalogId,
            mCursor,
            sortField = sortField,
            likeCount = likeCount,
            offset = loadedCount,
            lastCreatedAt = lastTimeAt,
            updatedAt = updatedTimeAt
        )
    }

    /**
     * Sends the cursors accumulated by the unboxingListData observer: offset loadedCount, the last
     * item's lastCreatedAt and updatedAt, and likeCount.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.loadUnboxingList(
            mTag,
            mTab,
            mCatalogId,
            mCursor,
            sortField = sortField,
            likeCount = likeCount,
            offset = loadedCount,
            lastCreatedAt = lastTimeAt,
            updatedAt = updatedTimeAt
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.circle_fragment_unboxing_list
    }

    /**
     * The new sort is stored even when a refresh is already running; otherwise the list jumps to
     * the top and autoRefresh reloads through onRefresh.
     */
    fun changeSort(sortField: String = "") {
        this.sortField = sortField
        if (mBinding.refreshLayout.isRefreshing()) {
            return
        }
        mBinding.rvContent.scrollToPosition(0)
        mBinding.refreshLayout.autoRefresh()
    }

    /**
     * Builds an UnboxingBeanRecoverBean stamped with the current Unix seconds and sends it through
     * RecoverUnboxingTask; onPause passes isReminder 1 and the marker tap passes an empty record
     * with 0.
     */
    fun saveRecover(
        startUnboxingId: String,
        lastTimeAt: String,
        startTimeAt: String,
        isReminder: Int
    ) {
        val model = mViewModel
        val now = (System.currentTimeMillis() / 1000).toInt()
        val params = UnboxingBeanRecoverBean(
            startUnboxingId = startUnboxingId,
            startViewAt = startTimeAt,
            endTimeMillis = now,
            isReminder = isReminder,
            lastTimeAt = lastTimeAt
        )
        model.launchTask(RecoverUnboxingTask(model, params, null))
    }
}
