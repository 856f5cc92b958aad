/*
 * Drives the report and block bottom popups in a Robolectric activity, taps the first row of their
 * list, and then checks what TestBackend's tables hold. Both tests share tapFirstEntry. It resets
 * TestBackend and logs in, shows the popup built by the given lambda, waits for list rows, clicks
 * row 0 and waits for the popup to lose its parent. Each test then checks its own table.
 */
package com.galtelix.xmx.common.base.popup

import app.ui.click.data.api.TestBackend.waitFor
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.ext.showPopup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The first entry tapped in the report popup (a reason) or the block popup (this content) is stored on the
 * stand-in server for the item, and the popup closes.
 */
@RunWith(RobolectricTestRunner::class)
class XmxReportPopupTest {

    private fun tapFirstEntry(popup: (AppCompatActivity) -> XmxBottomPopup<*, *>) {
        TestBackend.init()
        // The login value is a fixed three-digit prefix plus a random eight-digit number, giving
        // 11 characters, so separate runs are unlikely to share one.
        TestBackend.login("128" + (10_000_000..99_999_999).random())
        val shown = popup(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()).showPopup()
        // This is a lambda rather than a value, so each check reads the binding afresh once the
        // popup has inflated it.
        val list = { (shown.mBinding as CommonPopupDefaultBottomBinding).recyclerView }
        // runCatching turns an exception from a binding or list that is not ready yet into false,
        // so that round of the check fails instead of the test.
        waitFor("entries shown") { runCatching { list().childCount > 0 }.getOrDefault(false) }
        list().getChildAt(0).performClick()
        waitFor("popup closed") { shown.parent == null }
    }

    @Test
    fun aTappedReasonIsReported() {
        // The nanoTime suffix makes the topic id unique to this run, so the contains check cannot
        // match a report row left by another test.
        val topic = "topic-" + System.nanoTime()
        tapFirstEntry { XmxReportPopup(it, "topic", topic) }
        waitFor("report stored") { TestBackend.table("report").contains(topic) }
        assertTrue(TestBackend.table("report").contains("\"content\":\"广告\""))
    }

    @Test
    fun aBlockedContentIsStored() {
        val comment = "comment-" + System.nanoTime()
        tapFirstEntry { XmxBlockPopup(it, "topic_comment", comment, "author-$comment") }
        waitFor("block stored") { TestBackend.table("block").contains("\"typeId\":\"$comment\"") }
        assertTrue(TestBackend.table("block").contains("\"type\":\"topic_comment\""))
    }
}
