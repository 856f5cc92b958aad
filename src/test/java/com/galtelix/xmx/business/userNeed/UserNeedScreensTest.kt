/*
 * Each test starts from a fresh TestBackend with a freshly logged-in user, seeds the collections
 * it needs, builds the screen with Robolectric, and then checks either the views or what the
 * server stored. Replies are checked through the comment table and through the service's
 * getComments call. The board's tabs are reached through its view pager and the fragment manager,
 * while the my-needs page is built from the intent the board started. The logged-in user from
 * setUp gives the seeded rows an owner to compare against.
 */
package com.galtelix.xmx.business.userNeed

import app.ui.click.data.api.TestBackend.waitFor
import android.content.Intent
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.R
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.galtelix.xmx.common.LoadFragmentActivity

/** The help-request screens (reply, official rewards) and the board's requests (their counts with art), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UserNeedScreensTest {

    /**
     * This holds the user logged in by setUp; the tests use its id as the owner of seeded rows.
     */
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        TestBackend.init()
        // The random eight-digit suffix gives each test its own login, so likes, needs and rewards
        // from other tests are not counted as this user's.
        me = TestBackend.login("129" + (10_000_000..99_999_999).random())
    }


    @Test
    fun aReplyIsPostedOnTheHelpRequest() {
        val need = TestBackend.seed("user_need", """{"content":"求推荐耳机"}""").trim('[', ']', '"')
        val intent = Intent(RuntimeEnvironment.getApplication(), UserNeedReplyActivity::class.java).putExtra("id", need)
        val page = Robolectric.buildActivity(UserNeedReplyActivity::class.java, intent).setup().get()
        page.mBinding.etContent.setText("这款不错")
        // Submitting is asynchronous; the following waits cover both the stored row and the page
        // finishing.
        page.mBinding.submitButton.performClick()
        waitFor("reply stored") { TestBackend.table("comment").contains("这款不错") }
        waitFor("page closed") { page.isFinishing }
        val stored = TestBackend.table("comment")
        // The stored reply must point back at the request through typeId; on failure the assertion
        // message shows the whole table.
        assertTrue(stored, stored.contains("\"typeId\":\"$need\""))
        // Reading the request's comments back through the service with an empty cursor and a page
        // size of 20 must yield exactly the one reply just posted.
        assertEquals(1, app.ui.click.data.network.ApiServices.userNeedService.getComments(need, "", 20).execute().body()!!.size)
    }

    @Test
    fun theBoardShowsItsBulletinsAdsAndRewardingNeeds() {
        // Two bulletins are seeded with different tabs; the wait below needs only one flipper
        // child, so it passes as long as the user_need one is shown.
        TestBackend.seed("bulletin", """[{"title":"求助须知","tab":"user_need"},{"title":"x","tab":"booth"}]""")
        TestBackend.seed("ad", """{"cover":"ad.png","type":"user_need"}""")
        val need = "悬赏${System.nanoTime()}"
        TestBackend.seed("user_need", """{"content":"$need","rewardState":"rewarding"}""")
        val page = Robolectric.buildActivity(UserNeedMainActivity::class.java).setup().get()
        waitFor("bulletins and ads shown") {
            // The flipper must have children and the banner must be visible before the ad count is
            // checked.
            page.binding.bulletinFlipper.childCount > 0 && page.binding.banner.visibility == android.view.View.VISIBLE
        }
        assertTrue(page.binding.banner.adapter!!.itemCount > 0)

        // The test jumps straight to page index 2 without smooth scrolling, and expects the
        // rewarding list to live there.
        page.binding.viewPager.setCurrentItem(2, false)
        // The tab's fragment is found by its type string, spelled as the fragment defines it.
        fun rewarding() = page.supportFragmentManager.fragments.filterIsInstance<UserNeedFragment>().firstOrNull { it.type == "TYPE_REAWARDING" }
        waitFor("the rewarding tab lists it") {
            // The list items are cast to UserNeedBean, and the check matches on content; the
            // nanoTime suffix keeps that content unique.
            rewarding()?.items?.any { (it as com.galtelix.xmx.repository.entity.UserNeedBean).content == need } == true
        }
        // a row's follow and seal counts show their art beside the number, each a finger's size
        val row = rewarding()!!.getRecyclerView()!!.getChildAt(0)
        // For both the follow-count view and the seal-count view, a start compound drawable must
        // exist, and the view's placed height must be at least 24.
        listOf(R.id.tvVoteup, R.id.tvSeal).forEach { assertTrue(TestBackend.placed(row.findViewById<TextView>(it).also { v -> assertNotNull(v.compoundDrawablesRelative[0]) }).height() >= 24) }
    }

    @Test
    fun myNeedsPageListsMineOnly() {
        val mine = "我的求助${System.nanoTime()}"
        // One need belongs to me and one to "other"; the my-needs page must list only the first.
        TestBackend.seed("user_need", """[{"content":"$mine","userId":"${me.id}"},{"content":"别人的求助","userId":"other"}]""")
        val board = Robolectric.buildActivity(UserNeedMainActivity::class.java).setup().get()
        board.binding.myNeedButton.performClick()
        waitFor("my needs opened") { shadowOf(board).peekNextStartedActivity() != null }
        // The my-needs screen is a LoadFragmentActivity built from the intent the board started,
        // not opened directly.
        val page = Robolectric.buildActivity(LoadFragmentActivity::class.java, shadowOf(board).nextStartedActivity).setup().get()
        waitFor("mine listed") { TestBackend.shown(page, mine) != null }
        // Once my own need has shown, the other user's need must still be absent.
        assertNull(TestBackend.shown(page, "别人的求助"))
    }

    @Test
    fun theOfficialPageListsTheRewardRecords() {
        TestBackend.seed("reward", """{"title":"award${System.nanoTime()}","userId":"${me.id}"}""")
        val page = Robolectric.buildActivity(UserNeedOfficialActivity::class.java).setup().get()
        // A missing adapter counts as zero items, so the wait keeps going until the list has an
        // adapter with at least one record.
        waitFor("awards listed") { (page.mBinding.rvList.adapter?.itemCount ?: 0) > 0 }
    }
}
