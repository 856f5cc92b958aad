/*
 * Opens a product's detail screen against TestBackend with seeded data and drives its comment
 * popups, which are found by walking the window's view tree. Loading is asynchronous, so each step
 * polls with idleUntil before asserting. The tests cover a listed comment and a new one posted
 * through the editor, the empty-state page when there are no comments, and load-more fetching the
 * comment left over after the first page.
 */
package com.galtelix.xmx.prod.ui.popup

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.prod.R
import com.galtelix.xmx.prod.databinding.ProdCommentBinding
import com.galtelix.xmx.prod.ui.prod.ProdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A product's comments: the detail's comment button lists them (none: the empty page); 说点什么吧~ opens the editor, which posts a new one to the server. */
@RunWith(RobolectricTestRunner::class)
class ProdCommentPopupTest {

    /**
     * Polls check, sleeping 5 ms and draining the main looper each time, for up to 15 seconds. On
     * timeout it returns without failing, so callers assert afterwards.
     */
    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type (the view itself
     * before its children), or null if there is none.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun theCommentsAreListedAndTheEditorPostsOne() {
        TestBackend.init()
        // Adds a random eight-digit number, giving an eleven-digit phone such as 13712345678 that
        // differs between runs.
        val user = TestBackend.login("137" + (10_000_000..99_999_999).random())
        // Strips any leading and trailing brackets and quote marks from what seed returns, leaving
        // the bare id.
        val id = TestBackend.seed("prod", """{"title":"保温杯","commentSortField":"createdAt"}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"prod","typeId":"$id","content":"好用","userId":"${user.id}"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdActivity::class.java).putExtra("id", id)
        val detail = Robolectric.buildActivity(ProdActivity::class.java, intent).setup().get()
        // Waits for the title so that the product has loaded before its comment button is used.
        idleUntil { detail.binding.tvTitle.text.isNotEmpty() }

        detail.binding.commentBtn.performClick()
        var list: ProdCommentPopup? = null
        // The popup is looked up again on each poll, because it only appears after the click is
        // handled asynchronously.
        idleUntil { list = find(detail.window.decorView, ProdCommentPopup::class.java); list?.mDatas?.isNotEmpty() == true }
        assertEquals(listOf("好用"), list!!.mDatas.map { (it as com.galtelix.xmx.repository.entity.common.CommentBean).content })

        // 说点什么吧~ stands in the list's window at the default size and, tapped, opens the editor
        TestBackend.tap(list!!.mBinding.writeComment)
        var editor: ProdCommentEditPopup? = null
        idleUntil { editor = find(detail.window.decorView, ProdCommentEditPopup::class.java); editor?.mDatas?.isNotEmpty() == true }
        editor!!.mBinding.commentEdit.setText("第二条")
        // The send action on the editor posts the typed text.
        editor!!.mBinding.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Two entries means the seeded comment plus the new one; the table check shows it reached
        // the server and not just the list.
        idleUntil { editor!!.mDatas.size == 2 }
        assertEquals(2, editor!!.mDatas.size)
        assertTrue(TestBackend.table("comment").contains("\"content\":\"第二条\""))
    }

    @Test
    fun noCommentsShowTheEmptyPage() {
        TestBackend.init()
        val id = TestBackend.seed("prod", """{"title":"雨衣","commentSortField":"createdAt"}""").trim('[', ']', '"')
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdActivity::class.java).putExtra("id", id)
        val detail = Robolectric.buildActivity(ProdActivity::class.java, intent).setup().get()
        idleUntil { detail.binding.tvTitle.text.isNotEmpty() }
        detail.binding.commentBtn.performClick()
        val empty = detail.getString(R.string.loadsir_empty_text)
        // The state page is taken as the first child of the second child of the refresh layout's
        // parent. Any missing step yields null, which never equals the empty text.
        fun statePage() = find(detail.window.decorView, ProdCommentPopup::class.java)?.let { popup ->
            ((((popup.mBinding as ProdCommentBinding).refreshLayout.parent as ViewGroup).getChildAt(1) as? ViewGroup)?.getChildAt(0) as? TextView)?.text
        }
        idleUntil { statePage() == empty }
        assertEquals(empty, statePage())
    }

    @Test
    fun loadingMoreAddsTheOlderComments() {
        TestBackend.init()
        val id = TestBackend.seed("prod", """{"title":"台灯","commentSortField":"createdAt"}""").trim('[', ']', '"')
        // Twenty-one comments are seeded in a single JSON array.
        TestBackend.seed("comment", (1..21).joinToString(",", "[", "]") { """{"type":"prod","typeId":"$id","content":"评论$it"}""" })
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdActivity::class.java).putExtra("id", id)
        val detail = Robolectric.buildActivity(ProdActivity::class.java, intent).setup().get()
        idleUntil { detail.binding.tvTitle.text.isNotEmpty() }
        detail.binding.commentBtn.performClick()
        var list: ProdCommentPopup? = null
        // The first page is expected to hold 20, so exactly one comment is left for load-more.
        idleUntil { list = find(detail.window.decorView, ProdCommentPopup::class.java); list?.mDatas?.size == 20 }

        // onLoadMore is called directly instead of scrolling the list.
        list!!.onLoadMore((list!!.mBinding as ProdCommentBinding).refreshLayout)
        idleUntil { list!!.mDatas.size >= 21 }
        assertEquals((1..21).map { "评论$it" }.toSet(), list!!.mDatas.map { (it as com.galtelix.xmx.repository.entity.common.CommentBean).content }.toSet())
        // The set check above would pass with duplicates, so the exact size of 21 is asserted as
        // well.
        assertEquals(21, list!!.mDatas.size)
    }
}
