/*
 * Checks the old deal detail's lottery. A ProdRecommend is saved with the lottery open, a sequence
 * start of 0 and an interval of 3600 seconds, and each click on the lottery button is expected to
 * store one Lottery row for the current user. The first user gets code 1 and is refused a second
 * draw within the interval. A second user then gets code 2.
 */
package com.galtelix.xmx.old

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galtelix.xmx.R
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The old deal (recommendation) detail and its lottery codes. */
@RunWith(RobolectricTestRunner::class)
class OldDealTest {

    /**
     * JUnit runs this before each test, so the context is set before open() builds any activity.
     */
    @Before
    fun startTheApp() {
        // what the Application does at start (the lottery list reads the app context), while the manifest names none
        AppContextHolder.init(RuntimeEnvironment.getApplication())
    }

    private fun open(dealId: String): ProdRecommendContentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdRecommendContentActivity::class.java).putExtra("objectId", dealId)
        val detail = Robolectric.buildActivity(ProdRecommendContentActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return detail
    }

    private fun draw(detail: ProdRecommendContentActivity) {
        detail.findViewById<View>(R.id.button_lottery).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun eachUserDrawsTheNextCodeAndNotAgainWithinTheInterval() {
        // With seqLottery at 0, the first drawn code is expected to be 1 and the next 2, as the
        // assertions below check.
        val deal = save("ProdRecommend", "title" to "半价耳机", "summary" to "s", "content" to "<p>c</p>", "cover" to "d.jpg",
            "openLottery" to true, "seqLottery" to 0, "lotteryIntervalSecs" to 3600)
        val first = logInAs("13800000071")
        val detail = open(deal.objectId)
        assertEquals("半价耳机", detail.findViewById<TextView>(R.id.text_title).text.toString())
        draw(detail)
        assertEquals(1, stored("Lottery", "userId", first.objectId).single().getInt("code"))
        val mine = detail.findViewById<FlexboxLayout>(R.id.flexbox_number_mine)
        assertEquals("1", (mine.getChildAt(mine.childCount - 1) as TextView).text.toString())
        assertFalse(detail.findViewById<View>(R.id.button_lottery).isEnabled)

        draw(detail)
        // A second draw within the 3600-second interval must only show this toast and store
        // nothing, so the count stays at 1.
        assertEquals("抽取号码间隔小于当前设定时间，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(1, stored("Lottery", "userId", first.objectId).size)

        // The second user draws on a freshly opened detail and gets 2, so the sequence runs across
        // users rather than per user.
        val second = logInAs("13800000072")
        draw(open(deal.objectId))
        assertEquals(2, stored("Lottery", "userId", second.objectId).single().getInt("code"))
    }
}
