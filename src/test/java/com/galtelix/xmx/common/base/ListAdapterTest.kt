/*
 * Checks two list adapters in Robolectric. An ItemAdapter with TextDelegate registered for String
 * renders rows that are read back after setNewData, addData and clearData. A TabPagerAdapter must
 * report as currentFragment the page the ViewPager shows. rows lays out the list and returns each
 * child's text.
 */
package com.galtelix.xmx.common.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.client.core.mine.ui.fragment.TabPagerAdapter
import com.galtelix.xmx.ui.adapter.ItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ListAdapterTest {

    /**
     * A row delegate in the form of the app's BaseAdapter users (LotteryCodeDelegate and the like,
     * which need bindings and R not in the build yet): convert writes the item into the row. Its rows
     * are plain TextViews, as no data-binding mapper is in the build yet.
     */
    class TextDelegate : BaseAdapter<String>(0) {
        /**
         * Rows are plain TextViews given to ItemViewHolder with a null binding.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemViewHolder =
            ItemViewHolder(null, TextView(context))

        /**
         * Writing item@layoutPosition puts both the data and the position in the row, such as
         * "b@1" for the second item.
         */
        override fun convert(holder: ItemViewHolder, item: String) {
            (holder.itemView as TextView).text = "$item@${holder.layoutPosition}"
        }
    }

    /**
     * Nothing drives layout in the test, so the list is measured and laid out at exactly 480 by
     * 800 before the attached children are read.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun itemAdapterRowsFollowItsListThroughBaseAdapterConvert() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ItemAdapter(mutableListOf("a", "b"))
        adapter.register(String::class.java, TextDelegate())
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        assertEquals(listOf("a@0", "b@1"), rows(list))

        // setNewData replaces the list, so only "c@0" remains.
        adapter.setNewData(listOf("c"))
        assertEquals(listOf("c@0"), rows(list))

        adapter.addData(listOf("d", "e"))
        // addData appends after the existing item, so d and e take positions 1 and 2.
        assertEquals(listOf("c@0", "d@1", "e@2"), rows(list))

        adapter.clearData()
        assertEquals(emptyList<String>(), rows(list))
    }

    @Test
    fun tabPagerAdapterReportsThePageShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = listOf(Fragment(), Fragment())
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        val adapter = TabPagerAdapter(activity.supportFragmentManager, pages, listOf("one", "two"))
        pager.adapter = adapter
        // Idling runs pending main-looper work so the pager has set up its pages before
        // currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(pages[0], adapter.currentFragment)

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(pages[1], adapter.currentFragment)
    }
}
