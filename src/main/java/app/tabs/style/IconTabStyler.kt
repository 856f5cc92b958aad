/*
 * Replaces each tab's view with an XmxIconTabView that shows the tab's text and an optional icon,
 * and keeps text styles in step with selection. applyStyle posts the build to the tab layout, so
 * it runs on the UI thread after pending work, and nothing happens while tabLayout is null. An
 * icon from iconCache is shown until its tab is selected: that records the URL as seen in
 * UserSession, and every later build hides it. Each build removes the previous listener before
 * adding a new one.
 */
package app.tabs.style

import com.galtelix.xmx.common.util.UserSession
import com.google.android.material.tabs.TabLayout
import com.galtelix.xmx.common.view.tablayout.tab.XmxIconTabView
import com.galtelix.xmx.common.ext.CommonExt

class IconTabStyler : TabStyler() {

    override fun applyStyle() {
        tabLayout?.let {
            it.post {
                styleIconTabs(this)
            }
        }
    }

    companion object {

        // Marks a tab icon as seen once its tab has been selected
        @JvmStatic
        fun cacheIconIfMissing(styler: IconTabStyler, tabIcon: String?) {
            // Null or empty keys are skipped, and a key already stored as true is not written
            // again.
            if (!tabIcon.isNullOrEmpty() && UserSession.getBoolean(tabIcon, false).not()) {
                UserSession.put(tabIcon, true)
            }
        }

        @JvmStatic
        fun styleIconTabs(styler: IconTabStyler) {
            val tabs = styler.tabLayout ?: return
            for (i in 0 until tabs.getTabCount()) {
                val tab = tabs.getTabAt(i) ?: continue
                val context = tabs.getContext()
                val tabView = XmxIconTabView(context).apply {
                    setText("${tab.text}")
                }
                // Selection is read at build time; later changes are applied by the listener
                // below.
                if (tabs.getSelectedTabPosition() == i) {
                    tabView.setTextSize(styler.selectedTextSize)
                    tabView.setTextColor(styler.selectedTextColor)
                    tabView.setTextBold(styler.selectedBold)
                } else {
                    tabView.setTextSize(styler.unselectedTextSize)
                    tabView.setTextColor(styler.unselectedTextColor)
                    tabView.setTextBold(styler.unselectedBold)
                }
                // Example: if iconCache holds "u" at index 1 and UserSession has no true value for
                // "u", tab 1 shows its icon; once tab 1 is selected the key is set, and the next
                // build hides the icon.
                if (styler.iconCache.containsKey(i) && styler.iconCache[i] != null) {
                    val url = styler.iconCache[i] as String
                    if (UserSession.getBoolean(url, false)) {
                        CommonExt.hide(tabView.iconView)
                    } else {
                        CommonExt.show(tabView.iconView)
                    }

                } else {
                    CommonExt.hide(tabView.iconView)
                }
                // Stored on the tab as its custom view so the listener can cast it back. Views of another
                // type are ignored there.
                tab.setCustomView(tabView)
            }

            // Removing the old listener first keeps repeated applyStyle calls from stacking
            // listeners on the same layout.
            styler.selectListener?.let { tabs.removeOnTabSelectedListener(it) }
            styler.selectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView as? XmxIconTabView
                    if (tabView != null && tab != null) {
                        tabView.setTextSize(styler.selectedTextSize)
                        tabView.setTextBold(styler.selectedBold)
                        tabView.setTextColor(styler.selectedTextColor)
                        // Reselecting also hides the icon and records it as seen, as onTabSelected
                        // does.
                        CommonExt.hide(tabView.iconView)
                        // Looked up by tab.position here, matching the build loop, which keys
                        // iconCache by index i.
                        if (styler.iconCache.containsKey(tab.position) && styler.iconCache[tab.position] != null) {
                            cacheIconIfMissing(styler, styler.iconCache[tab.position] as String)
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView as? XmxIconTabView
                    if (tabView != null && tab != null) {
                        tabView.setTextSize(styler.selectedTextSize)
                        tabView.setTextBold(styler.selectedBold)
                        tabView.setTextColor(styler.selectedTextColor)
                        CommonExt.hide(tabView.iconView)
                        if (styler.iconCache.containsKey(tab.position) && styler.iconCache[tab.position] != null) {
                            cacheIconIfMissing(styler, styler.iconCache[tab.position] as String)
                        }
                    }
                }

                // Only the text style is reset here; the icon hidden on selection is not shown
                // again.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView as? XmxIconTabView
                    if (tabView != null) {
                        tabView.setTextSize(styler.unselectedTextSize)
                        tabView.setTextBold(styler.unselectedBold)
                        tabView.setTextColor(styler.unselectedTextColor)
                    }
                }
            }.also { tabs.addOnTabSelectedListener(it) }
        }
    }
}
