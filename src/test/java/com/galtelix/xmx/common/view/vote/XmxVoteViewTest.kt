package com.galtelix.xmx.common.view.vote

import android.widget.ProgressBar
import com.galtelix.xmx.common.R
import com.galtelix.xmx.repository.entity.common.VotesBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each row of the vote view fills its bar by its option's share of all the votes. */
@RunWith(RobolectricTestRunner::class)
class XmxVoteViewTest {

    @Test
    fun eachBarShowsItsShareOfTheVotes() {
        val view = XmxVoteView(RuntimeEnvironment.getApplication())
        view.setDatas(listOf(VotesBean.Option(content = "好", selectCount = 1), VotesBean.Option(content = "不好", selectCount = 3)))
        assertEquals(listOf(25, 75), (0 until view.childCount).map { view.getChildAt(it).findViewById<ProgressBar>(R.id.pbView).progress })
    }
}
