/*
 * Seeds a comment and a reply to it, opens CommentActivity with the extras its route carries, and
 * waits until the reply list fills. It then checks the shown comment, the reply list, the hidden
 * 查看原晒单 link, and the seal sheet opened from the vote-up area.
 */
package com.galtelix.xmx.circle.ui.comment

import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.children
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * An unboxing comment opened by its route's extras: the screen shows the comment the server holds; 查看原晒单 only shows
 * when it is opened from a message; 盖章 shows its word and, tapped, opens the seal sheet.
 */
@RunWith(RobolectricTestRunner::class)
class CommentActivityTest {

    @Test
    fun theCommentIsShownWithItsReplies() {
        TestBackend.init()
        val user = TestBackend.login("137" + (10_000_000..99_999_999).random())
        // The seed reply is trimmed to the comment's bare id; for example, ["abc"] becomes abc.
        val id = TestBackend.seed("comment", """{"type":"unboxing","typeId":"u1","content":"开箱很赞","userId":"${user.id}"}""")
            .trim('[', ']', '"')
        // The second comment points at the first through replyCommentId, which makes it a reply
        // and not a top-level comment.
        TestBackend.seed("comment", """{"type":"unboxing","replyCommentId":"$id","content":"同感","userId":"${user.id}"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentActivity::class.java)
            .putExtra("type", "unboxing_comment").putExtra("id", id)
        val screen = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        // The poll runs for up to 15 s, sleeping 5 ms and running the main looper on each pass,
        // until the adapter has items.
        val deadline = System.currentTimeMillis() + 15000
        while (screen.adapter.items.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
        assertEquals("开箱很赞", screen.binding.tvCommentContent.text.toString())
        // The replies come back as CommentReplyBean items, and the cast fails if the adapter holds
        // another type.
        assertEquals(listOf("同感"), screen.adapter.items.map { (it as CommentBean.CommentReplyBean).content })
        // This intent carries no message-origin extra, so the link must stay hidden.
        assertFalse(screen.binding.tvViewOrigin.isShown)
        // The tap goes to llVoteup, which holds the 盖章 word, and the wait then looks for a
        // SealPopup added directly under the decor view.
        TestBackend.tap(screen.binding.llVoteup)
        TestBackend.waitFor("seal sheet") { (screen.window.decorView as ViewGroup).children.any { it is SealPopup } }
    }
}
