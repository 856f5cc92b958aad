/*
 * Drives the help-request tag page against TestBackend: it logs in, seeds one tag and three
 * topics, builds UserNeedTagActivity, then polls its tab fragments until their lists match before
 * tapping 加入 and 发布. The lists are read by index into page.fragments, so 全部 must stay at index 0
 * and the rewarding list at index 2.
 */
package com.galtelix.xmx.circle.ui.topic.need

import android.content.Intent
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.galtelix.xmx.circle.ui.topic.publish.TopicPublishActivity
import com.galtelix.xmx.repository.entity.common.TopicBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A help-request tag's page: the tag's details, its requests (全部) and those with a reward running (悬赏中); 加入 joins
 * the tag, 发布 opens the editor.
 */
@RunWith(RobolectricTestRunner::class)
class UserNeedTagActivityTest {

    @Test
    fun theTagPageListsItsRequestsAndTheRewardedOnes() {
        TestBackend.init()
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        // The seed reply, stripped of '[', ']' and '"', is kept as tag and is later searched for
        // in the like table after joining.
        val tag = TestBackend.seed("tag", """{"content":"问扔友就对了","intro":"有问必答","topicSum":2}""").trim('[', ']', '"')
        // Two topics sit under the tag, one with rewardState rewarding; the third, under 聊聊, must
        // appear in neither list, so 全部 expects two contents and the reward tab one.
        TestBackend.seed("topic", """[{"content":"求推荐跑鞋","tag":"问扔友就对了","userId":"${me.id}"},
            {"content":"悬赏找绝版书","tag":"问扔友就对了","rewardState":"rewarding","userId":"${me.id}"},
            {"content":"别的标签","tag":"聊聊","userId":"${me.id}"}]""")
        val page = Robolectric.buildActivity(UserNeedTagActivity::class.java).setup().get()
        waitFor("tag shown") { page.mBinding.tvTitle.text.toString() == "#问扔友就对了#" }
        // Maps a tab index to the set of its fragment's topic contents; sets make the checks
        // ignore list order and repeated rows.
        val contents = { i: Int -> (page.fragments[i] as UserNeedTagFragment).dataList.map { (it as TopicBean).content }.toSet() }
        waitFor("all requests listed") { contents(0) == setOf("求推荐跑鞋", "悬赏找绝版书") }
        waitFor("rewarding listed") { contents(2) == setOf("悬赏找绝版书") }
        assertEquals("#有问必答#", page.mBinding.tvIntro.text.toString())

        // 加入, tapped, joins the tag; 发布 opens the editor
        TestBackend.tap(page.mBinding.btnFollow)
        waitFor("joined") { page.mBinding.btnFollow.text.toString() == "已加入" }
        assertTrue(TestBackend.table("like").contains(tag))
        TestBackend.tap(page.mBinding.btnPublish)
        var editor: Intent? = null
        waitFor("editor opened") { editor = editor ?: shadowOf(page).nextStartedActivity; editor != null }
        assertEquals(TopicPublishActivity::class.java.name, editor!!.component!!.className)
    }
}
