/*
 * Builds a LabelView from an attribute set with a white titleColor and a white leftImageTint, then
 * checks that each reaches the matching child view.
 */
package com.galtelix.xmx.common.view

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The colours that a layout sets on a label. */
@RunWith(RobolectricTestRunner::class)
class LabelViewTest {

    @Test
    fun whiteTitleAndTintFromTheLayoutAreApplied() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.titleColor, "#FFFFFF")
            .addAttribute(R.attr.leftImageTint, "#FFFFFF")
            .build()
        val label = LabelView(activity, attrs)
        // The #FFFFFF titleColor must arrive as the text view's current colour, equal to
        // Color.WHITE.
        assertEquals(Color.WHITE, label.tv.currentTextColor)
        // Only the presence of a colour filter on the left image is checked, not its colour.
        assertNotNull(label.leftImage.colorFilter)
    }
}
