/*
 * Tests the topic editor against TestBackend in two ways. The first reaches it from the 唠嗑 tab's
 * publish button, picks a tag chip, types the same tag through 添加标签, checks the vote sheet's
 * ground, adds a picture and text, submits, and waits for the topic row and the editor finishing.
 * The second opens it by intent on a user_need tag, types a reward, clears the tag and checks that
 * the stored reward is zero. Both wait with idleUntil, which runs the main looper in small steps,
 * and take the started editor's intent through started.
 */
package com.galtelix.xmx.circle.ui.topic.publish

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.ui.popup.EditTagPopup
import com.galtelix.xmx.circle.ui.popup.EditVotesPopup
import com.galtelix.xmx.circle.ui.topic.TopicChildFragment
import com.galtelix.xmx.circle.ui.topic.TopicListFragment
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.initializer.MainAppInitializer
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The 唠嗑 tab's publish button asks for the storage permissions, then opens the topic editor
 * (/circle/activity/topic/publish/dynamic), which posts the typed text and a picture under the tag picked (or typed in
 * 添加标签); its vote sheet shows on its own ground.
 */
@RunWith(RobolectricTestRunner::class)
class TopicPublishActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls check for up to 15 s, sleeping 5 ms and running 50 ms of main-looper work each round
     * so posted and delayed UI steps run; on timeout it just returns, so callers assert
     * afterwards.
     */
    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Reads the application's shadow rather than an activity's; if no intent arrives within the 15
     * s of idleUntil, the !! fails the test with a NullPointerException.
     */
    private fun started(): Intent {
        var started: Intent? = null
        idleUntil { started = shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    fun publishingFromTheTopicTabListsTheTopicUnderItsTag() {
        TestBackend.init()
        if (app !is BaseApplication) MainAppInitializer().init()
        val user = TestBackend.login("139" + (10_000_000..99_999_999).random())
        // nanoTime makes the tag unique to this run, so the tab list and the topic table match
        // only this test's rows even when the backend already holds others.
        val tag = "pu标签" + System.nanoTime()
        TestBackend.seed("tag", """{"content":"$tag","type":"trend"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.bottomNav.selectedItemId = R.id.navTopic
        fun <T : Fragment> find(f: Fragment, page: (Fragment) -> Boolean): T? =
            (if (page(f)) f else f.childFragmentManager.fragments.firstNotNullOfOrNull { find<T>(it, page) }) as T?
        var list: TopicListFragment? = null
        // Searches each top-level fragment's child tree for the TopicListFragment bound to the
        // seeded tag, showing the trend tag reached the 唠嗑 tab before publishing.
        idleUntil { list = main.supportFragmentManager.fragments.firstNotNullOfOrNull { find(it) { f -> f is TopicListFragment && f.mTag == tag } }; list != null }
        assertTrue(list != null)
        // The first TopicChildFragment found depth-first owns the publish button; firstNotNullOf
        // throws if there is none.
        val tab = main.supportFragmentManager.fragments.firstNotNullOf { find<TopicChildFragment>(it) { f -> f is TopicChildFragment } }

        // the user grants the storage permissions that the publish button asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tab.mBinding.tvPublish.performClick()
        // The editor is built from the intent the publish button started; its tags must load
        // before the chips in tagContainer are read.
        val editor = Robolectric.buildActivity(TopicPublishActivity::class.java, started()).setup().get()
        idleUntil { editor.tags != null }

        (0 until editor.binding.tagContainer.childCount).map { editor.binding.tagContainer.getChildAt(it) }
            .first { (it as LabelView).text == tag }.performClick()
        // 添加标签 takes a typed tag, which its 确定, tapped, picks
        editor.binding.addTagButton.performClick()
        // Walks the window's view tree depth-first for the attached EditTagPopup; the same walk
        // finds the vote sheet below.
        fun typed(v: View): EditTagPopup? = v as? EditTagPopup ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { typed(g.getChildAt(it)) } }
        val tagPopup = typed(editor.window.decorView)!!
        tagPopup.mBinding.etTag.setText(tag)
        TestBackend.tap(tagPopup.mBinding.tvConfirm)
        // The popup detaches after 确定, and only then is lvSelected expected to show the typed tag.
        idleUntil { tagPopup.parent == null }
        assertEquals(tag, editor.binding.lvSelected.text.toString())
        editor.binding.etContent.setText("pu唠嗑一下")
        // the vote sheet's words sit on a ground of their own, not over the editor's
        editor.binding.llAddVote.performClick()
        fun sheet(v: View): EditVotesPopup? = v as? EditVotesPopup ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sheet(g.getChildAt(it)) } }
        val votes = sheet(editor.window.decorView)!!
        // Climbs from the sheet's content view up to, but not including, the popup and requires at
        // least one view with a background, so its words are not drawn straight over the editor.
        assertTrue(generateSequence(votes.popupImplView) { it.parent as? View }.takeWhile { it !== votes }.any { it.background != null })
        votes.dismiss()
        // A small temp .jpg is passed to onMediaSelected directly, bypassing the gallery, so the
        // submit carries one picture.
        val photo = File.createTempFile("topic", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        editor.onMediaSelected(listOf(LocalMedia().apply { path = photo.path }))
        editor.binding.submitButton.performClick()
        idleUntil { TestBackend.table("topic").contains("pu唠嗑一下") }
        val topics = TestBackend.table("topic")
        // The whole topic table is the failure message; the row must carry the chosen tag and the
        // logged-in user's id.
        assertTrue(topics, topics.contains("\"tag\":\"$tag\"") && topics.contains(user.id.toString()))
        assertTrue("picture not where the card loads it", TestBackend.pictureAnswers("topic", "pu唠嗑一下"))

        // the reward popup closes itself 2 s after it shows, and the editor with it
        idleUntil { editor.isFinishing }
        // Asserted after waiting because idleUntil does not fail on timeout.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun clearingARewardTagPostsTheTopicWithoutTheReward() {
        TestBackend.init()
        if (app !is BaseApplication) MainAppInitializer().init()
        TestBackend.login("139" + (10_000_000..99_999_999).random())
        val tag = "pu求助" + System.nanoTime()
        TestBackend.seed("tag", """{"content":"$tag","type":"user_need"}""")
        val editor = Robolectric.buildActivity(TopicPublishActivity::class.java,
            Intent(app, TopicPublishActivity::class.java).putExtra("tag", tag)).setup().get()
        // The reward is typed only after selectedTagType reads user_need, taken from the seeded
        // tag's type.
        idleUntil { editor.selectedTagType == "user_need" }
        // a reward typed under the help tag, then the tag cleared: an everyday topic, with no reward
        editor.binding.etDogFood.setText("10")
        // Clears the chosen tag after 10 was typed into etDogFood; the stored topic must then have
        // rewardDogFoodWeight 0.
        editor.binding.lvSelected.rightImage.performClick()
        editor.binding.etContent.setText("pu不要悬赏")
        editor.binding.submitButton.performClick()
        idleUntil { TestBackend.table("topic").contains("pu不要悬赏") }
        // Parses the topic table as a JSON array and takes the row whose content is this test's
        // text.
        val topic = org.json.JSONArray(TestBackend.table("topic")).let { a -> (0 until a.length()).map(a::getJSONObject) }.first { it.optString("content") == "pu不要悬赏" }
        assertEquals(0.0, topic.getDouble("rewardDogFoodWeight"), 0.0)
    }
}
