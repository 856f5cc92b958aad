package com.galtelix.xmx.mine.ui.user.liked

import android.app.Activity
import android.os.Bundle
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.navigate
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 收藏 row's route lists a product that I liked on its first page (好物). */
@RunWith(RobolectricTestRunner::class)
class UserLikeActivityTest {

    @Test
    fun myLikedProductIsListed() {
        TestBackend.init()
        val prod = TestBackend.seed("prod", """{"title":"保温杯"}""").trim('[', ']', '"')
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        TestBackend.seed("like", """{"kind":"prod","typeId":"$prod","userId":"${me.id}"}""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, "/mine/activity/user/like", Bundle())
        TestBackend.waitFor("likes started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(UserLikeActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("liked product") { TestBackend.shown(page, "保温杯") != null }
    }
}
