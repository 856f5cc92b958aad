/*
 * Drives the old search screen under Robolectric and checks its search history and the paging of
 * its product results. Each search types a word, fires the keyboard's search action and checks
 * that the result screen was started for a result with the word quoted. It then hands back a
 * "result" flag that says whether anything was found. The history is read from the flexbox's
 * TextView children in their order, and read again from a newly opened screen to show that it
 * outlives the activity.
 */
package com.galtelix.xmx.old

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtelix.xmx.R
import com.galtelix.xmx.search.SearchActivity
import com.galtelix.xmx.search.SearchBean
import com.galtelix.xmx.search.SearchContentActivity
import com.galtelix.xmx.search.fragment.SearchProdFragment
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The old search keeps a history of the searches that found something: newest first, no repeats, at most ten,
 * kept across visits. (The result screen answers with "result"; see the report on the search stand-in.)
 */
@RunWith(RobolectricTestRunner::class)
class OldSearchTest {

    /**
     * The "from" extra is set to "prod", and setup() runs create, start and resume so the views
     * can be found right away.
     */
    private fun open(): SearchActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("from", "prod")
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /** Types [word], presses search, and lets the result screen answer whether it found anything. */
    private fun search(screen: SearchActivity, word: String, found: Boolean) {
        val edit = screen.findViewById<EditText>(R.id.edit_text_search)
        edit.requestFocus()
        shadowOf(screen).setCurrentFocus(edit) // Robolectric's activity keeps its own focus record
        edit.setText(word)
        // Calls the editor listener just as the keyboard's search key would, with the text set
        // above.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Takes the latest startActivityForResult call; if the search started nothing, this is
        // null and the next line throws.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SearchContentActivity::class.java.name, started.intent.component?.className)
        // Each space becomes two quote marks and the whole word is wrapped in quotes, so "保温 杯" is
        // expected as "保温""杯" inside the outer quotes.
        assertEquals("\"" + word.replace(" ", "\"\"") + "\"", started.intent.getStringExtra("word"))
        // Delivers the reply as if the result screen had finished with RESULT_OK; a false flag
        // must leave the history as it was.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result", found))
    }

    private fun history(screen: SearchActivity): List<String> {
        val box = screen.findViewById<FlexboxLayout>(R.id.flexbox_search_history)
        return (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun theHistoryIsNewestFirstWithoutRepeatsAtMostTenAndKept() {
        val screen = open()
        // Eleven hits give 词11 down to 词2 once the list is cut to ten. 没找到 is then skipped, 词5
        // moves to the front without a second copy, and 保温 杯 pushes 词2 out.
        for (i in 1..11) search(screen, "词$i", true)
        search(screen, "没找到", false)
        search(screen, "词5", true)
        search(screen, "保温 杯", true)
        val expected = listOf("保温 杯", "词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3")
        assertEquals(expected, history(screen))
        // A second, fresh activity must show the same ten words, so the history is stored rather
        // than held in the first screen.
        assertEquals(expected, history(open()))
    }

    @Test
    fun aWordWithThirteenProductsListsAllThirteen() {
        for (i in 1..13) save("Prod", "title" to "折叠凳$i", "content" to "<p>凳</p>", "cover" to "c.jpg", "price" to "¥1")
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchContentActivity::class.java).putExtra("word", "\"折叠凳\"")
        val screen = Robolectric.buildActivity(SearchContentActivity::class.java, intent).setup().get()
        // Runs the posted work so the first page of products is in the adapter before scrolling.
        ShadowLooper.idleMainLooper()
        val list = screen.supportFragmentManager.fragments.first { it is SearchProdFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerview)
        repeat(3) { // scrolling to the end asks for the next page
            // Scrolling to the last loaded item is done three times so that more than one further
            // page can load.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            ShadowLooper.idleMainLooper()
        }
        // Compared as sets, so the order of rows and any repeated titles do not affect the result.
        assertEquals((1..13).map { "折叠凳$it" }.toSet(),
            (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as SearchBean).title }.toSet())
    }
}
