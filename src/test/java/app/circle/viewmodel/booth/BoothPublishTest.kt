/*
 * Runs the booth publishing flow from start to finish under Robolectric against TestBackend. Each
 * screen is built by hand from the intent that the screen before it started, so the steps must run
 * in order: list, then editor, then detail. First the editor is published empty to check the
 * validation toast. Then a filled-in booth is published, and the test looks for the new row three
 * ways: as raw table text in the backend, in the resumed list, and on the detail page. ARouter
 * navigation from a plain Activity only records the intent, and the test never leaves it to
 * Robolectric to start the next screen.
 */
package app.circle.viewmodel.booth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.circle.ui.booth.BoothActivity
import com.galtelix.xmx.circle.ui.booth.publish.BoothPublishActivity
import com.galtelix.xmx.common.LoadFragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The booth list's (/circle/fragment/booth) publish entry opens the booth editor (/circle/activity/booth/publish), whose
 * fields hint what each takes: without a title it says so; a booth with a tag and a picture is stored (the picture where the row loads it), heads
 * the list when it is back in view and opens its detail (/circle/activity/booth).
 */
@RunWith(RobolectricTestRunner::class)
class BoothPublishTest {

    @Before
    fun setUp() {
        TestBackend.init()
        // The phone number is "134" followed by eight random digits from 10_000_000..99_999_999,
        // for example 13412345678. That gives each run a fresh 11-digit user.
        TestBackend.login("134" + (10_000_000..99_999_999).random())
    }

    /**
     * Polls the shadow of from until it has a started intent, then returns it. nextStartedActivity
     * takes the intent off the shadow's queue, so `next ?:` keeps the intent already taken instead
     * of polling past it. waitFor fails with its message if nothing is started.
     */
    private fun started(from: Activity): Intent {
        var next: Intent? = null
        TestBackend.waitFor("nothing started") { next = next ?: shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun aPublishedBoothHeadsTheBoothListAndOpensItsDetail() {
        // The nanoTime suffix makes the tag and title unique, so the contains checks on the table
        // text match only this run's rows.
        val tag = "t" + System.nanoTime()
        TestBackend.seed("booth_tag", """{"content":"$tag"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The booth list has no activity of its own. It is shown by the generic fragment host,
        // which gets the fragment route as its "path" extra.
        ARouter.getInstance().build("/common/activity/load/fragment").withString("path", "/circle/fragment/booth").navigation(from)
        val shown = Robolectric.buildActivity(LoadFragmentActivity::class.java, started(from)).setup()
        val list = shown.get()
        // Finds the publish entry in the list by its label text and clicks it, which starts the
        // editor.
        TestBackend.shown(list, "发布闲置")!!.performClick()
        val editor = Robolectric.buildActivity(BoothPublishActivity::class.java, started(list)).setup().get()
        // Tags load in the background from the seeded booth_tag row. The test waits for at least
        // one tag view before it reads the hints and clicks a tag.
        TestBackend.waitFor("no tags") { editor.binding.flTags.childCount > 0 }
        // each field hints what it takes
        assertEquals(listOf("标题", "价格", "链接", "内容"), editor.binding.run { listOf(etTitle, etPrice, etUrl, etContent) }.map { it.hint.toString() })
        // Every field is still empty here, so this publish must be refused with the
        // title-or-content message.
        editor.binding.tvPublish.performClick()
        // ToastUtils shows its text in a view of its own
        TestBackend.waitFor("no message") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "标题或内容不能为空~"
        }

        val title = "旧相机$tag"
        editor.binding.etTitle.setText(title)
        editor.binding.etPrice.setText("300")
        editor.binding.etContent.setText("九成新")
        // Selects the first tag view. The stored row is checked below for this run's tag.
        editor.binding.flTags.getChildAt(0).performClick()
        // A three-byte temp file is handed straight to onMediaSelected as if the picker had chosen
        // it, so no picker screen is involved.
        val photo = File.createTempFile("booth", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        editor.onMediaSelected(listOf(LocalMedia().apply { path = photo.path }))
        editor.binding.tvPublish.performClick()
        // table returns the table's text, so the check is a plain substring search for the unique
        // title.
        TestBackend.waitFor("booth not stored") { TestBackend.table("booth").contains(title) }
        assertTrue(TestBackend.table("booth").contains("\"tag\":\"$tag\""))
        assertTrue("picture not where the row loads it", TestBackend.pictureAnswers("booth", title))

        // Pausing and resuming the list stands for leaving it and coming back, which is when the
        // list reloads and should show the new booth.
        shown.pause().resume()
        TestBackend.waitFor("booth not listed") { TestBackend.shown(list, title) != null }
        (TestBackend.shown(list, title)!!.parent as View).performClick()
        val detail = Robolectric.buildActivity(BoothActivity::class.java, started(list)).setup().get()
        // The detail screen loads asynchronously, so the test waits for the stored content text to
        // appear.
        TestBackend.waitFor("detail not shown") { detail.binding.tvContent.text.toString() == "九成新" }
    }
}
