/*
 * Hosts a row of XmxGroupBuyTab views in a horizontally scrolling strip and keeps one of them
 * selected. The tabs live in a LinearLayout created in init and added as the scroll view's child.
 * onTabClick and setSelected both clear every tab's selection, select one tab and smooth-scroll to
 * center it. Only a click reports the tab's index to the listener, and it does so before the
 * selection changes.
 */
package com.galtelix.xmx.common.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

class XmxGroupBuyTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    var fill = false
    lateinit var appContext: Context
    private var tabContainer: LinearLayout? = null

    private var onSelectedListener: OnSelectedListener? = null

    fun setOnSelectedListener(l: OnSelectedListener) {
        onSelectedListener = l
    }

    fun scrollToTab(view: View) {
        // Scrolls to the tab's center minus half the viewport. Example: a tab at left 500 with
        // width 200, in a 400-wide view, gives a target of 400.
        smoothScrollTo(view.left + view.width / 2 - width / 2, 0)
    }

    companion object {
        fun onTabClick(tabLayout: XmxGroupBuyTabLayout, tab: XmxGroupBuyTab, view: View) {
            // Reports -1 when the view is not in the container or the container is null.
            tabLayout.onSelectedListener?.onSelected(tabLayout.tabContainer?.indexOfChild(view) ?: -1)
            tabLayout.tabContainer?.let { container ->
                for (index in 0 until container.childCount) {
                    val child = container.getChildAt(index)
                    if (child is XmxGroupBuyTab) {
                        child.isSelected = false
                    }
                }
            }
            tab.isSelected = true
            tabLayout.scrollToTab(view)
        }
    }

    init {
        appContext = this.context
        isFillViewport = true
        setWillNotDraw(false)
        setClipChildren(false)
        setClipToPadding(false)
        tabContainer = LinearLayout(context)
        tabContainer?.let { addView(it) }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With fill on, each child is re-measured exactly as wide as this view, while its height
        // follows its own layout params.
        if (fill) {
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                child.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(
                        heightMeasureSpec,
                        paddingTop + paddingBottom,
                        child.layoutParams.height
                    )
                )
            }
        }
    }

    fun setSelected(index: Int) {
        val tabCount = tabContainer?.childCount ?: return
        // A negative index passes this check; getChildAt then returns null and nothing happens.
        if (index >= tabCount) {
            return
        }
        val tab = tabContainer?.getChildAt(index)
        tab?.let {
            // The work is deferred to the UI message queue, so the tab can be laid out before its
            // position is read for scrolling.
            post {
                tabContainer?.let { container ->
                    for (i in 0 until container.childCount) {
                        (container.getChildAt(i) as? XmxGroupBuyTab)?.isSelected = false
                    }
                }
                it.isSelected = true
                scrollToTab(it)
            }
        }
    }

    interface OnSelectedListener {
        fun onSelected(position: Int)
    }
}
