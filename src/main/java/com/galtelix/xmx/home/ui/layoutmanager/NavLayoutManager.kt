/*
 * Lays out RecyclerView items as horizontal pages of a grid with five columns and up to two rows,
 * one page per available width. onMeasure picks the row count from the item count and sets the
 * height from a fixed row height. onLayoutChildren then derives the item size, items per page,
 * page count and scroll limit. scrollHorizontallyBy clamps and applies the offset. Both end in
 * layoutItems, which scraps all children and re-adds only the items whose rectangle meets the
 * visible window.
 */
package com.galtelix.xmx.home.ui.layoutmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.dp

/**
 * 导航栏分页网格布局管理
 */
class NavLayoutManager : RecyclerView.LayoutManager() {

    /**
     * 列数
     */
    private val columns: Int = 5

    /**
     * 最大行数
     */
    private val maxRows: Int = 2

    /**
     * 单行高度
     */
    private val rowHeight: Int = 90.dp

    /**
     * 内容宽度
     */
    private var availableWidth = 0

    /**
     * 内容高度
     */
    private var availableHeight = 0

    /**
     * 条目宽度
     */
    private var itemWidth = 0

    /**
     * 条目高度
     */
    private var itemHeight = 0

    /**
     * 页数
     */
    private var pageCount = 0

    /**
     * 可见行数
     */
    private var visibleRows = 0

    /**
     * 每页条目数
     */
    private var itemsPerPage = 0

    /**
     * 滑动偏移量
     */
    private var scrollOffset = 0

    /**
     * 最大滑动量
     */
    private var maxScrollOffset = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) return // 预布局阶段不处理
        // Returning early for an empty list also avoids dividing by visibleRows, which onMeasure
        // reduces to 0 when there are no items.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        // 计算可用区域（考虑内边距）
        availableWidth = width - paddingLeft - paddingRight
        availableHeight = height - paddingTop - paddingBottom
        // 计算单个条目尺寸
        itemWidth = availableWidth / columns
        // visibleRows must already have been set by onMeasure.
        itemHeight = availableHeight / visibleRows
        // 计算总页数
        itemsPerPage = columns * visibleRows
        // Integer division rounds down, and the next line adds a partial page: 12 items at 10 per
        // page give 1, then 2 pages.
        pageCount = itemCount / itemsPerPage
        if (itemCount % itemsPerPage > 0) pageCount++
        // 计算最大滚动偏移量
        maxScrollOffset = (pageCount - 1) * availableWidth
        // Keeps an earlier offset in range after the item count or width shrinks.
        scrollOffset = scrollOffset.coerceAtMost(maxScrollOffset).coerceAtLeast(0)
        layoutItems(recycler, state)
    }

    override fun computeHorizontalScrollExtent(state: RecyclerView.State) =
        super.computeHorizontalScrollExtent(state)

    override fun computeHorizontalScrollOffset(state: RecyclerView.State) =
        scrollOffset


    override fun computeHorizontalScrollRange(state: RecyclerView.State) =
        maxScrollOffset

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        var offset = dx
        // 计算滚动边界
        val newOffset = scrollOffset + dx
        // Example: scrollOffset 900, max 1000, dx 300 gives an offset of 100.
        if (newOffset > maxScrollOffset) {
            offset = maxScrollOffset - scrollOffset
        } else if (newOffset < 0) {
            offset = -scrollOffset
        }
        // 更新滚动位置
        this.scrollOffset += offset
        offsetChildrenHorizontal(-offset)
        // 重新布局可见项
        layoutItems(recycler, state)
        // Returning less than dx at an edge tells RecyclerView that only part of the scroll was
        // consumed.
        return offset
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        // 测量宽度（水平方向）
        var desiredWidth = View.MeasureSpec.getSize(widthSpec)
        // 根据最大行数限制计算实际行数
        visibleRows = maxRows
        // Drops a row while the items fit in fewer rows: 4 items give 1 row and 7 give 2. With 0
        // items the loop stops at 0.
        while (itemCount <= (visibleRows - 1) * columns) {
            visibleRows--
        }
        // 计算总高度
        var desiredHeight = visibleRows * rowHeight
        // 设置测量尺寸
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    /**
     * 放置条目
     */
    private fun layoutItems(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) return // 预布局阶段不处理
        detachAndScrapAttachedViews(recycler)
        // 计算当前可见区域
        val visibleRect = Rect(scrollOffset, 0, scrollOffset + availableWidth, availableHeight)
        // 布局可见项
        for (i in 0 until itemCount) {
            // 限制同时布局的最大条目数
            if (childCount >= (columns + 1) * visibleRows) break
            // 计算条目位置
            val itemRect = Rect()
            val page = i / itemsPerPage
            val indexInPage = i % itemsPerPage
            // 页内按行排列，每行columns个
            val column = indexInPage % columns
            val row = indexInPage / columns
            // Example: item 13 with 10 per page and a width of 1000 gives page 1, column 3 and row
            // 0, so left is 1000 + 600 = 1600.
            itemRect.left = page * availableWidth + column * itemWidth
            itemRect.right = itemRect.left + itemWidth
            itemRect.top = row * itemHeight
            itemRect.bottom = itemRect.top + itemHeight

            // 检查条目是否在可见区域内
            if (Rect.intersects(visibleRect, itemRect)) {
                // 创建条目视图
                val view = recycler.getViewForPosition(i)
                addView(view)
                measureChildWithMargins(view, 0, 0)
                // 放置条目
                layoutDecoratedWithMargins(
                    view,
                    itemRect.left - scrollOffset,
                    itemRect.top,
                    itemRect.right - scrollOffset,
                    itemRect.bottom
                )
            }
        }
    }

}
