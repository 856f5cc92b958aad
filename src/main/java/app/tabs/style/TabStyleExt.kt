package app.tabs.style

import com.google.android.material.tabs.TabLayout

/*
 * Stand in for the app's missing one-call forms of the tab stylers: make a styler of type T,
 * attach it to this tab layout, let block configure it, then apply it.
 */

inline fun <reified T : IndicatorConfig> TabLayout.changeIndicator(block: T.() -> Unit) {
    val indicator = T::class.java.newInstance()
    indicator.attach(this)
    indicator.block()
    indicator.build()
}

inline fun <reified T : TabStyler> TabLayout.textStyle(block: T.() -> Unit) {
    val styler = T::class.java.newInstance()
    styler.attach(this)
    styler.block()
    styler.applyStyle()
}
