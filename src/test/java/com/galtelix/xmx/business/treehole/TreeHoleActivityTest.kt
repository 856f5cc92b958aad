package com.galtelix.xmx.business.treehole

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J17: the tree hole lists the posts and hugs one. */
@RunWith(RobolectricTestRunner::class)
class TreeHoleActivityTest {

    @Test
    fun thePostsAreListedAndAHugIsStored() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        val author = TestBackend.seed("user", """{"username":"阿树"}""").trim('[', ']', '"')
        val other = TestBackend.seed("treehole", """{"content":"今天好累","anonym":"阿树","userId":"$author"}""").trim('[', ']', '"')
        val hole = Robolectric.buildActivity(TreeHoleActivity::class.java).setup().get()
        val list = hole.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("posts listed") { list.childCount > 0 }

        list.getChildAt(0).findViewById<View>(R.id.llHug).performClick()
        waitFor("hug stored") { TestBackend.table("like").contains("\"typeId\":\"$other\"") }
    }
}
