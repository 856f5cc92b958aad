/*
 * Drives the unboxing editor from start to finish. It seeds a publish config with one tab and a
 * catalog, opens the catalog page, logs in and seeds a user, then taps the catalog's publish
 * button to reach the editor. In order, it checks the buttons and the vote sheet, the empty-title
 * toast, the @ picker inserting a username, the tab choice and a gallery result. Last, it checks
 * the stored post's tab, content and upload path, and that the post shows on the main screen's
 * unboxing tab. The private helper catches the Intent for both navigations.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.ui.popup.EditVotesPopup
import com.galtelix.xmx.circle.ui.unboxing.UnboxingCatalogActivity
import com.galtelix.xmx.common.view.editor.popup.XmxUserSelectorPopup
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.initializer.MainAppInitializer
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The catalog's publish button opens the unboxing editor (/circle/activity/unboxing/publish/editor): its buttons show
 * their art or word; its vote sheet shows 最多选1项 and each option's 删除, which removes it; a post without a title gets the editor's message; its @ picks a user into the text; one with a
 * title, a required tab and a picture is stored with its uploaded picture and shows in the 晒单 tab.
 */
@RunWith(RobolectricTestRunner::class)
class UnboxingEditorPublishActivityTest {

    /**
     * Polls the given activity's shadow for its next started Intent. It keeps the first one found,
     * since reading it removes it from the queue.
     */
    private fun started(from: Activity): Intent {
        var started: Intent? = null
        waitFor("nothing opened") {
            started = started ?: shadowOf(from).nextStartedActivity
            started != null
        }
        return started!!
    }

    @Test
    fun aPublishedPostIsStoredAndListed() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        TestBackend.seed("unboxing_publish_config", """{"tabs":[{"content":"开箱"}],"contentDefaultPlaceholder":"说说"}""")
        val catalog = TestBackend.seed("tag_catalog", """{"content":"耳机","type":"unboxing","tags":[]}""").trim('[', ']', '"')
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/unboxing/catalog/detail").withString("id", catalog).navigation(from)
        val catalogPage = Robolectric.buildActivity(UnboxingCatalogActivity::class.java, started(from)).setup().get()
        // This user is logged in to publish. The user seeded next, 耳机达人, is the one the @ picker
        // must list later.
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        TestBackend.seed("user", """{"username":"耳机达人"}""")
        TestBackend.tap(catalogPage.binding.btnPublish)
        val editor = Robolectric.buildActivity(UnboxingEditorPublishActivity::class.java, started(catalogPage)).setup().get()
        // The tab buttons are built from the seeded config, whose single tab is 开箱.
        waitFor("no tabs") { editor.binding.rgTabs.childCount > 0 }
        // back shows its art; the picture, link, product, @ and vote buttons their words
        assertNotNull(editor.binding.ivBack.drawable)
        // shown returns null when no view has the label, and the !! then throws, so each word must
        // be on screen.
        listOf("图片", "链接", "商品", "@", "投票").forEach { TestBackend.placed(TestBackend.shown(editor, it)!!) }
        // a fresh editor has no vote to remove; 投票 opens the vote sheet, whose 最多选1项 and options' 删除 show
        assertFalse(editor.binding.ivRemoveVotes.isShown)
        TestBackend.tap(TestBackend.shown(editor, "投票")!!)
        // A depth-first search of the view tree for the first EditVotesPopup. The search starts at
        // the window's decor view, where the sheet is attached.
        fun votes(v: android.view.View): EditVotesPopup? = v as? EditVotesPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { votes(g.getChildAt(it)) } }
        waitFor("vote sheet") { votes(editor.window.decorView) != null }
        val sheet = votes(editor.window.decorView)!!
        // also runs the placement and "最多选1项" checks on the binding and passes it on to reach the
        // option list.
        val options = sheet.mBinding.also { TestBackend.placed(it.tvMaxChoice); assertEquals("最多选1项", it.tvMaxChoice.text.toString()) }.rvOptions
        TestBackend.tap(options.getChildAt(0).findViewById(R.id.ivDelete))
        // Deleting the first option should leave the adapter holding exactly one.
        waitFor("option removed") { options.adapter!!.itemCount == 1 }
        sheet.dismiss()

        editor.binding.tvPublish.performClick()
        waitFor("no message") {
            // The toast text is read from its message TextView. The empty title must give
            // "标题不能为空~".
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "标题不能为空~"
        }

        // The nanoTime suffix makes the title unique, so the table and screen searches match only
        // this run's post.
        val title = "我的新耳机" + System.nanoTime()
        editor.binding.etTitle.setText(title)
        editor.binding.etContent.setText("音质很好")
        // @ opens the user picker; the user picked goes into the text
        editor.binding.etContent.setSelection(4)
        TestBackend.tap(editor.binding.ivAddUser)
        fun picker(v: android.view.View): XmxUserSelectorPopup? = v as? XmxUserSelectorPopup ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }
        // Returns -1 while the picker is not yet shown or does not yet list the user.
        fun row() = picker(editor.window.decorView)?.mAdapter?.items?.indexOfFirst { (it as? UserInfoBean)?.user?.username == "耳机达人" } ?: -1
        waitFor("picker lists the user") { row() >= 0 }
        // The list is measured and laid out by hand at 1080 by 1920 so that view holders exist.
        // Without them, findViewHolderForAdapterPosition would return null.
        val list = picker(editor.window.decorView)!!.getMainRecyclerview().apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(row())!!.itemView.performClick()
        waitFor("user inserted") { editor.binding.etContent.text.toString() == "音质很好@耳机达人" }
        // Picks the first tab, 开箱, which the post requires.
        editor.binding.rgTabs.getChildAt(0).performClick()
        TestBackend.tap(editor.binding.ivAddImage)
        // The picture button starts an activity for a result. The test answers it with a
        // three-byte temporary jpg wrapped by PictureSelector.putIntentResult.
        val gallery = shadowOf(editor).nextStartedActivityForResult
        val photo = File.createTempFile("unboxing", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        editor.binding.tvPublish.performClick()
        waitFor("post not stored") { TestBackend.table("unboxing").contains(title) }
        val stored = TestBackend.table("unboxing")
        // "file/upload/" in the stored row shows that the picture went through the upload and its
        // path was kept. The table text is the failure message.
        assertTrue(stored, stored.contains("\"tab\":\"开箱\"") && stored.contains("音质很好") && stored.contains("file/upload/"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the unboxing item on the bottom nav brings up the list where the new title
        // must appear.
        main.mBinding.bottomNav.selectedItemId = R.id.navUnboxing
        waitFor("post not listed") { TestBackend.shown(main, title) != null }
    }
}
