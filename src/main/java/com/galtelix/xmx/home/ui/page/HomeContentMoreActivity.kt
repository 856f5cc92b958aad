/*
 * Shows one list part, picked by the routed id, in a pull-to-refresh list. initRequest, onRefresh
 * and retryLoad all call getPart(id). The result comes back through partLiveData to
 * handlePartData, which ends the refresh, picks a two-column staggered or a linear layout, and
 * passes the part to loadTimeParams on the IO dispatcher. Like and remind events from LiveEventBus
 * change the adapter item at the event's position in place and redraw that row.
 */
package com.galtelix.xmx.home.ui.page

import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import com.galtelix.xmx.home.databinding.HomeActivityContentMoreBinding
import app.main.core.home.bean.HomeContentItem
import app.main.core.home.bean.LikeEvent
import app.main.core.home.bean.RemindEvent
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.util.CalendarHelper
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.home.ui.page.ListAdapterHelper
import com.galtelix.xmx.repository.network.handle

import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.home.R
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.entity.HomeListBean
import com.galtelix.xmx.repository.network.Resource

import kotlinx.coroutines.launch

@Route(path = "/home/activity/content")
class HomeContentMoreActivity: BaseListActivity<HomeActivityContentMoreBinding, HomeViewModel>() {

    /**
     * Filled from the intent's "id" extra before use, and stays empty when that extra is missing.
     */
    @Autowired(name = "id") // Partko id
    @JvmField
    var id = ""
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (viewModel as HomeViewModel).getPart(id)

    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_content_more
    }

    /**
     * Left empty because handlePartData sets no more data after every response, so only one page
     * is ever loaded.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels delegate is scoped to this activity, and reading value creates the
        // HomeViewModel on first access.
        return viewModels<HomeViewModel>().value
    }

    override fun initListener() {
        (binding as HomeActivityContentMoreBinding).recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a staggered layout has its span assignments invalidated, so items can be
                // placed in columns again after scrolling. A linear layout is skipped.
                if ((binding as HomeActivityContentMoreBinding).recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    ((binding as HomeActivityContentMoreBinding).recyclerView.layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()
                }
            }
        })
    }

    override fun initRequest() {
        (viewModel as HomeViewModel).getPart(id)
    }

    override fun initObserver() {
        // 使用 LiveEventBus 监听点赞和日历事件
        LiveEventBus.get<LikeEvent>(LikeEvent::class.java)
            .observe(this) { toggleCalendar(it) }

        LiveEventBus.get<RemindEvent>(RemindEvent::class.java)
            .observe(this) { handleReminderRequest(it) }
        (viewModel as HomeViewModel).partLiveData.observe(this) { handlePartData(it) }


    }

    override fun retryLoad() {
        // The loading state stays until handlePartData replaces it with an error, empty or content
        // state.
        showLoadingState()
        (viewModel as HomeViewModel).getPart(id)
    }

    override fun getRecyclerView(): RecyclerView {
        // The cast expects the default SimpleItemAnimator. Zero durations make the
        // notifyItemChanged calls from like and remind events redraw rows with no animation.
        val animator = (binding as HomeActivityContentMoreBinding).recyclerView.itemAnimator as SimpleItemAnimator
        animator.moveDuration = 0    // 移动动画改为0
        animator.changeDuration = 0   // 动画时间改为0
        animator.removeDuration = 0  // 移除动画改为0
        animator.addDuration = 0 // 添加动画改为0
        return (binding as HomeActivityContentMoreBinding).recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
       return (binding as HomeActivityContentMoreBinding).refreshLayout
    }

    override fun setupRecyclerView() {
        ListAdapterHelper.bindAdapter(adapter)
    }

    override fun initView() {
        // LoadSir wraps the refresh layout, so its loading, error and empty states cover the list.
        registerLoadSir((binding as HomeActivityContentMoreBinding).refreshLayout)
    }

    /**
     * 处理点赞事件
     */
    private fun toggleCalendar(event: LikeEvent) {
        // 获取事件对象
        val partko = event.item

        // 检查对象是否为空
        if (partko == null) {
            // A null item leaves both the view model and the list unchanged.
            return
        }

        // 根据点赞状态执行不同操作
        when (partko.liked!!) {
            // Liked item: collectItem is called and the local row flips to not liked, with its
            // count lowered, for example 5 to 4. The row is found by event.position in
            // adapter.items, not through event.item.
            true -> {
                (viewModel  as BaseContentViewModel).collectItem(partko.type, partko.id)
                // 更新适配器
                val adapter = adapter.items[event.position] as? HomeContentItem
                adapter?.liked = false
                adapter?.likeCount = adapter?.likeCount!! - 1
                this.adapter.notifyItemChanged(event.position)
            }

            // Not liked: followItem is called and the row flips to liked, with its count raised,
            // for example 5 to 6.
            false -> {
                (viewModel  as BaseContentViewModel).followItem(partko.type, partko.id)
                val adapter = adapter.items[event.position] as? HomeContentItem
                adapter?.liked = true
                adapter?.likeCount = adapter?.likeCount!! +  1
            }

        }
        // 通知适配器数据变化
        this.adapter.notifyItemChanged(event.position)
    }


    /**
     * 处理日历添加请求
     */
    private fun handleReminderRequest(event: RemindEvent) {
        // 获取事件对象
        val partko = event.item

        // Goes on only for prod or prodRecommend items that have a timeAt in the future and no
        // reminder flag stored yet.
        partko?. let {
            // 验证商品类型
            if (partko?.type != "prod" && partko?.type != "prodRecommend") return
            // 验证时间对象
            val timeAt = partko?.timeAt ?: return
            // 获取当前时间（秒）
            val currentTime = System.currentTimeMillis() / 1000

            // Both times are in seconds. With now at 1000, a sec of 1600 goes on, while a sec of
            // 1000 or less returns.
            val timeInSeconds = timeAt.sec

            // 检查时间是否有效
            if (currentTime >= timeInSeconds) return
            // 检查是否已设置提醒
            if (UserSession.getBoolean("${it.type}_remind_${it.id}",false)) return
            // 请求日历权限
            val requiredPermissions = arrayOf(
                "android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR"
            )
            // On denial only a toast is shown and no flag is stored, so a later remind event asks
            // again.
            val deniedAction = {
                ToastUtils.showShort("您没有开启使用日历使用权限哦~")
            }
            // Once permission is granted, the calendar event is added with the title, a share link
            // and the start time. The flag "<type>_remind_<id>" is then stored so later requests
            // return early, and the row is marked reminded.
            PermissionHelper.requestPermissions(
                this, requiredPermissions, {
                    // 设置提醒
                    CalendarHelper.addCalendarEvent(
                        this,
                        partko.title,
                        "https://share.example/p/${partko.type}/${partko.id}",
                        timeInSeconds,
                        1
                    )
                    // 记录用户已设置提醒
                    UserSession.put("${partko.type}_remind_${partko.id}", true)
                    // 更新适配器
                    (adapter.items[event.position] as HomeContentItem).reminded = true
                    adapter.notifyItemChanged(event.position)
                }, deniedAction
            )
        }


    }

    /**
     * 处理列表数据加载
     */
    private fun handlePartData(resource: Resource<HomeListBean>) {

        (binding as HomeActivityContentMoreBinding).refreshLayout.finishRefresh()
        (binding as HomeActivityContentMoreBinding).refreshLayout.finishLoadMore(true)
        (binding as HomeActivityContentMoreBinding).refreshLayout.setNoMoreData(true)

        // The first callback shows the error state, the second the empty state, and the third gets
        // the loaded part.
        resource.handle(
            { showErrorState() },
            { showEmptyState() },
            {
                val part= it

                // A "staggered" gravity gives two vertical columns. Any other value, or null
                // items, gives a linear list.
                if (part.items?.gravity == "staggered"){
                    val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // 0 is GAP_HANDLING_NONE, so the grid does not rearrange items by itself.
                    // Column placement is refreshed by the scroll listener in initListener.
                    layoutManager.setGapStrategy(0)
                    (binding as HomeActivityContentMoreBinding).recyclerView .layoutManager = layoutManager
                }else{
                    (binding as HomeActivityContentMoreBinding).recyclerView .layoutManager = LinearLayoutManager(this)
                }
                // The layout manager is set on the main thread first, and then loadTimeParams runs
                // on the IO dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    loadTimeParams(part)
                }
            }
        )
    }

}
