/*
 * Replaces each tab's view with a centered TextView that carries the tab's text, and keeps its
 * size, bold and color in step with selection. applyStyle posts the build to the tab layout and
 * does nothing while tabLayout is null. With highlightLast set, the last tab is colored orange and
 * the listener stops changing any tab's color, so all colors stay as they were at build time. Each
 * build swaps out the previous listener.
 */
package app.tabs.style

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TabTextStyler : TabStyler() {

    override fun applyStyle() {
        tabLayout?.let { tabs ->
            tabs.post {
                styleTabs(this)
            }
        }
    }

    companion object {

        @JvmStatic
        fun styleTabs(styler: TabTextStyler) {
            val tabs = styler.tabLayout ?: return
            for (i in 0 until tabs.getTabCount()) {
                val tab = tabs.getTabAt(i) ?: continue
                val textView = TextView(tabs.getContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                    text = tab.text
                    gravity = Gravity.CENTER
                }
                if (tabs.getSelectedTabPosition() == i) {
                    textView.setTextSize(styler.selectedTextSize)
                    textView.setTextColor(styler.selectedTextColor)
                    // Bold is drawn through the paint's fake bold rather than a bold typeface.
                    textView.getPaint()?.setFakeBoldText(styler.selectedBold)
                } else {
                    textView.setTextSize(styler.unselectedTextSize)
                    textView.setTextColor(styler.unselectedTextColor)
                    textView.getPaint()?.setFakeBoldText(styler.unselectedBold)
                }
                // 高亮标签逻辑
                if (styler.highlightLast && i == tabs.getTabCount() - 1) {
                    textView.setTextColor(Color.parseColor("#F5A623")) // 橙色
                }

                // The TextView is stored on the tab as its custom view. The listener reads it back by cast
                // and ignores tabs whose view is not a TextView.
                tab.setCustomView(textView)
            }

            // Removing the earlier listener keeps repeated applyStyle calls from stacking
            // listeners.
            styler.selectListener?.let { tabs.removeOnTabSelectedListener(it) }
            styler.selectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    val textView = tab?.customView as? TextView
                    textView?.let {
                        // With highlightLast set, colors are left alone here, which keeps the last
                        // tab orange and every other tab on its build-time color.
                        if (!styler.highlightLast) {
                            it.setTextColor(styler.selectedTextColor)
                        }
                        it.setTextSize(styler.selectedTextSize)
                        it.getPaint()?.setFakeBoldText(styler.selectedBold)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val textView = tab?.customView as? TextView
                    textView?.let {
                        if (!styler.highlightLast) {
                            it.setTextColor(styler.selectedTextColor)
                        }
                        it.setTextSize(styler.selectedTextSize)
                        it.getPaint()?.setFakeBoldText(styler.selectedBold)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val textView = tab?.customView as? TextView
                    textView?.let {
                        if (!styler.highlightLast) {
                            it.setTextColor(styler.unselectedTextColor)
                        }
                        it.setTextSize(styler.unselectedTextSize)
                        it.getPaint()?.setFakeBoldText(styler.unselectedBold)
                    }
                }
            }.also { tabs.addOnTabSelectedListener(it) }
        }
    }
}
