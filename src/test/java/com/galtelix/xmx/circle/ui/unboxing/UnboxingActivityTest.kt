package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import com.galtelix.xmx.circle.ui.popup.SortPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * An unboxing post opened by its route (/circle/activity/unboxing): its body and comments show; a like is
 * stored; without banner items it stays open as time passes; 去购买 beside its product opens the link. Its bars and
 * controls show at the default screen size: back, 更多, the comment box (which opens the comment editor), 赞 and 分享; the
 * comment sort and its popup; a comment row's 跟蹲, 想团 and 盖章 (which opens the seal sheet for the comment). A comment row's sheet reports the comment; a 免单 post's
 * box opens its apply form, which takes a picture.
 */
@RunWith(RobolectricTestRunner::class)
class UnboxingActivityTest {

    private fun openPost(comment: String, post: String = "", row: String = ""): UnboxingActivity {
        TestBackend.init()
        TestBackend.seed("user", """{"_id":"i16-author","username":"晒单人"}""")
        val id = TestBackend.seed("unboxing", """{"title":"开箱露营灯","userId":"i16-author","htmlContent":"<p>很亮</p>",
            "voteResource":"","activityType":"","images":[],"videos":[],"prodRecommends":[],"commentCount":1,
            "prod":{"title":"露营灯","price":"59"},"url":"https://shop.example/lamp"$post}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"unboxing","typeId":"$id","content":"$comment","userId":"i16-author"$row}""")
        TestBackend.login("136" + (10_000_000..99_999_999).random())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing").withString("id", id).navigation(from)
        var started: Intent? = null
        TestBackend.waitFor("the route starts the detail") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingActivity::class.java, started).setup().get()
        TestBackend.waitFor("the post and its comment") { screen.binding.tvTitle.text.toString() == "开箱露营灯" && screen.adapter.items.isNotEmpty() }
        return screen
    }

    private fun tap(page: Activity, text: String) {
        TestBackend.waitFor("$text shown") { TestBackend.shown(page, text) != null }
        generateSequence(TestBackend.shown(page, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun thePostShowsItsCommentsAndTakesALike() {
        val screen = openPost("看着不错", ""","isOpenWishing":true""", ""","interactType":"squat","interact":{"followCount":2}""")
        val b = screen.binding
        assertEquals("晒单人", b.tvUsername.text.toString())
        assertEquals("看着不错", (screen.adapter.items[0] as CommentBean).content)

        TestBackend.tap(b.llLike)
        TestBackend.waitFor("the like shown") { b.tvLikeCount.text.toString() == "1" }
        assertTrue(TestBackend.table("like").let { it.contains(screen.id) && it.contains(com.galtelix.xmx.common.util.UserSession.objectId) })
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertFalse(screen.isFinishing)

        // once the page reports its body loaded, 去购买 stands beside the product's title and price; tapped, it opens the link
        @Suppress("UNCHECKED_CAST") (BridgeWebView::class.java.getDeclaredField("messageHandlers").apply { isAccessible = true }
            .get(screen.webView) as Map<String, BridgeHandler>)["onXmxDetailLoadFinish"]!!.handler("success") {}
        TestBackend.waitFor("the body shown") { b.tvGoBuy.isShown }
        val buy = TestBackend.placed(b.tvGoBuy)
        assertFalse(Rect.intersects(buy, TestBackend.placed(b.tvProdTitle)) || Rect.intersects(buy, TestBackend.placed(b.tvProdPrice)))
        TestBackend.tap(b.tvGoBuy)
        var link: Intent? = null
        TestBackend.waitFor("the link opened") { link = link ?: shadowOf(screen).nextStartedActivity; link != null }
        assertEquals("https://shop.example/lamp", link!!.getStringExtra("url"))

        // the title bar's back and 更多, the bottom bar's 分享 show; the comment box opens the comment editor
        assertNotNull(b.ivBack.drawable)
        listOf(b.ivBack, b.ivMore, b.ivShare, b.ivLike).forEach { TestBackend.placed(it) }
        TestBackend.tap(b.etComment)
        TestBackend.waitFor("the comment editor shown") { screen.mCommentPopup.isAttachedToWindow }
        screen.mCommentPopup.dismiss()
        // scrolled to the comments, as a finger does: a row's 跟蹲 beside its count, 想团 and 盖章 show; 盖章, tapped, opens the seal sheet, whose seal is stored
        b.scrollView.scrollTo(0, (b.tvCommentSort.parent as View).top)
        // the author's row scrolled away, the title bar shows the author's name with 关注 beside it, not over it
        assertFalse(Rect.intersects(TestBackend.placed(b.tvTopUsername), TestBackend.placed(b.tvTopFollow)))
        val row = b.rvComment.getChildAt(0)
        assertFalse(Rect.intersects(TestBackend.placed(row.findViewById(R.id.tvFollowSquat)), TestBackend.placed(row.findViewById(R.id.tvFollowCount))))
        TestBackend.placed(row.findViewById(R.id.llWish))
        TestBackend.tap(row.findViewById(R.id.llVoteup))
        TestBackend.waitFor("the seal sheet") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); screen.window.decorView.findViewById<View>(R.id.btnSeal)?.isShown == true }
        TestBackend.tap(screen.window.decorView.findViewById(R.id.btnSeal))
        TestBackend.waitFor("盖章 stored and the sheet closed") { TestBackend.table("seal").contains((screen.adapter.items[0] as CommentBean).id) && screen.window.decorView.findViewById<View>(R.id.btnSeal) == null }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // the sort shows its word; its popup shows both sorts, the one in use ticked; 按热度排序, tapped, sorts by heat
        assertEquals("按时间排序", b.tvCommentSort.text.toString())
        TestBackend.tap(b.tvCommentSort)
        fun sort(v: View): SortPopup? = v as? SortPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sort(g.getChildAt(it)) } }
        TestBackend.waitFor("the sort popup") { sort(screen.window.decorView) != null }
        val sorts = sort(screen.window.decorView)!!.mBinding
        assertNotNull("the sorts stand on their own ground", generateSequence(sorts.root) { it.parent as? View }.takeWhile { it !is SortPopup }.firstNotNullOfOrNull { it.background })
        TestBackend.placed(sorts.ivByTime)
        assertNotNull(sorts.ivByTime.drawable)
        TestBackend.tap(sorts.hotSortLayout)
        assertEquals("按热度排序", b.tvCommentSort.text.toString())
    }

    /** A reply under a comment shows on one line across the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun aCommentsReplyShowsOnOneLine() {
        val comment = "comment-${System.nanoTime()}"
        TestBackend.init()
        TestBackend.seed("user", """{"_id":"cat","username":"阿猫"}""")
        TestBackend.seed("comment", """{"type":"unboxing_comment","replyCommentId":"$comment","content":"回复：两百","userId":"cat"}""")
        val screen = openPost("多少钱", row = ""","_id":"$comment"""")
        @Suppress("UNCHECKED_CAST") (BridgeWebView::class.java.getDeclaredField("messageHandlers").apply { isAccessible = true }
            .get(screen.webView) as Map<String, BridgeHandler>)["onXmxDetailLoadFinish"]!!.handler("success") {}
        val b = screen.binding
        TestBackend.waitFor("the body shown") { b.tvGoBuy.isShown }
        b.scrollView.scrollTo(0, (b.tvCommentSort.parent as View).top)
        TestBackend.placed(b.tvCommentSort)
        val reply = b.rvComment.getChildAt(0).findViewById<android.widget.TextView>(R.id.tvReply1)
        assertEquals("阿猫: 回复：两百", reply.text.toString())
        assertEquals(1, reply.lineCount)
    }

    @Test
    fun aCommentRowsSheetReportsTheComment() {
        val text = "评论${System.nanoTime()}"
        val screen = openPost(text)
        tap(screen, text)
        tap(screen, "举报")
        tap(screen, "广告")
        val id = (screen.adapter.items[0] as CommentBean).id
        TestBackend.waitFor("report stored") { TestBackend.table("report").contains(id) }
    }

    @Test
    fun aFreeOrderPostsBoxOpensItsApplyForm() {
        val screen = openPost("免单评论", ""","activityType":"exemptBill","activityConfig":{"count":1,"currencyCount":0,"currencyType":"bone"}""")
        TestBackend.waitFor("the form's hint") { screen.binding.etComment.hint == "填写申请理由" && screen.userInfo != null }
        TestBackend.tap(screen.binding.etComment)
        TestBackend.waitFor("the form shown") { screen.exemptBillPopup?.isAttachedToWindow == true }
        // its add-picture shows its art; no remove without a picture; tapped, it opens the gallery
        val form = screen.exemptBillPopup!!.mBinding
        assertNotNull(form.ivCover.drawable)
        assertFalse(form.removeButton.isShown)
        TestBackend.tap(form.ivCover)
        assertNotNull(shadowOf(screen).nextStartedActivityForResult)
        // with a reason and a picture, the application is stored with the picture and answered
        form.reasonInput.setText("想试试")
        screen.exemptBillPopup!!.setPhoto(java.io.File.createTempFile("exempt", ".jpg").path)
        TestBackend.tap(form.submitButton)
        TestBackend.waitFor("报名成功~") { org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text == "报名成功~" }
    }

    @Test
    fun backToTheHotSortListsTheMostLikedCommentsAgain() {
        val text = "热评${System.nanoTime()}"
        val screen = openPost(text, row = ""","voteupCount":5""")
        fun sort(v: View): SortPopup? = v as? SortPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sort(g.getChildAt(it)) } }
        // 按热度排序, 按时间排序, then 按热度排序 again: each lists the comment
        listOf(true, false, true).forEach { hot ->
            screen.binding.tvCommentSort.performClick()
            TestBackend.waitFor("the sort popup") { sort(screen.window.decorView) != null }
            val sorts = sort(screen.window.decorView)!!.mBinding
            (if (hot) sorts.hotSortLayout else sorts.timeSortLayout).performClick()
            TestBackend.waitFor("the comment listed, hot: $hot") { screen.beforeCursor != "" && screen.adapter.items.any { (it as? CommentBean)?.content == text } }
            TestBackend.waitFor("the sort popup closed") { sort(screen.window.decorView) == null }
        }
    }
}
