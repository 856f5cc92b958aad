package com.galtelix.xmx.mine.ui.user.apply

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.galtelix.xmx.circle.ui.unboxing.UnboxingApplyBestActivity
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My applications page lists my trial application (title and pending result) on its trial tab, and my gold-bone one (its tag and text) opens its state. */
@RunWith(RobolectricTestRunner::class)
class UserApplyActivityTest {

    @Test
    fun myTrialApplicationIsListed() {
        TestBackend.init()
        val me = TestBackend.login("138" + (10_000_000..99_999_999).random())
        TestBackend.seed("zero_apply", """{"userId":"${me.id}","type":"applying","trialObj":{"_id":"t1","title":"试用面霜"}}""")
        TestBackend.seed("unboxing", """{"userId":"${me.id}","title":"金骨头晒单","tag":"开箱","content":"好物","applyBestAt":{"sec":${System.currentTimeMillis() / 1000},"ord":1}}""")

        val page = Robolectric.buildActivity(UserApplyActivity::class.java).setup().get()
        val trial = page.supportFragmentManager.fragments.first { it is TrialApplyFragment && it !is GoldBoneApplyFragment }
        val list = trial.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("trial applications") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("试用面霜", list.getChildAt(0).findViewById<TextView>(R.id.textViewApply).text.toString())

        // a gold-bone application's 已申请金骨头 (the first tab) opens the state of the application of that post
        waitFor("gold-bone application") { TestBackend.shown(page, "已申请金骨头") != null }
        // the post's tag and text show on its row
        assertTrue(TestBackend.shown(page, "#开箱#好物") != null)
        TestBackend.shown(page, "已申请金骨头")!!.performClick()
        waitFor("state started") { shadowOf(page).peekNextStartedActivity() != null }
        val best = Robolectric.buildActivity(UnboxingApplyBestActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        waitFor("application state") { TestBackend.shown(best, "3天后可查看申请结果哦~") != null }
    }
}
