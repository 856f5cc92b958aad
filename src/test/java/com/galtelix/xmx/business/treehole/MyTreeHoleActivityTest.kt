/*
 * Logs a fresh phone in, seeds one tree-hole post owned by that user, and opens MyTreeHoleActivity
 * through its ARouter route from a bare activity. Tapping the like and hug areas of the row that
 * shows the post must set both counts to 1 at once, and both marks must then appear in the
 * server's seal and like tables.
 */
package com.galtelix.xmx.business.treehole

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My tree hole page lists my post; its like and hug marks reach the server and count one more. */
@RunWith(RobolectricTestRunner::class)
class MyTreeHoleActivityTest {

    @Test
    fun likeAndHugCountOneMore() {
        TestBackend.init()
        val me = TestBackend.login("128" + (10_000_000..99_999_999).random())
        // seed answers a JSON array of ids; trimming brackets and quotes turns a one-element
        // answer like ["abc"] into abc.
        val post = TestBackend.seed("treehole", """{"userId":"${me.id}","content":"我的树洞"}""")
            .trim('[', ']', '"')

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/tree/hole/activity/my").navigation(from)
        // Polls until the started intent is recorded; nextStartedActivity then takes it, and the
        // page is built from it so it gets the route's extras.
        waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        val page = Robolectric.buildActivity(MyTreeHoleActivity::class.java, intent).setup().get()
        // The row is looked up afresh each time, as the text view's parent, since the list may
        // rebind its views.
        fun row() = TestBackend.shown(page, "我的树洞")?.parent as android.view.View?
        waitFor("my post listed") { row() != null }

        row()!!.findViewById<android.view.View>(R.id.llLike).performClick()
        row()!!.findViewById<android.view.View>(R.id.llHug).performClick()
        // Checked straight after the clicks with no idling, so the counts must change on screen
        // without waiting for the server.
        assertEquals("1", row()!!.findViewById<TextView>(R.id.tvLikeCount).text.toString())
        assertEquals("1", row()!!.findViewById<TextView>(R.id.tvHugCount).text.toString())
        waitFor("both reached the server") {
            TestBackend.table("seal").contains(post) && TestBackend.table("like").contains(post)
        }
    }
}
