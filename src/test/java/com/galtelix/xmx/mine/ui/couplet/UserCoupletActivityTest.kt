package com.galtelix.xmx.mine.ui.couplet

import android.app.Activity
import android.content.Intent
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My couplets page, opened by its route: a couplet I gave shows under the name of the user who got it. */
@RunWith(RobolectricTestRunner::class)
class UserCoupletActivityTest {

    @Test
    fun aGivenCoupletShowsItsReceiver() {
        TestBackend.init()
        val other = TestBackend.seed("user", """{"username":"收到对联的人"}""").trim('[', ']', '"')
        val me = TestBackend.login("134" + (10_000_000..99_999_999).random())
        TestBackend.seed("couplet", """{"userId":"${me.id}","toUserId":"$other","couplet":{"top":"上联","bottom":"下联","center":"横批"}}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/couplet").navigation(from)
        waitFor("page started") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        val page = Robolectric.buildActivity(UserCoupletActivity::class.java, intent).setup().get()
        page.findViewById<androidx.viewpager.widget.ViewPager>(com.galtelix.xmx.mine.R.id.vpList).currentItem = 1
        waitFor("the receiver listed") {
            TestBackend.shown(page, "收到对联的人") != null
        }
    }
}
