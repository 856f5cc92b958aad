/*
 * Checks three tab stylers on a two-tab Material TabLayout. TabTextStyler sets size and colour by
 * selection, DrawableIndicator sets a background on the selected tab, and TabIndicator draws a
 * coloured line of fixed width. Each styler is created by reflection with newInstance, bound to
 * the layout, configured through setters, then finished with build or commit. The assertions read
 * the tab views first with the default selection, where the first added tab is selected, and again
 * after selectTab moves the selection to the second tab.
 */
package app.tabs.style

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tab stylers configured and applied the way the screens do it (UserLikeActivity, UserCommentActivity, UserActivity). */
@RunWith(RobolectricTestRunner::class)
class TabStylerTest {

    private fun tabLayout(): TabLayout {
        // TabLayout refuses to inflate without an AppCompat or MaterialComponents theme, so the
        // application context is wrapped in one.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        return TabLayout(context).apply {
            addTab(newTab().setText("A"))
            addTab(newTab().setText("B"))
        }
    }

    @Test
    fun textStylerSizesAndColoursFollowTheSelection() {
        val tabs = tabLayout()
        // newInstance calls the no-argument constructor.
        val text = TabTextStyler::class.java.newInstance()
        text.bindTabLayout(tabs)
        text.normalSize = 12f
        text.selectedSize = 16f
        text.normalColor = Color.GRAY
        text.selectedColor = Color.BLACK
        // Sizes and colours are set before build, since build is what applies them.
        text.build()
        // The styler posts its work, which runs once the layout is on screen.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(tabs)
        shadowOf(Looper.getMainLooper()).idle()

        // After build, each tab's custom view is a TextView, which the casts rely on.
        val first = tabs.getTabAt(0)!!.customView as TextView
        val second = tabs.getTabAt(1)!!.customView as TextView
        // The first added tab is selected by default, so it has the selected size and colour and
        // the second has the normal ones.
        assertEquals(16f, first.textSize, 0f)
        assertEquals(Color.BLACK, first.currentTextColor)
        assertEquals(12f, second.textSize, 0f)
        assertEquals(Color.GRAY, second.currentTextColor)

        // A selection change restyles both tabs right away, with no extra looper idle.
        tabs.selectTab(tabs.getTabAt(1))
        assertEquals(12f, first.textSize, 0f)
        assertEquals(16f, second.textSize, 0f)
        assertEquals(Color.BLACK, second.currentTextColor)
    }

    @Test
    fun drawableIndicatorIsTheBackgroundOfTheSelectedTabOnly() {
        val tabs = tabLayout()
        // The indicator is bound through the IndicatorConfig interface, then cast back to set its
        // drawable.
        val indicator: IndicatorConfig = DrawableIndicator::class.java.newInstance()
        indicator.bind(tabs)
        (indicator as DrawableIndicator).apply {
            // A framework drawable is enough, since only whether a background is present is
            // checked.
            backgroundResId = android.R.drawable.divider_horizontal_bright
            commit()
        }
        // Only the selected tab carries the background, and the unselected one has none.
        assertNotNull(tabs.getTabAt(0)!!.view.background)
        assertNull(tabs.getTabAt(1)!!.view.background)

        tabs.selectTab(tabs.getTabAt(1))
        assertNull(tabs.getTabAt(0)!!.view.background)
        assertNotNull(tabs.getTabAt(1)!!.view.background)
    }

    @Test
    fun lineIndicatorIsDrawnInItsColourAndKeepsItsWidthCentredInTheTab() {
        val tabs = tabLayout()
        val indicator = TabIndicator::class.java.newInstance()
        indicator.attach(tabs)
        indicator.setColor(Color.RED)
        // Width 15, height 6 and radius 0 give a square-cornered line of fixed size.
        indicator.indicatorWidth = 15
        indicator.indicatorHeight = 6
        indicator.setRadius(0)
        indicator.build()

        val line = tabs.tabSelectedIndicator
        assertEquals(Color.RED, (line as GradientDrawable).color?.defaultColor)
        // Tab bounds 100..200 are 100 wide. The line keeps width 15 and is centred: left = 100 +
        // (100 - 15) / 2 = 100 + 42 = 142 with integer division, and right = 142 + 15 = 157.
        line.setBounds(100, 0, 200, 6)
        assertEquals(142, line.bounds.left)
        assertEquals(157, line.bounds.right)
        // The height of 6 comes from the bounds 0..6, which match indicatorHeight.
        assertEquals(6, line.bounds.height())
    }
}
