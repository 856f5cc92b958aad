/*
 * Styles a TabLayout's selection mark in one of two modes, chosen by drawableRes when build()
 * runs: a background drawable swapped per tab by a selection listener, or a rounded line that
 * LineDrawable centres in each tab's span. The alias properties and setters write the same few
 * fields, so build() must run after configuration; running it again replaces the earlier listener.
 */
package app.tabs.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.google.android.material.tabs.TabLayout

/**
 * Stands in for the missing tab indicator stylers. With a drawable resource set, the selected
 * tab's view gets that drawable as its background and the layout's own indicator is hidden;
 * otherwise the layout's indicator becomes a line in [color], [indicatorWidth] wide (0: as wide
 * as the tab's text), [indicatorHeight] high, with corner [radius], at [gravity] (TabLayout's
 * INDICATOR_GRAVITY_* values).
 */
open class TabIndicator : IndicatorConfig() {

    var color = Color.BLACK
    /**
     * 0 or less lets the line take the whole span TabLayout gives it.
     */
    var indicatorWidth = 0
    var indicatorHeight = 0
    var radius = 0
    var gravity = TabLayout.INDICATOR_GRAVITY_BOTTOM
    /**
     * Non-zero picks the background mode in build(); 0 picks the line mode.
     */
    var drawableRes = 0

    private var selectListener: TabLayout.OnTabSelectedListener? = null

    var selectedColor: Int
        get() = color
        set(value) { color = value }
    var indicatorColor: Int
        get() = color
        set(value) { color = value }
    /**
     * Another name for gravity, not a tab index.
     */
    var position: Int
        get() = gravity
        set(value) { gravity = value }
    var width: Int
        get() = indicatorWidth
        set(value) { indicatorWidth = value }
    var height: Int
        get() = indicatorHeight
        set(value) { indicatorHeight = value }
    var drawableWidth: Int
        get() = indicatorWidth
        set(value) { indicatorWidth = value }
    var drawableHeight: Int
        get() = indicatorHeight
        set(value) { indicatorHeight = value }
    var indicatorCornerRadius: Int
        get() = radius
        set(value) { radius = value }
    var backgroundResId: Int
        get() = drawableRes
        set(value) { drawableRes = value }

    /**
     * The JVM names keep these setters from clashing with the setters Kotlin generates for the
     * properties of the same name.
     */
    @JvmName("color")
    fun setColor(color: Int) {
        this.color = color
    }

    @JvmName("indicatorColor")
    fun setIndicatorColor(color: Int) {
        this.color = color
    }

    @JvmName("radius")
    fun setRadius(radius: Int) {
        this.radius = radius
    }

    @JvmName("gravity")
    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setBackgroundRes(resId: Int) {
        drawableRes = resId
    }

    fun setIndicatorDrawable(resId: Int) {
        drawableRes = resId
    }

    fun setDrawable(resId: Int) {
        drawableRes = resId
    }

    override fun build() {
        val tabs = tabLayout ?: return
        // Taking the old listener off first keeps repeated build() calls from stacking listeners.
        selectListener?.let { tabs.removeOnTabSelectedListener(it) }
        selectListener = null
        if (drawableRes != 0) {
            // Height 0 hides the layout's own indicator, so only the tab background marks the
            // selection.
            tabs.setSelectedTabIndicatorHeight(0)
            // The listener only sees later changes, so the tabs already present are marked to
            // match their current selection.
            for (i in 0 until tabs.tabCount) {
                tabs.getTabAt(i)?.let { markTab(it, it.isSelected) }
            }
            selectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = markTab(tab, true)

                override fun onTabUnselected(tab: TabLayout.Tab) = markTab(tab, false)

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }.also { tabs.addOnTabSelectedListener(it) }
        } else {
            tabs.setSelectedTabIndicator(LineDrawable(indicatorWidth).apply {
                // Qualified so the styler's colour is read, not a colour property of the drawable
                // that apply makes the receiver.
                setColor(this@TabIndicator.color)
                cornerRadius = radius.toFloat()
            })
            tabs.setSelectedTabIndicatorColor(color)
            // With no fixed width, the line follows the tab's text instead of the whole tab.
            if (indicatorWidth <= 0) tabs.isTabIndicatorFullWidth = false
            // A height of 0 or less keeps the height the layout already has.
            if (indicatorHeight > 0) {
                tabs.setSelectedTabIndicatorHeight(indicatorHeight)
            }
            tabs.setSelectedTabIndicatorGravity(gravity)
        }
    }

    private fun markTab(tab: TabLayout.Tab, selected: Boolean) {
        // Resource 0 clears the background of an unselected tab.
        tab.view.setBackgroundResource(if (selected) drawableRes else 0)
    }

    /** Keeps to [lineWidth] in the middle of the bounds the tab layout gives it (the tab's span). */
    private class LineDrawable(private val lineWidth: Int) : GradientDrawable() {

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // With no width set, or a span no wider than the line, the full span is kept.
            if (lineWidth <= 0 || right - left <= lineWidth) {
                super.setBounds(left, top, right, bottom)
            } else {
                // Bounds 100..300 with lineWidth 60 give start (100 + 300 - 60) / 2 = 170, so the
                // line spans 170..230; an odd leftover rounds down.
                val start = (left + right - lineWidth) / 2
                super.setBounds(start, top, start + lineWidth, bottom)
            }
        }
    }
}

typealias IndicatorStyle = TabIndicator

typealias DrawableIndicator = TabIndicator

typealias TabIndicatorStyler = TabIndicator

typealias LineIndicator = TabIndicator

typealias BottomTabStrategy = TabIndicator
