/*
 * Seeds an author, a logged-in user, a tag and three posts, two tagged 耳机 and one 键盘. It then
 * opens the tag list for 耳机 through ARouter and works the screen from a plain starter activity.
 * The head text is read from the tag record, so followCount 3 becomes "3人关注". After that the test
 * taps follow, publish, wish, the author's follow, the more menu and delete. Each tap is confirmed
 * by polling a backend table or looking for text on screen.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.ui.unboxing.publish.UnboxingEditorPublishActivity
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A tag's unboxing list (/circle/activity/unboxing/list/tag) shows the tag's head and only its posts; 关注话题 follows the
 * tag, 去晒单 opens the editor; a card's 想要 wishes, 关注 follows its author, 举报 asks for the reason, 删除 on my own card
 * deletes my post.
 */
@RunWith(RobolectricTestRunner::class)
class UnboxingTagActivityTest {

    @Test
    fun theTagShowsItsPosts() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        // seed gives the new record's id wrapped in brackets and quotes, and trimming them leaves
        // the bare id used in the posts below.
        val author = TestBackend.seed("user", """{"username":"耳机控"}""").trim('[', ']', '"')
        // "138" plus an eight-digit random number makes a fresh eleven-digit phone for each run.
        val me = TestBackend.login("138" + (10_000_000..99_999_999).random())
        val tag = TestBackend.seed("tag", """{"content":"耳机","intro":"聊聊耳机","followCount":3}""").trim('[', ']', '"')
        TestBackend.seed("unboxing", """{"title":"降噪耳机","tag":"耳机","userId":"$author","wishDetails":{"wishCount":7}}""")
        val mine = TestBackend.seed("unboxing", """{"title":"我的耳机","tag":"耳机","userId":"${me.id}"}""").trim('[', ']', '"')
        TestBackend.seed("unboxing", """{"title":"机械键盘","tag":"键盘"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing/list/tag").withString("tag", "耳机").navigation(from)
        var started: Intent? = null
        waitFor("tag opened") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingTagActivity::class.java, started).setup().get()
        // Both conditions must hold before the head and list are read.
        waitFor("posts shown") { screen.items.size == 2 && screen.mTagInfo != null }
        assertEquals("#耳机#", screen.mBinding.tvTagName.text.toString())
        assertEquals("3人关注", screen.mBinding.tvFollowCount.text.toString())
        // Sorting fixes the order by code point, where 我 precedes 降, so the check does not depend
        // on list order.
        assertEquals(listOf("我的耳机", "降噪耳机"), screen.items.map { (it as UnboxingBean).title }.sorted())

        // back shows its arrow, 分享 its word
        assertTrue(TestBackend.placed(screen.mBinding.ivBack).width() >= 24)
        // placed is called for its own check, and its rectangle is not used.
        TestBackend.placed(screen.mBinding.ivShare)
        // 关注话题, tapped, follows the tag; 去晒单 opens the editor for the tag
        TestBackend.tap(screen.mBinding.tvFollow)
        waitFor("tag followed") { screen.mBinding.tvFollow.text == "已关注" }
        // The follow is found by the tag's id appearing in the like table.
        assertTrue(TestBackend.table("like").contains(tag))
        TestBackend.tap(screen.mBinding.btnPublish)
        var editor: Intent? = null
        waitFor("editor opened") { editor = editor ?: shadowOf(screen).nextStartedActivity; editor != null }
        // Comparing two pairs checks the editor's class and its "tag" extra in one assertion.
        assertEquals(UnboxingEditorPublishActivity::class.java.name to "耳机", editor!!.component!!.className to editor!!.getStringExtra("tag"))

        // The seeded wishCount of 7 is shown as "想要 7". One tap should raise it to 8.
        TestBackend.shown(screen, "想要 7")!!.performClick()
        waitFor("wished") { TestBackend.shown(screen, "想要 8") != null }
        // This climbs the parents from the title view until it reaches the view whose parent is
        // the RecyclerView, which is the row's root. As a lambda, it searches the current views
        // again on each call.
        val card = { generateSequence(TestBackend.shown(screen, "降噪耳机")) { it.parent as? View }.first { it.parent is RecyclerView } }
        card().findViewById<View>(R.id.tvFollow).performClick()
        // The author follow is stored with kind user and the author's id as typeId.
        waitFor("author followed") { TestBackend.table("like").contains(""""kind":"user","typeId":"$author"""") }
        card().findViewById<View>(R.id.tvMore).performClick()
        // "广告" appearing shows that the report reasons are listed.
        waitFor("report reasons") { TestBackend.shown(screen, "广告") != null }
        TestBackend.shown(screen, "删除")!!.performClick()
        // Both the seeded id leaving the table and the list shrinking to one item are required.
        waitFor("my post deleted") { !TestBackend.table("unboxing").contains(mine) && screen.items.size == 1 }
    }
}
