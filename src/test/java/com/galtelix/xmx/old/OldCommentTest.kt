/*
 * Drives the old comment flow on Robolectric. A topic is saved, a user is logged in, and
 * commentsOf opens the topic screen, follows its comment button to the comment list, and taps the
 * commit icon there. What that tap starts depends on the user's name. With a set name, the test
 * expects the post screen, and the Comment it stores is then checked. With no name, it expects the
 * rename screen, carrying the phone number. The main looper is idled after each step so queued
 * callbacks land before the next assertion.
 */
package com.galtelix.xmx.old

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.SaveCallback
import com.galtelix.xmx.R
import com.galtelix.xmx.comment.CommentActivity
import com.galtelix.xmx.comment.PostCommentActivity
import com.galtelix.xmx.ui.mine.ChangeNameActivity
import com.galtelix.xmx.ui.social.TopicContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The old topic detail -> its comments -> posting a comment. */
@RunWith(RobolectricTestRunner::class)
class OldCommentTest {

    /** Logs in and, unless [name] is null, renames the user as the rename screen saves it. */
    private fun user(phone: String, name: String?): AVUser {
        val user = logInAs(phone)
        if (name != null) {
            user.put("username", name)
            // Idling right after the save puts the renamed user in place before any screen reads
            // it.
            user.saveInBackground(object : SaveCallback() { override fun done(e: AVException?) {} })
            ShadowLooper.idleMainLooper()
        }
        return user
    }

    /** Opens the topic, then its comment list; returns the comment list screen. */
    private fun commentsOf(topicId: String): CommentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicContentActivity::class.java).putExtra("objectId", topicId)
        val topic = Robolectric.buildActivity(TopicContentActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The topic must have loaded from the saved object, with the title topic() gives it,
        // before its comment button is used.
        assertEquals("周末去哪", topic.findViewById<TextView>(R.id.text_title).text.toString())
        topic.findViewById<View>(R.id.button_comment).performClick()
        // The comment list is built from the intent the topic screen recorded on the click, so it
        // gets whatever extras the topic passed.
        val comments = Robolectric.buildActivity(CommentActivity::class.java, shadowOf(topic).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The icon's click starts the next screen, which callers read from nextStartedActivity;
        // which screen it is depends on the user's name.
        comments.findViewById<View>(R.id.image_commit).performClick()
        return comments
    }

    private fun topic() = save("Topic", "title" to "周末去哪", "summary" to "聊聊", "content" to "<p>聊聊</p>", "cover" to "t.jpg", "likeCount" to 0)

    @Test
    fun aCommentPostedOnATopicIsStored() {
        val topic = topic()
        val me = user("13800000051", "阿甲")
        val comments = commentsOf(topic.objectId)
        val post = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(comments).nextStartedActivity).setup().get()
        assertEquals("周末去哪", post.findViewById<TextView>(R.id.text_title).text.toString())
        post.findViewById<EditText>(R.id.edit_text_comment).setText("去爬山")
        post.findViewById<View>(R.id.text_post).performClick()
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one Comment carries this user's id, so the post must be
        // stored exactly once.
        val comment = stored("Comment", "userId", me.objectId).single()
        // commentId holds the topic's objectId, which links the comment to its topic.
        assertEquals(listOf("去爬山", topic.objectId), listOf(comment.getString("content"), comment.getString("commentId")))
        assertTrue(post.isFinishing)
    }

    @Test
    fun aPhoneNumberAsNameMustBeChangedBeforePosting() {
        val topic = topic()
        // With no rename, the comment list is expected to send the user to the rename screen, with
        // the phone number as the nickName extra.
        user("13800000052", null)
        val comments = commentsOf(topic.objectId)
        val next = shadowOf(comments).nextStartedActivity
        assertEquals(ChangeNameActivity::class.java.name, next.component?.className)
        assertEquals("13800000052", next.getStringExtra("nickName"))
    }
}
