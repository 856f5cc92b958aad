package com.galtelix.xmx.mine.ui.user.apply

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My applications page lists my trial application (title and pending result) on its trial tab. */
@RunWith(RobolectricTestRunner::class)
class UserApplyActivityTest {

    @Test
    fun myTrialApplicationIsListed() {
        TestBackend.init()
        val me = TestBackend.login("138" + (10_000_000..99_999_999).random())
        TestBackend.seed("zero_apply", """{"userId":"${me.id}","type":"applying","trialObj":{"_id":"t1","title":"试用面霜"}}""")

        val page = Robolectric.buildActivity(UserApplyActivity::class.java).setup().get()
        val trial = page.supportFragmentManager.fragments.first { it is TrialApplyFragment && it !is GoldBoneApplyFragment }
        val list = trial.requireView().findViewById<RecyclerView>(R.id.rvList)
        TestBackend.waitFor("trial applications") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("试用面霜", list.getChildAt(0).findViewById<TextView>(R.id.textViewApply).text.toString())
    }
}
