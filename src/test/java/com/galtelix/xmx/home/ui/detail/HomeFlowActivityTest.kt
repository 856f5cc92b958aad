package com.galtelix.xmx.home.ui.detail

import android.app.Activity
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A home activity's detail, opened by its route with the id: its title shows; following its author and a tap on its like count reach the server, a second takes the like back; its comment box opens the comment sheet. */
@RunWith(RobolectricTestRunner::class)
class HomeFlowActivityTest {

    @Test
    fun theDetailShowsTheTitleAndFollowsTheAuthor() {
        TestBackend.init()
        TestBackend.login("136" + (10_000_000..99_999_999).random())
        val author = TestBackend.seed("user", """{"username":"主办方"}""").trim('[', ']', '"')
        val act = TestBackend.seed("home_activity", """{"title":"周末市集","userId":"$author"}""").trim('[', ']', '"')
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/home/activity/flow/detail").withString("id", act).navigation(from)
        TestBackend.waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(HomeFlowActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("title shown") { detail.mBinding.tvTitle.text.toString() == "周末市集" }

        detail.mBinding.tvFollow.performClick()
        TestBackend.waitFor("follow stored") { TestBackend.table("like").contains(""""typeId":"$author"""") }
        // a second tap unfollows
        TestBackend.waitFor("followed") { detail.mBinding.tvFollow.text.toString() == "已关注" }
        detail.mBinding.tvFollow.performClick()
        TestBackend.waitFor("follow removed") { !TestBackend.table("like").contains(""""typeId":"$author"""") }
        // back shows its art; the like count takes a finger's tap and likes the activity
        assertTrue(detail.mBinding.ivBack.drawable != null)
        assertTrue(TestBackend.placed(detail.mBinding.tvLikeCount).run { width() >= 24 && height() >= 24 })
        TestBackend.tap(detail.mBinding.tvLikeCount)
        TestBackend.waitFor("like stored") { TestBackend.table("like").contains(""""typeId":"$act"""") }
        // a second tap, once the like is in, takes it back
        TestBackend.waitFor("liked") { detail.flowBean!!.isLike }
        TestBackend.tap(detail.mBinding.tvLikeCount)
        TestBackend.waitFor("like removed") { !TestBackend.table("like").contains(""""typeId":"$act"""") }
        // 说点什么吧~, touched at its middle, opens the comment sheet
        TestBackend.tap(detail.mBinding.etComment)
        TestBackend.waitFor("comment sheet shown") { runCatching { detail.commentPopup.isAttachedToWindow }.getOrDefault(false) }
    }
}
