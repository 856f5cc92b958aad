/*
 * Shows one home tab's paged content list inside a parent HomeMainFragment. Rows come from
 * HomeViewModel.getComments, which takes an order/offset cursor copied from the last loaded item.
 * A refresh resets that cursor to zero, so the next successful result clears the adapter;
 * load-more reuses the stored cursor. The TabLayout and RecyclerView stay in step through
 * tabPositions: selecting a tab smooth-scrolls to its row, scrolling highlights the tab of the
 * first visible row, and isRecyclerScrolling stops the two from fighting. Collect and remind
 * events arrive over LiveEventBus through forever observers that onDestroyObserver removes.
 */
package com.galtelix.xmx.home.ui.page

import android.Manifest
import android.animation.ValueAnimator
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.entity.event.dog.DogEatEvent
import com.galtelix.xmx.repository.entity.event.home.HomeTabRefreshEvent
import com.galtelix.xmx.home.ui.page.registerBinders
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.common.util.CalendarPermission
import com.galtelix.xmx.common.util.SpUtils
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.business.treehole.popup.BezierTypeEvaluator
import app.home.databinding.HomeFragmentBinding
import app.main.core.home.bean.CollectEvent
import app.main.core.home.bean.HomeContentItem
import app.main.core.home.bean.HomeContentItemWrapper
import app.main.core.home.bean.LatticeItem
import app.main.core.home.bean.RemindEvent
import com.galtelix.xmx.home.ui.page.FlyAnimatorListener
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.fetchResource
import com.galtelix.xmx.common.ext.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Injected by ARouter under this path; id and isFirst come from the route's extras and must be set
 * before initData runs.
 */
@Route(path = "/home/fragment/content")
class HomeContentFragment : BaseListFragment<HomeFragmentBinding, HomeViewModel>(), TabLayout.OnTabSelectedListener {
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    @JvmField
    @Autowired(name = "isFirst")
    var isFirst: Boolean = false
    /**
     * Paging cursor sent with each getComments call; a value of zero means the next successful
     * page replaces the list instead of appending.
     */
    var order = 0
    /**
     * Second half of the paging cursor, taken from the last item of the latest page together with
     * order.
     */
    var offset = 0
    /**
     * Handles CollectEvent despite its name; kept so the same instance can be removed in
     * onDestroyObserver.
     */
    var refreshObserver: Observer<CollectEvent>? = null
    /**
     * Handles RemindEvent; registered with observeForever, so it lives until onDestroyObserver
     * removes it.
     */
    var collectObserver: Observer<RemindEvent>? = null
    /**
     * Running sum of every vertical scroll delta, passed to the parent so it can react to how far
     * the list has moved.
     */
    var totalScrollY = 0

    /**
     * Lets the first tab selection after a refresh through without scrolling the list; onRefresh
     * sets it back to true.
     */
    var skipFirstTabSelect = true
    /**
     * True only while a tab-started smooth scroll runs, so onScrolled does not move the tab
     * indicator through intermediate tabs.
     */
    var isRecyclerScrolling = false
    /**
     * Maps a tab's text to the adapter position its section starts at; read by both onTabSelected
     * and the scroll listener.
     */
    val tabPositions = mutableMapOf<String, Int>()

    override fun getLayoutId(): Int = R.layout.home_fragment_content

    override fun initData() {
        // Requests the first page with the current cursor, which is 0/0 unless it was changed
        // before this call.
        mViewModel.getComments(id, order, offset)
        observeEvents()
    }

    override fun initView() {
        mBinding.tbLayout.addOnTabSelectedListener(this@HomeContentFragment)

        mBinding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Dragging and fling settling both count as an active scroll for the parent
                    // page.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        (parentFragment as? HomeMainFragment)?.onScrollStart()
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        (parentFragment as? HomeMainFragment)?.onScrollIdle()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the sum tracks the net offset from the top.
                totalScrollY += dy
                if (parentFragment != null && parentFragment is HomeMainFragment) {
                    (parentFragment as? HomeMainFragment)?.onScrolledBy(totalScrollY)
                }
                // While a tab-triggered smooth scroll runs, the tab is already selected
                if (isRecyclerScrolling) return
                try {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        val firstVisible = layoutManager.findFirstVisibleItemPosition()
                        // Only a first visible row that starts a tab section moves the indicator;
                        // rows inside a section leave it unchanged. Example: with values 0, 5, 12,
                        // first visible 5 gives index 1, so the second tab is highlighted.
                        if (tabPositions.values.contains(firstVisible)) {
                            // The index counts values in the map's iteration order, which is
                            // insertion order for mutableMapOf, so entries must be added in tab
                            // order.
                            val index = tabPositions.values.indexOf(firstVisible)
                            if (index != -1) {
                                mBinding.tbLayout.setScrollPosition(index, 0f, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initListener() {
        setStateView(mBinding.refreshLayout)
    }

    override fun observeLiveData() {
        // A DogEatEvent redraws every LatticeItem named "latticeList"; other rows are left as they
        // are.
        LiveEventBus.get(DogEatEvent::class.java).observe(this) { event ->
            adapter.items.forEachIndexed { index, any ->
                if (any is LatticeItem) {
                    if (any.name == "latticeList") {
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
        // Each outcome finishes both the refresh and the load-more indicators, so neither spinner
        // is left running.
        mViewModel.homeList.observe(this) { res ->
            res.fetchResource(onError = {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                if (dataList.isNullOrEmpty()) {
                    // The empty state is shown only when nothing is loaded yet; a failed load-more
                    // keeps the current rows.
                    showEmpty()
                }
            }, onEmpty = {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                if (dataList.isNullOrEmpty()) {
                    showEmptyView()
                }
            }, onSuccess = {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore(true)
                showContent()
                if (order == 0) {
                    // order is still zero only for a refresh or first load, so this clears old
                    // rows before a fresh first page.
                    adapter.clearItems()
                }
                val last = it.lastOrNull()
                if (last != null) {
                    // Example: a page whose last item has order 3 and offset 20 makes the next
                    // load-more request (id, 3, 20).
                    order = last.order
                    offset = last.offset
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    // Items are added in a coroutine on the main dispatcher, after the cursor has
                    // already been updated above.
                    adapter.addItems(it)
                }
            })
        }
    }


    override fun createViewModel(): HomeViewModel {
        return viewModels<HomeViewModel>().value
    }

    override fun onRefreshData() {
        observeEvents()
    }

    /**
     * Forever observers are not tied to a lifecycle, so they have to be removed by hand here.
     */
    override fun onDestroyObserver() {
        refreshObserver?.let {
            LiveEventBus.get(CollectEvent::class.java)
                .removeObserver(it)
        }
        collectObserver?.let {
            LiveEventBus.get(RemindEvent::class.java)
                .removeObserver(it)
        }
    }

    override fun onFirstVisible() {
        // Sets up the item animator before the first refresh loads rows.
        initRecyclerAnimator()
        // The first time the page is visible it runs a full refresh: the cursor is reset and the
        // first page requested.
        onRefresh(mBinding.refreshLayout)
    }

    override fun getRecyclerView(): RecyclerView {
        (mBinding.rvContent.itemAnimator as SimpleItemAnimator).apply {
            addDuration = 0
            removeDuration = 0
            moveDuration = 0
            changeDuration = 0
        }
        return mBinding.rvContent
    }

    override fun bindAdapter() {
        registerBinders(adapter)
    }

    override fun onSaveState(outState: Bundle) {

    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    /**
     * Scrolls the list so the chosen tab's section starts at the top of the screen.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The first selection after a refresh does not scroll the list
        if (skipFirstTabSelect) {
            skipFirstTabSelect = false
        } else {
            // Tabs with empty text, or text that has no entry in tabPositions, are ignored.
            if (!tab.text.isNotNullOrEmpty()) return
            if (tabPositions[tab.text] == null) return
            val layoutManager = mBinding.rvContent.layoutManager ?: return
            val smoothScroller = object : LinearSmoothScroller(mBinding.rvContent.context) {
                override fun onStart() {
                    super.onStart()
                    // Set when the scroll starts and cleared when it stops, so onScrolled skips
                    // tab syncing for its whole length.
                    isRecyclerScrolling = true
                }

                override fun onStop() {
                    super.onStop()
                    isRecyclerScrolling = false
                }

                override fun getHorizontalSnapPreference(): Int {
                    // SNAP_TO_START puts the target row at the start edge, not just anywhere
                    // inside the viewport.
                    return SNAP_TO_START
                }

                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = tabPositions[tab.text]!!
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting the cursor makes the next successful result clear the list; the flag absorbs
        // the tab selection that may follow.
        skipFirstTabSelect = true
        order = 0
        offset = 0
        mViewModel.getComments(id, order, offset)
        if (isFirst) {
            // Only the page created with isFirst posts the tab refresh event, so one refresh does
            // not post it once per page.
            LiveEventBus.get(HomeTabRefreshEvent::class.java).post(HomeTabRefreshEvent())
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.getComments(id, order, offset)
    }

    /**
     * Creates each observer only once, but subscribes whatever observers exist every time it is
     * called.
     */
    fun observeEvents() {
        if (refreshObserver == null) {
            refreshObserver = Observer { collectEvent ->
                val item = collectEvent.item ?: return@Observer
                // The event carries an adapter position; a position that no longer exists drops
                // the event.
                val itemData = adapter.items.getOrNull(collectEvent.position) ?: return@Observer
                // The row at that position must be the event's own item, compared by identity,
                // either directly or through a wrapper; otherwise the list has changed since the
                // tap and the event is ignored.
                if (itemData !== item && (itemData as? HomeContentItemWrapper)?.item !== item) return@Observer
                // An item that is already collected is switched back: collectItem is called and
                // the local count goes down by one.
                if (item.isCollected) {
                    mViewModel.collectItem(item.type, item.id)
                    when (itemData) {
                        is HomeContentItem -> {
                            itemData.apply {
                                isCollected = false
                                collectCount--
                            }
                        }

                        is HomeContentItemWrapper -> {
                            itemData.item?.apply {
                                isCollected = false
                                collectCount--
                            }
                        }
                    }
                } else {
                    // An item that is not collected calls likeItem and is marked collected
                    // locally, and its count goes up by one.
                    mViewModel.likeItem(item.type, item.id)
                    if (parentFragment is HomeMainFragment) {
                        // Fly a collect icon along a curve from the tapped item to the main page's collect entry
                        val mainFragment = parentFragment as HomeMainFragment
                        val viewLocation = collectEvent.viewLocation
                        val startPointF = PointF()
                        startPointF.x = viewLocation[0].toFloat()
                        startPointF.y = viewLocation[1].toFloat()
                        val targetLocation = IntArray(2)
                        mainFragment.mBinding.collectTarget.getLocationInWindow(targetLocation)
                        val endPointF = PointF()
                        // The end point is 30% across and half way down the collect target, in
                        // window coordinates.
                        endPointF.x = mainFragment.mBinding.collectTarget.measuredWidth * 0.3f + targetLocation[0]
                        endPointF.y = mainFragment.mBinding.collectTarget.measuredHeight * 0.5f + targetLocation[1]
                        val controlPointF = PointF()
                        // The control point has the end's x and the start's y. Example: start
                        // (100, 800) and end (930, 130) give control (930, 800).
                        controlPointF.x = endPointF.x
                        controlPointF.y = startPointF.y
                        val flyView = ImageView(mainFragment.mContext)
                        // The flying icon is added to the parent's root layout so it can travel
                        // outside this list's bounds.
                        mainFragment.mBinding.rootLayout.addView(flyView)
                        flyView.setImageResource(R.mipmap.home_img_collect_yellow)
                        flyView.layoutParams.width = dp2px(15)
                        flyView.layoutParams.height = dp2px(15)
                        flyView.visibility = View.VISIBLE
                        flyView.x = viewLocation[0].toFloat()
                        flyView.y = viewLocation[1].toFloat()
                        // Each animation frame moves the icon to the point the evaluator returns
                        // for that fraction.
                        val animator = ValueAnimator.ofObject(BezierTypeEvaluator(controlPointF), startPointF, endPointF)
                        animator.addUpdateListener { animation ->
                            val point = animation.animatedValue as PointF
                            flyView.x = point.x
                            flyView.y = point.y
                        }
                        // The listener gets the parent and the icon; what it does when the
                        // animation ends is set in that class.
                        animator.addListener(FlyAnimatorListener(mainFragment, flyView))
                        animator.duration = 1000L
                        animator.start()
                    }
                    when (itemData) {
                        is HomeContentItem -> {
                            itemData.apply {
                                isCollected = true
                                collectCount++
                            }
                        }

                        is HomeContentItemWrapper -> {
                            itemData.item?.apply {
                                isCollected = true
                                collectCount++
                            }
                        }
                    }
                }
                // The changed row is passed as a payload, so the adapter can bind only that
                // change.
                adapter.notifyItemChanged(collectEvent.position, itemData)
            }
        }
        if (collectObserver == null) {
            collectObserver = Observer { remindEvent ->
                val item = remindEvent.item
                // Only prod and prodRecommend items that have a time can set a reminder.
                if (item != null && (item.type == "prod" || item.type == "prodRecommend") && item.time != null) {
                    // Converted to seconds so it matches time.sec. Example: remindSec 1000 and now
                    // 900 allow a reminder; 900 and 1000 do not.
                    val now = System.currentTimeMillis() / 1000
                    var remindSec = item.time!!.sec
                    // Only remind once per item and only for a time still in the future
                    if (remindSec > now && !SpUtils.getBoolean(item.type + "_remind_" + item.id, false)) {
                        CalendarPermission.request(
                            PermissionHelper.instance().permissions(),
                            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                            {
                                // The calendar entry is opened only after both calendar
                                // permissions are granted; if they are refused, a short toast is
                                // shown.
                                UserSession.openCalendar(mContext,
                                    item.title,
                                    "https://share.example/${item.type}/${item.id}",
                                    remindSec,
                                    1)
                                // The flag is stored right after opening the calendar, so the same
                                // item's later events are skipped.
                                SpUtils.putBoolean(item.type + "_remind_" + item.id, true)
                                // Marks the row at the event position; its type decides whether
                                // hasRemind is set directly or on the wrapped item.
                                when (val row = adapter.items.getOrNull(remindEvent.position)) {
                                    is HomeContentItem -> row.hasRemind = true
                                    is HomeContentItemWrapper -> row.item?.hasRemind = true
                                }
                                adapter.apply {
                                    notifyItemChanged(remindEvent.position)
                                }
                            },
                            { ToastUtils.showShort("您没有开启使用日历使用权限哦~") }
                        )
                    }
                }
            }
        }
        // observeForever keeps the observer active whatever the lifecycle state, which is why
        // onDestroyObserver has to remove it.
        this.refreshObserver?.let { LiveEventBus.get(CollectEvent::class.java).observeForever(it) }
        this.collectObserver?.let { LiveEventBus.get(RemindEvent::class.java).observeForever(it) }
    }
}
