package com.galtelix.xmx.circle.ui.topic.publish

import android.app.Activity
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The topic editor (/circle/activity/topic/publish/dynamic) posts the typed text under the tag it was opened with. */
@RunWith(RobolectricTestRunner::class)
class TopicPublishActivityTest {

    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun publishingPostsTheTopicAndTheRewardPopupClosesTheEditor() {
        TestBackend.init()
        val user = TestBackend.login("139" + (10_000_000..99_999_999).random())
        TestBackend.seed("tag", """{"content":"pu标签","type":"trend"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/topic/publish/dynamic").withString("tag", "pu标签").navigation(from)
        var started = shadowOf(from).nextStartedActivity
        idleUntil { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val editor = Robolectric.buildActivity(TopicPublishActivity::class.java, started).setup().get()
        idleUntil { editor.tags != null }

        editor.binding.etContent.setText("pu唠嗑一下")
        editor.binding.submitButton.performClick()
        idleUntil { TestBackend.table("topic").contains("pu唠嗑一下") }
        val topics = TestBackend.table("topic")
        assertTrue(topics, topics.contains("\"tag\":\"pu标签\"") && topics.contains(user.id.toString()))

        idleUntil { editor.binding.submitButton.isEnabled }
        // the reward popup closes itself 2 s after it shows, and the editor with it
        idleUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); editor.isFinishing }
        assertTrue(editor.isFinishing)
    }
}
