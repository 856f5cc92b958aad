/*
 * Drives the 我的 tab of MainActivity to its 消息 entry and opens two message kinds in turn. Each kind
 * opens as a LoadFragmentActivity built from the intent the click starts. Three messages are
 * seeded for the user: one comment and two interactions, of type help and vote. Each list is
 * checked both for the message it must show and for one it must leave out. The local open helper
 * repeats both clicks for each kind and returns the built activity.
 */
package com.galtelix.xmx.mine.ui.message

import android.app.Activity
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.shown
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.common.LoadFragmentActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 我的 → 消息 offers each kind of message; the kind picked lists my messages of it (a comment without my text, help interactions), read from then on. */
@RunWith(RobolectricTestRunner::class)
class MessageListFragmentTest {

    @Test
    fun eachKindIsListedFromTheMineTab() {
        TestBackend.init()
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        // The rows differ by messageType and interactType. The comment is expected under 评论 only,
        // the help interaction under 求助, and the vote interaction under neither list opened here.
        TestBackend.seed("message", """[{"toUserId":"${me.id}","messageType":"MESSAEG_TYPE_COMMENT","type":"comment_topic","content":"写得真好","user":{"username":"路人甲"}},
            {"toUserId":"${me.id}","messageType":"MESSAEG_TYPE_INTERACT","interactType":"help","content":"求个链接","user":{"username":"路人乙"}},
            {"toUserId":"${me.id}","messageType":"MESSAEG_TYPE_INTERACT","interactType":"vote","content":"投一票"}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navMine
        fun open(kind: String): Activity {
            shown(main, "消息")!!.performClick()
            shown(main, kind)!!.performClick()
            TestBackend.waitFor("$kind started") { shadowOf(main).peekNextStartedActivity() != null }
            // The wait above only peeks, so the intent is still queued for nextStartedActivity
            // here.
            return Robolectric.buildActivity(LoadFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        }

        val comments = open("评论")
        TestBackend.waitFor("comment shown") { shown(comments, "写得真好") != null }
        assertNull(shown(comments, "求个链接"))
        val help = open("求助")
        TestBackend.waitFor("help message shown") { shown(help, "求个链接") != null }
        assertNull(shown(help, "投一票"))
        // The check passes if any row in the message table holds read true.
        assertTrue(TestBackend.table("message").contains("\"read\":true"))
    }
}
