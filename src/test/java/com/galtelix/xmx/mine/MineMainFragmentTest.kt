/*
 * Opens the main screen on its 我的 tab, taps each listed row, and builds whatever activity the row
 * starts. On each page it checks that the first TabLayout's laid-out bottom is not below the first
 * ViewPager's top, and that every tab label fits on one line.
 */
package com.galtelix.xmx.mine

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The 我的 tab's rows open screens whose tabs stand at the top, above the list they switch, each tab's word on one line. */
@RunWith(RobolectricTestRunner::class)
class MineMainFragmentTest {

    /**
     * Searches depth first in child order: it returns v itself if it is of the type, else the
     * first match under its children, or null when there is none.
     */
    private fun first(v: View, type: Class<out View>): View? =
        v.takeIf(type::isInstance) ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type) } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a word that wraps is seen
    fun eachRowsTabsStandAboveItsList() {
        TestBackend.init()
        TestBackend.login("128" + (10_000_000..99_999_999).random())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting this bottom navigation item brings up the 我的 tab, whose rows are tapped below.
        main.mBinding.bottomNav.selectedItemId = R.id.navMine
        for (row in listOf("回复", "收藏", "我的关注", "对联", "申请")) {
            TestBackend.shown(main, row)!!.performClick()
            TestBackend.waitFor("$row started") { shadowOf(main).peekNextStartedActivity() != null }
            val intent = shadowOf(main).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
            val content = page.findViewById<View>(android.R.id.content)
            val tabs = first(content, TabLayout::class.java) as TabLayout
            // The row's text is the assertion message, so a failure names the row.
            assertTrue(row, TestBackend.placed(tabs).bottom <= TestBackend.placed(first(content, ViewPager::class.java)!!).top)
            // each tab's word on one line
            assertTrue(row, (0 until tabs.tabCount).all { (first(tabs.getTabAt(it)!!.view, android.widget.TextView::class.java) as android.widget.TextView).lineCount == 1 })
        }
    }
}
