/*
 * Sends a couplet from another user's page, then checks that it appears on my couplets page. The
 * seeded user's id drives three steps: the user page is opened with it, the couplet table is
 * searched for it, and the receiver's name is expected in my list. The preview must be closed with
 * back before 发送 is tapped, and the couplet list is only checked after sending.
 */
package com.galtelix.xmx.mine.ui.couplet

import android.app.Activity
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.galtelix.xmx.common.popup.CoupletPopup
import org.junit.Assert.assertTrue
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.shown
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.mine.ui.user.UserActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Another user's page sends them a couplet (更多 → 送对联; its preview in the middle of the screen); my couplets page then shows it under their name. */
@RunWith(RobolectricTestRunner::class)
class UserCoupletActivityTest {

    @Test
    fun aGivenCoupletShowsItsReceiver() {
        TestBackend.init()
        // trim strips the brackets and quotes from what seed returns, leaving the bare id.
        val other = TestBackend.seed("user", """{"username":"收到对联的人"}""").trim('[', ']', '"')
        // Logging in after seeding makes the current user differ from the receiver.
        TestBackend.login("134" + (10_000_000..99_999_999).random())

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user", bundleOf("id" to other))
        waitFor("user page started") { shadowOf(from).peekNextStartedActivity() != null }
        val user = Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor("user shown") { shown(user, "收到对联的人") != null }
        shown(user, "更多")!!.performClick()
        waitFor("more sheet") { shown(user, "送对联") != null }
        shown(user, "送对联")!!.performClick()
        waitFor("couplet editor") { user.findViewById<TextView>(R.id.tvTop) != null }
        // The three editor fields are filled by setting their text directly.
        for ((id, text) in listOf(R.id.tvTop to "春回大地", R.id.tvBottom to "福满人间", R.id.tvCenter to "新春")) user.findViewById<TextView>(id).text = text
        // 预览 shows the couplet in the middle of the screen; back closes it
        TestBackend.tap(user.findViewById(R.id.tvPreview))
        // single() fails unless exactly one CoupletPopup is attached to the decor view.
        val preview = (user.window.decorView as android.view.ViewGroup).children.filterIsInstance<CoupletPopup>().single()
        // The popup's centre must lie within 1 px of half the decor view's height.
        TestBackend.placed(preview.mBinding.root).run { assertTrue("the preview at $this", Math.abs(centerY() - user.window.decorView.height / 2) <= 1) }
        user.onBackPressedDispatcher.onBackPressed()
        TestBackend.tap(shown(user, "发送")!!)
        // The couplet table is searched for the receiver's id.
        waitFor("couplet sent") { TestBackend.table("couplet").contains(other) }

        ARouter.getInstance().build("/mine/activity/couplet").navigation(from)
        waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserCoupletActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The second page of the pager, index 1, is the list where the receiver's name is
        // expected.
        page.findViewById<androidx.viewpager.widget.ViewPager>(com.galtelix.xmx.mine.R.id.vpList).currentItem = 1
        waitFor("the receiver listed") { shown(page, "收到对联的人") != null }
    }
}
