package com.galtelix.xmx.business.treehole

import android.content.Intent
import android.view.View
import androidx.core.graphics.ColorUtils
import com.galtelix.xmx.business.treehole.databinding.PopupTreeHoleHintBinding
import com.galtelix.xmx.business.treehole.popup.TreeHoleHintPopup
import com.galtelix.xmx.common.ext.showPopup
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import app.ui.click.binding.treehole.edit.TreeholeEditBinding
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tree hole lists the posts under their anonymous names and hugs one, which a reload counts; a post published there (not an empty one) shows in 我的树洞 (which its button opens), its picture where the row loads it, and pried out, its detail hugs it; the hint popup closes. */
@RunWith(RobolectricTestRunner::class)
class TreeHoleActivityTest {

    @Test
    fun thePostsAreListedHuggedAndPublished() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        val author = TestBackend.seed("user", """{"username":"王小明"}""").trim('[', ']', '"')
        val other = TestBackend.seed("treehole", """{"content":"今天好累","anonym":"阿树","userId":"$author"}""").trim('[', ']', '"')
        val hole = Robolectric.buildActivity(TreeHoleActivity::class.java).setup().get()
        val list = hole.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("posts listed") { list.childCount > 0 }

        list.getChildAt(0).findViewById<View>(R.id.llHug).performClick()
        waitFor("hug stored") { TestBackend.table("like").contains("\"typeId\":\"$other\"") }
        val reload = Robolectric.buildActivity(TreeHoleActivity::class.java).setup()
        val again = reload.get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("reload counts the hug, under the anonymous name") { again.getChildAt(0)?.run { findViewById<TextView>(R.id.tvHugCount).text == "1" && findViewById<TextView>(R.id.tvUsername).text == "阿树" } == true }
        reload.pause().stop().destroy()

        // the floating button says 发布 and opens the editor
        TestBackend.tap(hole.findViewById<TextView>(R.id.fab).also { assertTrue(it.text == "发布") })
        val edit = { hole.publishPopup!!.mBinding as TreeholeEditBinding }
        waitFor("popup shown") { runCatching { edit().tvPublish.performClick() }.isSuccess }
        assertTrue(edit().tvPublish.text == "发布" && edit().etContent.hint.isNotEmpty() && edit().etName.hint.isNotEmpty())
        waitFor("empty post refused") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "内容不能为空~" }
        edit().etContent.setText("树洞新帖")
        edit().etName.setText("阿木")
        hole.publishPopup!!.imageSelector.updateSelected(listOf(LocalMedia().apply { path = File.createTempFile("hole", ".jpg").path }))
        edit().tvPublish.performClick()
        waitFor("post stored") { TestBackend.table("treehole").contains("树洞新帖") }
        assertTrue("picture not where the row loads it", TestBackend.pictureAnswers("treehole", "树洞新帖"))
        // a long press pries the user's post out of the hole; the detail's 抱抱 hugs it, as a row's does, with the hug popup
        hole.findViewById<View>(R.id.ivTreeHole).performLongClick()
        waitFor("detail shown") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); hole.window.decorView.findViewById<View>(R.id.btnHug)?.isShown == true }
        TestBackend.tap(hole.window.decorView.findViewById(R.id.btnHug))
        val post = org.json.JSONArray(TestBackend.table("treehole")).let { a -> (0 until a.length()).map(a::getJSONObject) }.first { it.optString("content") == "树洞新帖" }.getString("_id")
        waitFor("hug stored") { TestBackend.table("like").contains("\"typeId\":\"$post\"") }
        waitFor("hug shown") { hole.window.decorView.findViewById<View>(R.id.ivHug) != null }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        TestBackend.tap(hole.detailPopup!!.mBinding.root.findViewById(R.id.ivClose))
        // the hint stands mid-screen, its close shows its art and closes it; 我的树洞, light words on the dark header, opens the user's posts
        val hint = TreeHoleHintPopup(hole).showPopup()
        assertTrue((hint.mBinding as PopupTreeHoleHintBinding).run { btnPublish.text.isNotEmpty() && ivClose.drawable != null })
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        TestBackend.placed((hint.mBinding as PopupTreeHoleHintBinding).root).run { assertTrue("the hint at $this, mid-screen", Math.abs(centerY() - hole.window.decorView.height / 2) <= 1) }
        TestBackend.tap((hint.mBinding as PopupTreeHoleHintBinding).ivClose)
        waitFor("hint closed") { hint.parent == null }
        val mineButton = hole.findViewById<TextView>(R.id.myHoleBtn)
        assertTrue(ColorUtils.calculateLuminance(mineButton.currentTextColor) > 0.5)
        TestBackend.tap(mineButton)
        var my: Intent? = null
        waitFor("my tree hole opened") { my = my ?: shadowOf(hole).nextStartedActivity; my != null }
        val mine = Robolectric.buildActivity(MyTreeHoleActivity::class.java, my).setup().get()
        waitFor("shown in my tree hole") { TestBackend.shown(mine, "树洞新帖") != null && TestBackend.shown(mine, "阿木") != null }
    }
}
