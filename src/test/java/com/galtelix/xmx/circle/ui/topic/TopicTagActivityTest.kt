package com.galtelix.xmx.circle.ui.topic

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.CircleMainFragment
import com.galtelix.xmx.circle.ui.comment.CommentActivity
import com.galtelix.xmx.circle.ui.topic.publish.TopicPublishActivity
import com.galtelix.xmx.common.view.editor.popup.XmxCommentPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.initializer.MainAppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * 唠嗑 tab: a topic's tag opens the tag's page (its title bar on top; 赞同 picks the agreeing topics; 加入 joins it, 发布 opens the editor), its topics (votes and recommended trends too) list, a topic there opens its
 * detail, which takes a comment; a comment's ··· offers its actions and its row opens its page, where its replies list
 * and 回复 opens the reply editor.
 */
@RunWith(RobolectricTestRunner::class)
class TopicTagActivityTest {

    @Test
    fun tagPageListsItsTopicsJoinsAndOpensATopic() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        TestBackend.seed("user", """{"_id":"tt-u1","username":"唠嗑人"}""")
        TestBackend.seed("tag", """{"_id":"tt-tag1","content":"tt标签","intro":"tt简介","topicSum":1}""")
        val topicId = TestBackend.seed("topic", """{"title":"tt话题","tag":"tt标签","content":"tt内容","userId":"tt-u1","images":[],"createdAt":{"sec":300,"ord":1}}""").trim('[', ']', '"')
        // a vote and a recommended trend of the tag list beside it
        TestBackend.seed("topic", """[{"title":"tt投票","tag":"tt标签","type":"vote","userId":"tt-u1","images":[],"createdAt":{"sec":200,"ord":1}},
            {"title":"tt推荐","tag":"tt标签","type":"rec_trend","userId":"tt-u1","images":[],"createdAt":{"sec":100,"ord":1}}]""")
        val commentId = TestBackend.seed("comment", """{"type":"topic","typeId":"$topicId","content":"tt旧评论","userId":"tt-u1"}""").trim('[', ']', '"')
        TestBackend.seed("comment", """{"type":"topic","typeId":"$topicId","replyCommentId":"$commentId","content":"tt回复","userId":"tt-u1"}""")

        // the 唠嗑 tab's list of the tag: its card shows the tag, whose tap opens the tag's page
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        fun find(f: Fragment): Fragment? = if (f is TopicListFragment && f.mTag == "tt标签") f else f.childFragmentManager.fragments.firstNotNullOfOrNull(::find)
        val host = main.supportFragmentManager.fragments[3] as CircleMainFragment
        var list: TopicListFragment? = null
        TestBackend.waitFor("the tag's topics listed") { list = find(host) as TopicListFragment?; list?.items?.isNotEmpty() == true }
        val rv = list!!.getRecyclerView()!!
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        rv.getChildAt(0).findViewById<TextView>(R.id.tvTag).performClick()
        var tagIntent = shadowOf(main).nextStartedActivity
        TestBackend.waitFor("tag page started") { tagIntent = tagIntent ?: shadowOf(main).nextStartedActivity; tagIntent != null }
        assertEquals("tt标签", tagIntent.getStringExtra("tag"))

        val page = Robolectric.buildActivity(TopicTagActivity::class.java, tagIntent).setup().get()
        TestBackend.waitFor("tag info and topics shown") { page.binding.tvTagName.text == "#tt标签#" && page.dataList.isNotEmpty() }
        assertEquals("#tt简介#", page.binding.tvIntro.text.toString())
        // 加入's white words stand out from its fill, which changes once joined; tapped, it joins; 发布 opens the editor
        val fill = { (page.binding.tvJoin.background as GradientDrawable).color!!.defaultColor }
        val unjoined = fill()
        assertTrue(ColorUtils.calculateContrast(page.binding.tvJoin.currentTextColor, unjoined) >= 3)
        TestBackend.tap(page.binding.tvJoin)
        TestBackend.waitFor("joined") { page.binding.tvJoin.text == "已加入" }
        assertTrue(TestBackend.table("like").contains("tt-tag1"))
        assertNotEquals(unjoined, fill())
        TestBackend.tap(page.binding.tvPublish)
        var publishIntent = shadowOf(page).nextStartedActivity
        TestBackend.waitFor("editor started") { publishIntent = publishIntent ?: shadowOf(page).nextStartedActivity; publishIntent != null }
        assertEquals(TopicPublishActivity::class.java.name to "tt标签", publishIntent.component!!.className to publishIntent.getStringExtra("tag"))

        // a topic of the tag opens its detail
        page.binding.recyclerView.measure(0, 0); page.binding.recyclerView.layout(0, 0, 1080, 5000)
        assertEquals(3, page.binding.recyclerView.childCount)
        page.binding.recyclerView.getChildAt(0).performClick()
        var topicIntent = shadowOf(page).nextStartedActivity
        TestBackend.waitFor("topic started") { topicIntent = topicIntent ?: shadowOf(page).nextStartedActivity; topicIntent != null }
        val topic = Robolectric.buildActivity(TopicActivity::class.java, topicIntent).setup().get()
        TestBackend.waitFor("topic and its comments shown") { topic.binding.tvContent.text == "tt内容" && topic.adapter.items.isNotEmpty() }
        assertEquals("tt话题", topic.binding.tvTitle.text.toString())

        // 评论: the comment sent closes the sheet and heads the topic's comments
        topic.binding.tvComment.performClick()
        fun sheet(v: android.view.View): XmxCommentPopup? = v as? XmxCommentPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sheet(g.getChildAt(it)) } }
        TestBackend.waitFor("sheet shown") { sheet(topic.window.decorView)?.isAttachedToWindow == true }
        val popup = sheet(topic.window.decorView)!!
        popup.mBinding.etComment.setText("tt评论")
        popup.mBinding.tvSend.performClick()
        TestBackend.waitFor("sheet closed, comment listed") { popup.parent == null && (topic.adapter.items.firstOrNull() as? CommentBean)?.content == "tt评论" }
        assertTrue(TestBackend.table("comment").contains("tt评论"))

        // the reply lists under its comment, not among the comments; a comment's ··· offers 回复/举报 (删除 on my own), its row opens its page
        assertEquals(listOf("tt评论", "tt旧评论"), topic.adapter.items.map { (it as CommentBean).content })
        fun row(text: String) = generateSequence(TestBackend.shown(topic, text)) { it.parent as? android.view.View }.first { it.parent == topic.binding.rvComment }
        row("tt旧评论").findViewById<android.view.View>(R.id.ivMore).performClick()
        TestBackend.waitFor("others' comment actions") { TestBackend.shown(topic, "举报") != null && TestBackend.shown(topic, "回复评论") != null }
        row("tt旧评论").performClick()
        var commentIntent = shadowOf(topic).nextStartedActivity
        TestBackend.waitFor("comment page started") { commentIntent = commentIntent ?: shadowOf(topic).nextStartedActivity; commentIntent != null }
        val commentPage = Robolectric.buildActivity(CommentActivity::class.java, commentIntent).setup().get()
        TestBackend.waitFor("reply on the comment's page") { commentPage.adapter.items.any { (it as CommentBean.CommentReplyBean).content == "tt回复" } }
        TestBackend.tap(commentPage.binding.tvReply)
        TestBackend.waitFor("reply editor shown") { sheet(commentPage.window.decorView)?.isAttachedToWindow == true }
        row("tt评论").findViewById<android.view.View>(R.id.ivMore).performClick()
        TestBackend.waitFor("own comment's 删除") { TestBackend.shown(topic, "删除") != null }
        TestBackend.shown(topic, "删除")!!.performClick()
        TestBackend.waitFor("deleted") { topic.adapter.items.size == 1 && !TestBackend.table("comment").contains("tt评论") }

        // the title bar stands on top; 全部 and 赞同 show beside the tabs; 赞同, tapped, is the one in use
        assertTrue(TestBackend.placed(page.binding.ivBack).bottom <= TestBackend.placed(page.binding.tvTagName).top)
        TestBackend.placed(page.binding.tvAll)
        TestBackend.tap(page.binding.tvAgree)
        assertEquals(android.graphics.Color.BLACK, page.binding.tvAgree.currentTextColor)
    }
}
