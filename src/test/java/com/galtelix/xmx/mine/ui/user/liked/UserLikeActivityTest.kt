/*
 * Seeds a product, a post and a topic by another user, plus a booth of my own, then one like of
 * each kind for me, and opens the likes page through its route. It switches the pager to each tab
 * in turn and acts on each card, checking the change in the like and booth tables by string match,
 * and finally checks the layout of the search page.
 */
package com.galtelix.xmx.mine.ui.user.liked

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The 收藏 row's route lists a product that I liked on its first page (好物), and under 晒单 my liked post once:
 * 想要 wishes it, 关注 follows its author, 赞 takes my like back; under 聊 赞 on my liked topic takes that like back;
 * my own liked booth's more button deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class UserLikeActivityTest {

    @Test
    fun myLikesAreListedOnceAndTheirCardsAct() {
        TestBackend.init()
        val prod = TestBackend.seed("prod", """{"title":"保温杯"}""").trim('[', ']', '"')
        val author = TestBackend.seed("user", """{"username":"晒单人"}""").trim('[', ']', '"')
        // A nano-time title and zero wishes let the card be found by its 想要 0 label.
        val post = TestBackend.seed("unboxing", """{"title":"liked-${System.nanoTime()}","userId":"$author","wishDetails":{"wishCount":0}}""").trim('[', ']', '"')
        val topic = TestBackend.seed("topic", """{"title":"liked-topic","type":"trend","userId":"$author","images":[]}""").trim('[', ']', '"')
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        val booth = TestBackend.seed("booth", """{"title":"liked-booth","userId":"${me.id}","images":[]}""").trim('[', ']', '"')
        // One like per kind, each naming its item by typeId, so every tab has one entry.
        TestBackend.seed("like", """[{"kind":"prod","typeId":"$prod","userId":"${me.id}"},{"kind":"unboxing","typeId":"$post","userId":"${me.id}"},
            {"kind":"topic","typeId":"$topic","userId":"${me.id}"},{"kind":"booth","typeId":"$booth","userId":"${me.id}"}]""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/like", Bundle())
        TestBackend.waitFor("likes started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserLikeActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("liked product") { TestBackend.shown(page, "保温杯") != null }

        // Page 2 holds the liked posts, 3 the topics and 4 the booths.
        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        TestBackend.waitFor("liked post") { TestBackend.shown(page, "想要 0") != null }
        TestBackend.shown(page, "想要 0")!!.performClick()
        TestBackend.waitFor("wished") { TestBackend.shown(page, "想要 1") != null }
        // Climbs from the label to the view directly inside the RecyclerView, the card.
        val card = generateSequence(TestBackend.shown(page, "想要 1")) { it.parent as? View }.first { it.parent is RecyclerView }
        // One item checks that the post is listed once.
        assertEquals(1, (card.parent as RecyclerView).adapter!!.itemCount)
        card.findViewById<View>(R.id.tvFollow).performClick()
        // The follow shows up as a like row of kind user for the author.
        TestBackend.waitFor("author followed") { TestBackend.table("like").contains(""""kind":"user","typeId":"$author"""") }
        card.findViewById<View>(R.id.tvLike).performClick()
        TestBackend.waitFor("like taken back") { !TestBackend.table("like").contains(""""kind":"unboxing","typeId":"$post"""") }
        // The card's 已关注 stays after the like is taken back.
        assertNotNull(TestBackend.shown(page, "已关注"))

        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        TestBackend.waitFor("liked topic") { TestBackend.shown(page, "liked-topic") != null }
        generateSequence(TestBackend.shown(page, "liked-topic")) { it.parent as? View }.first { it.parent is RecyclerView }
            .findViewById<View>(R.id.tvLike).performClick()
        TestBackend.waitFor("topic like taken back") { !TestBackend.table("like").contains(""""kind":"topic","typeId":"$topic"""") }
        // under 闲置 the more button of my own booth deletes it
        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 4
        TestBackend.waitFor("liked booth") { TestBackend.shown(page, "liked-booth") != null }
        generateSequence(TestBackend.shown(page, "liked-booth")) { it.parent as? View }.first { it.parent is RecyclerView }
            .findViewById<View>(R.id.tvMore).performClick()
        // Deleting through the card removes the booth's row from the booth table.
        TestBackend.waitFor("booth deleted") { !TestBackend.table("booth").contains(booth) }
        // 搜索 opens the search of my likes: its field and tabs stand above its list
        TestBackend.tap(page.findViewById(R.id.searchButton))
        // The started intent is read without a wait, so the tap has to start the search at once.
        val search = Robolectric.buildActivity(UserLikeSearchActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = TestBackend.placed(search.findViewById(R.id.viewPager))
        // Both the field and the tabs must end at or above the pager's top.
        assertTrue(listOf(R.id.searchEdit, R.id.tbLayout).all { TestBackend.placed(search.findViewById(it)).bottom <= list.top })
    }
}
