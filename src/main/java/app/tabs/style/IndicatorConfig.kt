package app.tabs.style

import com.google.android.material.tabs.TabLayout

/**
 * Stands in for the missing base of the tab indicator stylers: the tab layout to style, attached
 * under the several names the screens use; build() (or any of its other names) applies the style.
 */
abstract class IndicatorConfig {

    var tabLayout: TabLayout? = null

    abstract fun build()

    fun attach(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
    }

    fun bind(tabLayout: TabLayout) = attach(tabLayout)

    fun bindTabLayout(tabLayout: TabLayout) = attach(tabLayout)

    fun attachIndicator(tabLayout: TabLayout) = attach(tabLayout)

    fun source(tabLayout: TabLayout) = attach(tabLayout)

    fun bind() = build()

    fun commit() = build()

    fun update() = build()

    fun init() = build()

    fun buildIndicator() = build()

    fun apply() = build()
}

typealias BaseTabIndicator = IndicatorConfig
