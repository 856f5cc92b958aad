/*
 * Runs the home-to-search flow end to end. It seeds a topic and a recommended word, starts
 * MainActivity, and waits until the home fragment's search box shows the word as its hint. It then
 * clicks the box and builds SearchActivity from the intent MainActivity started. On that screen it
 * checks the selected-tab colour and the toast for an empty search. Last, it searches the word on
 * page 4 and checks both the topic hit and the word saved in the local database.
 */
package com.galtelix.xmx.common.search

import android.graphics.Color
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.home.ui.page.HomeMainFragment
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.common.TopicBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home page's search box hints the recommended word and opens the search screen; a word lists its hits per type and is kept in search_log. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun aWordFromTheHomeSearchBoxListsItsHitsAndIsKept() {
        TestBackend.init()
        // The initializer is run by hand only when Robolectric's application is not a
        // BaseApplication.
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        // The nanoTime suffix makes the word unique, so the hint, the hit list and the database
        // check can only match this run's rows.
        val word = "台灯" + System.nanoTime()
        TestBackend.seed("topic", """{"title":"$word 开箱","content":"很亮"}""")
        TestBackend.seed("search_recommend", """{"text":"$word"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This takes the first fragment in MainActivity's manager to be the HomeMainFragment and
        // fails with a cast error otherwise.
        val box = (main.supportFragmentManager.fragments[0] as HomeMainFragment).mBinding.searchBox
        TestBackend.waitFor("the recommended word hinted") { box.hint == word }
        box.performClick()
        TestBackend.waitFor("search screen started") { shadowOf(main).peekNextStartedActivity() != null }
        // Passing the started intent gives SearchActivity whatever extras the home screen put in
        // it.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // getColorForState reads the text colour for the selected state, with 0 as the fallback.
        // It must not be white.
        val selected = search.binding.tabLayout.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
        assertNotEquals(Color.WHITE, selected)
        search.binding.searchButton.performClick()
        // Searching with empty input raises a toast instead of running a search. Its text is read
        // from the toast view's android.R.id.message TextView.
        assertEquals("请输入搜索关键字", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text)

        // Page 4 is the one whose fragment's adapter items are cast to TopicBean below, so the
        // search must run with it current.
        search.binding.viewPager.currentItem = 4
        search.binding.searchInput.setText(word)
        search.binding.searchButton.performClick()
        TestBackend.waitFor("the topic listed") {
            search.fragments[4].adapter.items.map { (it as TopicBean).title } == listOf("$word 开箱")
        }
        // findWords must return only this run's word, so the search stored it exactly once.
        assertEquals(listOf(word), AppDataBase.database.adDao().findWords(word, 10))
    }
}
