package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * An unboxing post opened by its route (/circle/activity/unboxing): its body and comments show; a like is
 * stored; without banner items it stays open as time passes; 去购买 beside its product opens the link. A comment row's
 * sheet reports the comment.
 */
@RunWith(RobolectricTestRunner::class)
class UnboxingActivityTest {

    private fun openPost(comment: String): UnboxingActivity {
        TestBackend.init()
        TestBackend.seed("user", """{"_id":"i16-author","username":"晒单人"}""")
        val id = TestBackend.seed("unboxing", """{"title":"开箱露营灯","userId":"i16-author","htmlContent":"<p>很亮</p>",
            "voteResource":"","activityType":"","images":[],"videos":[],"prodRecommends":[],"commentCount":1,
            "prod":{"title":"露营灯","price":"59"},"url":"https://shop.example/lamp"}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"unboxing","typeId":"$id","content":"$comment","userId":"i16-author"}""")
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
        val screen = openPost("看着不错")
        val b = screen.binding
        assertEquals("晒单人", b.tvUsername.text.toString())
        assertEquals("看着不错", (screen.adapter.items[0] as CommentBean).content)

        b.llLike.performClick()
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
}
