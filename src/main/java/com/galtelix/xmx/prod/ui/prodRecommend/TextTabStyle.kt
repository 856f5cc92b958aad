package com.galtelix.xmx.prod.ui.prodRecommend

// Stands in for the missing TextTabStyle: text size and colour of a TabLayout's tabs, one pair for the
// selected tab and one for the others, applied on refresh and whenever the selection changes.

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TextTabStyle {

    var normalTextSize = 14f
    var selectedTextSize = 14f
    var normalTextColor = 0
    var selectedTextColor = 0

    private var tabLayout: TabLayout? = null

    fun attach(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = style(tab)
            override fun onTabUnselected(tab: TabLayout.Tab) = style(tab)
            override fun onTabReselected(tab: TabLayout.Tab) = style(tab)
        })
    }

    fun refresh() {
        val tabs = tabLayout ?: return
        for (i in 0 until tabs.tabCount) tabs.getTabAt(i)?.let { style(it) }
    }

    private fun style(tab: TabLayout.Tab) {
        val text = textOf(tab.view) ?: return
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tab.isSelected) selectedTextSize else normalTextSize)
        text.setTextColor(if (tab.isSelected) selectedTextColor else normalTextColor)
    }

    private fun textOf(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textOf(view.getChildAt(it)) }
        else -> null
    }
}
