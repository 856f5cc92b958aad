// Stands in for the missing app bar listener of the user page, which reads the bar's offset as
// expanded, collapsed or in between.
package com.galtelix.xmx.mine.ui.user

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

interface AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {

    enum class OffsetState { EXPANDED, COLLAPSED, IDLE }

    fun onOffsetChanged(appBarLayout: AppBarLayout, state: OffsetState)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> OffsetState.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> OffsetState.COLLAPSED
            else -> OffsetState.IDLE
        }
        onOffsetChanged(appBarLayout, state)
    }
}
