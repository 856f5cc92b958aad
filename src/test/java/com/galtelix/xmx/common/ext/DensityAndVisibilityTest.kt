/*
 * Checks the dp and sp conversion helpers and the View visibility helpers under Robolectric's
 * xxhdpi qualifier, where density is 3. Every dp input should therefore come back tripled. A
 * second test measures and lays out a three-row RecyclerView with SpaceItemDecoration to read the
 * pixel gap it adds under each row. The third flips one View through each hide and show helper and
 * reads its visibility after every call.
 */
package com.galtelix.xmx.common.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.base.widget.SpaceItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The dp conversions and visibility extensions, used the way the screens use them, on an xxhdpi (3x) device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class DensityAndVisibilityTest {

    @Test
    fun dpNamesAllConvertWithTheDeviceDensity() {
        // IntegralPopup: popupInfo.offsetY = (-20).dp; BorderTextView: setPadding(0, dpToPxInt(5), 0, 0)
        assertEquals(-60, (-20).dp)
        assertEquals(15, dpToPxInt(5))
        assertEquals(30, 10.dp())
        assertEquals(30, dp(10))
        assertEquals(45, 15.dp2px())
        assertEquals(18f, 6F.dp2px(), 0f)
        // Float input keeps its fraction: 3.5 × 3 gives 10.5, with no rounding to an int.
        assertEquals(10.5f, dpToPx(3.5f), 0f)
        assertEquals(30, 10.toPx())
        assertEquals(9, 3.DP)
        // The sp conversion uses the scaled density, which at the default font scale of 1 is also
        // 3, so 14sp gives 42.
        assertEquals(42f, sp2px(14f), 0f)
    }

    @Test
    fun spaceItemDecorationOfTenDpLeavesThirtyPxBelowAllButTheLastRow() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 3
        }
        // TagCatalogActivity: rvList.addItemDecoration(SpaceItemDecoration(10.dp))
        list.addItemDecoration(SpaceItemDecoration(10.dp))
        // Exact specs of 300 by 3000 px give the list room to create a child view for every one of
        // the three items.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 300, 3000)

        // Each entry is the decorated height minus the child's own height, which is the inset the
        // decoration added to that row.
        val bottoms = (0 until list.childCount).map { i ->
            Rect().also { list.getDecoratedBoundsWithMargins(list.getChildAt(i), it) }.height() -
                list.getChildAt(i).height
        }
        // SpaceItemDecoration(10.dp) means 30 px under rows 0 and 1, and 0 under the last row, so
        // no gap follows the final item.
        assertEquals(listOf(30, 30, 0), bottoms)
    }

    @Test
    fun visibilityExtensionsSetTheViewsVisibility() {
        val view = View(RuntimeEnvironment.getApplication())
        // DefaultAwardDialog: if (showMore) tvMore.visible() else tvMore.gone()
        view.gone()
        assertEquals(View.GONE, view.visibility)
        view.visible()
        assertEquals(View.VISIBLE, view.visibility)
        view.hide()
        assertEquals(View.GONE, view.visibility)
        view.show()
        assertEquals(View.VISIBLE, view.visibility)
        // TopicPublishActivity: gone(binding.llVote); CommentActivity: hideView(...)/showView(...)
        hideView(view)
        assertEquals(View.GONE, view.visibility)
        showView(view)
        assertEquals(View.VISIBLE, view.visibility)
        // CountDownView: CommonExt.invisible(this)
        CommonExt.invisible(view)
        // INVISIBLE differs from the GONE set by the other hiding helpers: the view keeps its
        // layout space.
        assertEquals(View.INVISIBLE, view.visibility)
    }
}
