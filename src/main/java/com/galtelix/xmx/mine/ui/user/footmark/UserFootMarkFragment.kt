/*
 * Shows a user's browsing history as a grid in which each day's entries follow a full-width date
 * node, with paged loading, pull-to-refresh and a multi-select edit mode for deleting. The view
 * model's footMarkResult and deleteResult are observed in observe. They are handled by
 * onFootMarksLoaded and onDeleteResult, which both rewrite the shared items list in place, rebuild
 * the node ranges and push the list to markAdapter. Each date node keeps startIndex and endIndex,
 * the positions of the entries it heads, and the click listener relies on them to select a whole
 * day, so they must be rebuilt after every change to items.
 */
package com.galtelix.xmx.mine.ui.user.footmark

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.base.ui.list.BaseListFragment
import com.galtelix.xmx.mine.databinding.MineFragmentFootMarkBinding
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.FootMarkBean
import com.galtelix.xmx.repository.entity.event.DeleteFootSuccessEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.Status
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@Route(path = "/mine/activity/user/foot/mark/fragment")
class UserFootMarkFragment : BaseListFragment<MineFragmentFootMarkBinding, UserFootMarkViewModel>() {

    /**
     * Injected by ARouter from the "type" extra; it is passed to every load and to the adapter,
     * and it picks the column count in createLayoutManager.
     */
    @JvmField
    @Autowired(name = "type")
    var mPageType: String = ""

    /**
     * What a click does depends on edit mode and on whether the tapped row is a date node, meaning
     * a row with non-empty timeNodes.
     */
    private val markAdapter: UserFootMarkAdapter = UserFootMarkAdapter(object : UserFootMarkAdapter.ItemClickListener {
        override fun onItemClick(position: Int) {
            val items = this@UserFootMarkFragment.items as MutableList<FootMarkBean>
            if (markAdapter.isEditMode) {
                // Tapping a node gives every entry in its startIndex..endIndex range the node's
                // new state, so a node at 0 with range 1..2 sets rows 0, 1 and 2 together, even if
                // only some were selected before.
                if (!items[position].timeNodes.isNullOrEmpty()) {
                    items[position].isSelect = !items[position].isSelect
                    // 日期节点的选中状态同步到它下面的所有条目
                    if (items[position].isSelect) {
                        // Node ranges are recomputed after each load and delete; the size check
                        // keeps the loop inside the list.
                        for (i in items[position].startIndex .. items[position].endIndex) {
                            if (items.isNotEmpty() && items.size > i) items[i].isSelect = true
                        }
                    } else {
                        for (i in items[position].startIndex .. items[position].endIndex) {
                            if (items.isNotEmpty() && items.size > i) items[i].isSelect = false
                        }
                    }
                } else items[position].isSelect = !items[position].isSelect
                // The whole list is redrawn because a single node tap can change many rows.
                markAdapter.submitList(items as MutableList<FootMarkBean>)
                listAdapter.notifyDataSetChanged()
            } else {
                // Outside edit mode date nodes do nothing; an entry opens the product page when
                // prod is set, otherwise the recommendation page when prodRecommend has a printId,
                // passing that id as "id".
                if (items[position].timeNodes.isNullOrEmpty()) {
                    if (items[position].prod != null) {
                        val bundle = Bundle().apply {
                            putString("id",items[position].prod.printId)
                        }
                        startActivity("/prod/activity/prod",bundle)
                    } else if(items[position].prodRecommend != null && items[position].prodRecommend.printId != null){
                        val bundle = Bundle().apply {
                            putString("id",items[position].prodRecommend.printId)
                        }
                        startActivity("/prod/activity/prodRecommend",bundle)
                    }
                }
            }
        }
    })

    companion object {

        // Appends one page to items and never clears it, so refresh and retry must clear items
        // first; it also saves the last entry's createdAt as the cursor for the next load.
        private fun UserFootMarkFragment.onFootMarksLoaded(resource: Resource<List<FootMarkBean>>) {
            val items = this.items as MutableList<FootMarkBean>
            resource.handle(
                onSuccess = { list ->
                    list.forEachIndexed { index, item ->
                        if (items.isEmpty()) {
                            // The first entry in an empty list always gets a date node ahead of
                            // it.
                            items.add(FootMarkBean().apply {
                                timeNodes = formatTimeNode(item)
                            })
                        } else {
                            // createdAt.sec is in seconds, so it is scaled to milliseconds before
                            // comparing.
                            val lastMillis: Long = items.last().createdAt.sec *1000
                            val itemMillis: Long = item.createdAt.sec * 1000

                            // 与上一条不在同一天时插入日期节点
                            var isSameDay = false
                            val tz: TimeZone = TimeZone.getDefault()
                            // Stamps a day or more apart count as different days without further
                            // checks; closer ones are compared by local day number, with the zone
                            // offset added before dividing by DAY_IN_MS. For example, 23:30 and
                            // 00:10 the next day locally are 40 minutes apart but give different
                            // day numbers, so a node is inserted.
                            if (itemMillis - lastMillis < DAY_IN_MS && itemMillis - lastMillis > -DAY_IN_MS) {
                                isSameDay = (itemMillis + tz.getOffset(itemMillis)) / DAY_IN_MS == (lastMillis + tz.getOffset(
                                    lastMillis
                                )) / DAY_IN_MS
                            }
                            if (!isSameDay) {
                                items.add(FootMarkBean().apply {
                                    timeNodes = formatTimeNode(item)
                                })
                            }
                        }
                        items.add(item)
                    }
                    items.forEachIndexed { index, item ->
                        if (!item.timeNodes.isNullOrEmpty()) {
                            // Ranges are rebuilt for the whole list, earlier pages included; for
                            // [N, a, b, N, c] the first node gets 1..2 and the second 4..4.
                            items[index].startIndex = index + 1
                            for (i in index + 1 until items.size) {
                                // Reaching the last index ends the range there; otherwise the
                                // range ends just before the next node.
                                if (items.size - 1 == i) {
                                    items[index].endIndex = i
                                    break
                                }
                                if (!items[i].timeNodes.isNullOrEmpty()) {
                                    items[index].endIndex = i - 1
                                    break
                                }
                            }
                        }
                    }
                    markAdapter.submitList(items as MutableList<FootMarkBean>)
                    listAdapter.notifyDataSetChanged()
                    saveLastTime(list.last().createdAt)
                    // 不足一页时没有更多数据
                    if (list.size < 20) {
                        mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        // A full page of 20, which matches the view model's default page size,
                        // leaves loading more open.
                        mBinding.refreshLayout.finishRefresh()
                        mBinding.refreshLayout.finishLoadMore(true)
                    }

                    hideLoading()
                },
                onError = {
                    mBinding.refreshLayout.finishRefresh(false)
                    mBinding.refreshLayout.finishLoadMore(false)
                    showError()
                },
                onEmpty = {
                    // An empty page means no more data; a load-more keeps the list loaded so far.
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    if (items.isEmpty()) showEmpty()
                }
            )
        }

        // Formats the entry's date in the device's default zone; appending "000" to the seconds
        // multiplies them by 1000.
        private fun formatTimeNode(item:FootMarkBean):String {
            var times = item.createdAt.sec
            var dateFormat= SimpleDateFormat("yyyy年MM月dd日")
            var texts = dateFormat.format(Date((times.toString() + "000").toLong()))
            return texts
        }


        // 86,400,000 milliseconds in one day.
        private const val DAY_IN_MS = 1000 * 60 * 60 * 24
        // On success it removes every selected row, date nodes included, posts
        // DeleteFootSuccessEvent(true) on LiveEventBus and leaves edit mode.
        private fun UserFootMarkFragment.onDeleteResult(resource: Resource<Any?>) {
            // A failed request deleted nothing: its message is shown and the selection stays.
            if (resource.status == Status.ERROR) {
                ToastUtils.showShort(resource.error?.message ?: "删除失败，请重试")
                return
            }
            val items = this.items as MutableList<FootMarkBean>
            // Removing from the end keeps the indexes still to be visited valid.
            for (i in items.size - 1 downTo 0) {
                if (items[i].isSelect) {
                    items.removeAt(i)
                }
            }
            // The removal shifted the entries, so each date node's range is found again.
            items.forEachIndexed { index, item ->
                if (!item.timeNodes.isNullOrEmpty()) {
                    item.startIndex = index + 1
                    // A node with nothing after it, or followed straight by another node, gets its
                    // own position as endIndex, so its start..end range is empty.
                    item.endIndex = (index + 1 until items.size).firstOrNull { !items[it].timeNodes.isNullOrEmpty() }?.minus(1) ?: items.lastIndex
                }
            }
            markAdapter.submitList(items as MutableList<FootMarkBean>)
            listAdapter.notifyDataSetChanged()
            LiveEventBus.get(DeleteFootSuccessEvent::class.java).post(DeleteFootSuccessEvent(true))
            markAdapter.isEditMode = false
            markAdapter.adapter.notifyDataSetChanged()
            ToastUtils.showShort("删除成功！")
        }
    }

    override fun layoutId(): Int = R.layout.mine_fragment_foot_mark

    private var layoutManager: GridLayoutManager? = null

    override fun createViewModel(): AbsViewModel = viewModels<UserFootMarkViewModel>().value

    override fun initView() {
        markAdapter.setPageType(mPageType)
        // Date nodes span the full row and entries take one column each.
        layoutManager?.spanSizeLookup = object  : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val items = this@UserFootMarkFragment.items as MutableList<FootMarkBean>
                return if (items[position].timeNodes.isNullOrEmpty()) 1 else layoutManager?.spanCount ?: 1
            }
        }
        // Starts the first load from the current lastTime cursor.
        viewModel.loadFootMarks(mPageType,lastTime)
    }

    override fun initData() {
        setupRefreshLayout(mBinding.refreshLayout)
    }

    override fun observe() {
        // Both results arrive through LiveData observed with this fragment as the lifecycle owner.
        viewModel.footMarkResult.observe(this) { onFootMarksLoaded(it) }
        viewModel.deleteResult.observe(this) { onDeleteResult(it) }
    }

    override fun onRetry() {
        showLoading()
        // The cursor is reset and the rows are dropped because onFootMarksLoaded only appends, so
        // the list is rebuilt from the newest page.
        updateLastTime("")
        items.clear()
        viewModel.loadFootMarks(mPageType,lastTime)
    }

    override fun getRecyclerView(): RecyclerView =  mBinding.rvList

    override fun getRefreshLayout(): SmartRefreshLayout? = mBinding.refreshLayout

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The same reset as onRetry, but without showing the loading view.
        updateLastTime("")
        items.clear()
        viewModel.loadFootMarks(mPageType,lastTime)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues from the lastTime saved after the previous page.
        viewModel.loadFootMarks(mPageType,lastTime)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        //多布局管理
        if (mPageType.equals("prodRecommend")) {
            // Pages of type "prod" use three columns and all other types use two.
            layoutManager = GridLayoutManager(context, 2) //竖向集合
        } else if(mPageType.equals("prod")) {
            layoutManager = GridLayoutManager(context, 3) //竖向集合
        } else {
            layoutManager = GridLayoutManager(context, 2) //竖向集合
        }
        return layoutManager!!
    }

    override fun registerAdapter() {
        listAdapter.register(FootMarkBean::class.java, markAdapter)
    }

    /**
     * Only switches the adapter's mode and redraws; each row's isSelect is left as it is.
     */
    fun setEditMode(isEdit:Boolean) {
        markAdapter.isEditMode = isEdit
        markAdapter.adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initListener() {}

    override fun initArguments(bundle: Bundle?) {}

    override fun initToolbar() {}

    override fun lazyLoad() {}
}
