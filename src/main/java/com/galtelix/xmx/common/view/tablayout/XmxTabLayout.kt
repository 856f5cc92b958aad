/*
 * Hides a Material TabLayout's selected-tab indicator by setting its color to transparent just
 * before each draw. This overrides any indicator color set elsewhere.
 */
package com.galtelix.xmx.common.view.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class XmxTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    override fun draw(canvas: Canvas) {
        this.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        super.draw(canvas)
    }
}
