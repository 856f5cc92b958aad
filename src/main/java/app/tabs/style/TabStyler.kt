package app.tabs.style

import android.graphics.Color
import com.google.android.material.tabs.TabLayout

/**
 * Stands in for the missing base of the tab text stylers (TabTextStyler, IconTabStyler): the tab
 * layout to style, the selected and unselected text settings, and the several names the screens
 * use for them. applyStyle() does the styling.
 */
abstract class TabStyler : TextConfig {

    var tabLayout: TabLayout? = null

    var selectedTextSize = 14f
    var unselectedTextSize = 14f
    var selectedTextColor = Color.BLACK
    var unselectedTextColor = Color.GRAY
    var selectedBold = false
    var unselectedBold = false

    // Colours the last tab orange and leaves colours alone on selection changes.
    var highlightLast = false

    // Whether the selected tab takes the selected text style (the opposite of highlightLast).
    var useSelectedStyle: Boolean
        get() = !highlightLast
        set(value) { highlightLast = !value }

    // Icon URL per tab, shown by IconTabStyler until its tab has been selected.
    val iconCache = HashMap<Any?, String?>()

    // The selection listener that styling last added, taken off before styling adds another.
    var selectListener: TabLayout.OnTabSelectedListener? = null

    abstract fun applyStyle()

    override fun attach(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
    }

    override fun bind(tabLayout: TabLayout) = attach(tabLayout)

    override fun attachText(tabLayout: TabLayout) = attach(tabLayout)

    fun bindTabLayout(tabLayout: TabLayout) = attach(tabLayout)

    fun source(tabLayout: TabLayout) = attach(tabLayout)

    fun bind() = applyStyle()

    fun build() = applyStyle()

    fun commit() = applyStyle()

    fun update() = applyStyle()

    fun apply() = applyStyle()

    fun styleTabs() = applyStyle()

    fun refresh() = applyStyle()

    fun applyTextStyle() = applyStyle()

    var normalTextSize: Float
        get() = unselectedTextSize
        set(value) { unselectedTextSize = value }
    var normalSize: Float
        get() = unselectedTextSize
        set(value) { unselectedTextSize = value }
    var unselectedSize: Float
        get() = unselectedTextSize
        set(value) { unselectedTextSize = value }
    var size: Float
        get() = unselectedTextSize
        set(value) { unselectedTextSize = value }
    var selectedSize: Float
        get() = selectedTextSize
        set(value) { selectedTextSize = value }
    var selectSize: Float
        get() = selectedTextSize
        set(value) { selectedTextSize = value }

    var normalTextColor: Int
        get() = unselectedTextColor
        set(value) { unselectedTextColor = value }
    var normalColor: Int
        get() = unselectedTextColor
        set(value) { unselectedTextColor = value }
    var unselectedColor: Int
        get() = unselectedTextColor
        set(value) { unselectedTextColor = value }
    var color: Int
        get() = unselectedTextColor
        set(value) { unselectedTextColor = value }
    var selectedColor: Int
        get() = selectedTextColor
        set(value) { selectedTextColor = value }
    var selectColor: Int
        get() = selectedTextColor
        set(value) { selectedTextColor = value }

    var isSelectedBold: Boolean
        get() = selectedBold
        @JvmName("setIsSelectedBold") set(value) { selectedBold = value }
    var boldSelected: Boolean
        get() = selectedBold
        set(value) { selectedBold = value }
    var isNormalBold: Boolean
        get() = unselectedBold
        @JvmName("setIsNormalBold") set(value) { unselectedBold = value }
    var normalBold: Boolean
        get() = unselectedBold
        set(value) { unselectedBold = value }
    var boldNormal: Boolean
        get() = unselectedBold
        set(value) { unselectedBold = value }
    var boldUnselected: Boolean
        get() = unselectedBold
        set(value) { unselectedBold = value }
}

typealias TextTabStyle = TabTextStyler

typealias NormalTabTextStrategy = TabTextStyler
