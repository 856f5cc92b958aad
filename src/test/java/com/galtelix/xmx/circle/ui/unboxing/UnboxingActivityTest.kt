package com.galtelix.xmx.circle.ui.unboxing

import android.app.Activity
import android.content.Intent
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.CommentBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An unboxing post opened by its route (/circle/activity/unboxing): its body and comments show; a like is stored. */
@RunWith(RobolectricTestRunner::class)
class UnboxingActivityTest {

    @Test
    fun thePostShowsItsCommentsAndTakesALike() {
        TestBackend.init()
        TestBackend.seed("user", """{"_id":"i16-author","username":"晒单人"}""")
        val id = TestBackend.seed("unboxing", """{"title":"开箱露营灯","userId":"i16-author","htmlContent":"<p>很亮</p>",
            "voteResource":"","activityType":"","images":[],"videos":[],"prodRecommends":[],"commentCount":1}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"unboxing","typeId":"$id","content":"看着不错","userId":"i16-author"}""")
        val user = TestBackend.login("136" + (10_000_000..99_999_999).random())

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing").withString("id", id).navigation(from)
        var started: Intent? = null
        TestBackend.waitFor("the route starts the detail") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val screen = Robolectric.buildActivity(UnboxingActivity::class.java, started).setup().get()
        val b = screen.binding
        TestBackend.waitFor("the post and its comment") { b.tvTitle.text.toString() == "开箱露营灯" && screen.adapter.items.isNotEmpty() }
        assertEquals("晒单人", b.tvUsername.text.toString())
        assertEquals("看着不错", (screen.adapter.items[0] as CommentBean).content)

        b.llLike.performClick()
        TestBackend.waitFor("the like shown") { b.tvLikeCount.text.toString() == "1" }
        assertTrue(TestBackend.table("like").let { it.contains(id) && it.contains(user.id) })
    }
}
