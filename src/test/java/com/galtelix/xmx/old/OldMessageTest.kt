/*
 * Tests the old message flow across three screens. Two named users are created, and then a Comment
 * by the replier and a Message to the other user are saved. The Message points at that comment
 * through routeId. The message list must show the message and open the content screen on a row
 * click. The content screen's reply button must open the post screen. Posting there is expected to
 * store a Comment linked to the replier's comment and a Message back to the replier.
 */
package com.galtelix.xmx.old

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.avos.avoscloud.AVException
import com.avos.avoscloud.SaveCallback
import com.galtelix.xmx.R
import com.galtelix.xmx.comment.PostCommentActivity
import com.galtelix.xmx.message.MessageActivity
import com.galtelix.xmx.message.MessageContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Old messages — a reply to my comment is listed, opens, and can be answered (which messages the replier). */
@RunWith(RobolectricTestRunner::class)
class OldMessageTest {

    /**
     * Logs in and saves the username, idling so later screens see the name; whoever was named last
     * stays the current user.
     */
    private fun named(phone: String, name: String) = logInAs(phone).also {
        it.put("username", name)
        it.saveInBackground(object : SaveCallback() { override fun done(e: AVException?) {} })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aReplyIsListedOpensAndCanBeAnswered() {
        val replier = named("13800000061", "阿乙")
        val reply = save("Comment", "content" to "同去", "commentClass" to "Topic", "commentId" to "t1", "userId" to replier.objectId)
        // Naming me after the replier leaves me logged in, so the screens below run as me.
        val me = named("13800000062", "阿甲")
        save("Message", "userId" to me.objectId, "relUserId" to replier.objectId, "routeName" to "comment",
            "routeId" to reply.objectId, "content" to "同去")

        val messages = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = messages.findViewById<RecyclerView>(R.id.recyclerview_prods)
        // getChildAt(0) is the first row laid out; only one Message is saved for me.
        val row = list.getChildAt(0)
        assertEquals("有人回复了你", row.findViewById<TextView>(R.id.text_message_from).text.toString())
        assertEquals("同去", row.findViewById<TextView>(R.id.text_message_content).text.toString())
        row.performClick()

        val content = Robolectric.buildActivity(MessageContentActivity::class.java, shadowOf(messages).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The name shown is the replier's saved username, reached from the Message.
        assertEquals("阿乙", content.findViewById<TextView>(R.id.text_user_name).text.toString())
        content.findViewById<View>(R.id.text_reply_comment).performClick()

        val post = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(content).nextStartedActivity).setup().get()
        post.findViewById<EditText>(R.id.edit_text_comment).setText("好")
        post.findViewById<View>(R.id.text_post).performClick()
        ShadowLooper.idleMainLooper()
        val answer = stored("Comment", "userId", me.objectId).single()
        // The answer links both to the comment it replies to and to that comment's author.
        assertEquals(listOf(replier.objectId, reply.objectId), listOf(answer.getString("replyCommentUserId"), answer.getString("replyCommentId")))
        val toReplier = stored("Message", "userId", replier.objectId).single()
        // The new Message goes to the replier, names me as relUserId, routes to the answer's
        // objectId and carries its text.
        assertEquals(listOf(me.objectId, answer.objectId, "好"), listOf(toReplier.getString("relUserId"), toReplier.getString("routeId"), toReplier.getString("content")))
    }
}
