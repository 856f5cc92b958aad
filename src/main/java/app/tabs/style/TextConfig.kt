package app.tabs.style

import com.google.android.material.tabs.TabLayout

/**
 * Stands in for the missing text-style type of the tab stylers: what a screen holds a text styler
 * as while it attaches it to its tab layout.
 */
interface TextConfig {

    fun attach(tabLayout: TabLayout)

    fun bind(tabLayout: TabLayout)

    fun attachText(tabLayout: TabLayout)
}

typealias BaseTabText = TextConfig

typealias BaseTabTextStyler = TextConfig
