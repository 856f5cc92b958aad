/*
 * Seeds a like of kind tag from the logged-in user, shows TopicTagFlowUserPopup for that tag on a
 * bare activity, and polls the main looper for up to 15 s until the popup's data fills. The listed
 * usernames must be exactly that one user's.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.common.TopicBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The popup of a tag's followers lists the users who follow the tag on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TopicTagFlowUserPopupTest {

    @Test
    fun aTagsFollowersAreListed() {
        TestBackend.init()
        val me = TestBackend.login("131" + (10_000_000..99_999_999).random())
        // The tag name includes nanoTime, so no other test's likes match it.
        val tag = "tag" + System.nanoTime()
        TestBackend.seed("like", """{"kind":"tag","typeId":"$tag","userId":"${me.id}"}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The third constructor argument is passed as null.
        val popup = TopicTagFlowUserPopup(activity, tag, null).showPopup()
        val deadline = System.currentTimeMillis() + 15000
        while (popup.mDatas.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        // Each item is read as a TopicBean through its user's username; an item without a user
        // would give null and fail the comparison.
        assertEquals(listOf(me.username), popup.mDatas.map { (it as TopicBean).user?.username })
    }
}
