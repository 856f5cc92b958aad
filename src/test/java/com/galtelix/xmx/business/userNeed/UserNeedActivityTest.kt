/*
 * Drives the help-request screens end to end against TestBackend, seeding rows on that server and
 * then checking both the views and the server's tables. Each test first calls init and login, then
 * seeds, then builds activities with Robolectric and waits on view or table state before acting.
 * The first test picks up the intent that the board's row click started, uses it to build the
 * detail page, and then votes and replies there. The second test opens the detail page directly
 * with an "id" extra and checks the title bar words and the seal button's colours.
 */
package com.galtelix.xmx.business.userNeed

import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A request tapped on the help-request board opens its detail, whose 推荐 section lists only the awarded reply; its 想要 vote reaches the server; a reply sent shows. */
@RunWith(RobolectricTestRunner::class)
class UserNeedActivityTest {

    @Test
    fun theBoardOpensTheDetailAndAVoteIsStored() {
        // init comes before login and seed, because every later call in the test relies on the
        // backend that init prepares.
        TestBackend.init()
        // The login name is a fixed prefix plus a random number from 10_000_000..99_999_999, so
        // separate runs are unlikely to share an account and its likes.
        TestBackend.login("127" + (10_000_000..99_999_999).random())
        // The nanoTime suffix keeps this request's text distinct from rows seeded earlier, so
        // shown() matches only this one.
        val text = "求推荐键盘${System.nanoTime()}"
        // The seed reply is trimmed of brackets and quotes to get the bare id; for example,
        // ["abc"] becomes abc, which later serves as typeId and as the like-table marker.
        val need = TestBackend.seed("user_need", """{"content":"$text","voteupCount":0}""").trim('[', ']', '"')
        TestBackend.seed("comment", """[{"type":"user_need","typeId":"$need","content":"普通回复"},
            {"type":"user_need","typeId":"$need","content":"获奖回复","award":{"type":"dogFood","value":"10"}}]""")

        val board = Robolectric.buildActivity(UserNeedMainActivity::class.java).setup().get()
        waitFor("request listed") { TestBackend.shown(board, text) != null }
        val row = TestBackend.shown(board, text)!!
        // The test climbs from the text view to its nearest RecyclerView ancestor, asks it for the
        // item view that holds the row, and clicks that item view rather than the bare text.
        generateSequence(row.parent) { it.parent }.filterIsInstance<RecyclerView>().first().findContainingItemView(row)!!.performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        waitFor("detail started") { shadowOf(board).peekNextStartedActivity() != null }
        val intent = shadowOf(board).nextStartedActivity

        // The detail page is built from the board's own intent, so the extras the board passes are
        // what the page gets.
        val page = Robolectric.buildActivity(UserNeedActivity::class.java, intent).setup().get()
        waitFor("detail shown") { page.binding.tvContent.text.toString() == text }
        waitFor("replies listed") { page.commentAdapter.itemCount == 2 && page.awardAdapter.itemCount == 1 }
        // The request was seeded with voteupCount 0, so one click should make the label read 1人想要.
        page.binding.llVote.performClick()
        waitFor("vote stored and shown") {
            // The test checks both sides of the vote: the like table must hold the request's id,
            // and the count label must show the new total.
            TestBackend.table("like").contains(need) && page.binding.tvVoteCount.text.toString() == "1人想要"
        }

        page.binding.llComment.performClick()
        // This searches the view tree depth-first from v and returns the first XmxCommentPopup it
        // meets, or null if none is attached.
        fun sheet(v: android.view.View): XmxCommentPopup? = v as? XmxCommentPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sheet(g.getChildAt(it)) } }
        // The sheet counts as shown only once it is both in the decor view's tree and attached to
        // the window.
        waitFor("reply sheet shown") { sheet(page.window.decorView)?.isAttachedToWindow == true }
        val popup = sheet(page.window.decorView)!!
        popup.mBinding.etComment.setText("试试这款$text")
        popup.mBinding.tvSend.performClick()
        // A null parent means the sheet has been removed after sending; the reply text, which
        // includes the request text, must then appear on the page.
        waitFor("sheet closed, reply shown") { popup.parent == null && TestBackend.shown(page, "试试这款$text") != null }
    }

    @Test
    fun theBarShowsItsWordsAndTheSealReads() {
        TestBackend.init()
        TestBackend.login("127" + (10_000_000..99_999_999).random())
        val need = TestBackend.seed("user_need", """{"content":"盖章看得清","voteupCount":0}""").trim('[', ']', '"')
        // No board is involved here; the plain Intent carries only the "id" extra that the detail
        // page reads.
        val page = Robolectric.buildActivity(UserNeedActivity::class.java, android.content.Intent().putExtra("id", need)).setup().get()
        waitFor("detail shown") { page.binding.tvContent.text.toString() == "盖章看得清" }
        // 分享 and 更多 stand in the title bar as words; 盖章 stands out from its button's fill
        for (word in listOf("分享", "更多")) TestBackend.placed(TestBackend.shown(page, word)!!)
        // The seal button's fill is read from its GradientDrawable's colour state list, using the
        // default colour; the cast fails if the background is a different drawable type.
        val fill = (page.binding.llSeal.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        // The seal text must keep a contrast ratio of at least 3 to 1 against that fill.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(page.binding.tvSeal.currentTextColor, fill) >= 3)
    }
}
