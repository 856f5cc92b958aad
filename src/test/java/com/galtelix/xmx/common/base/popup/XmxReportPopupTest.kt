package com.galtelix.xmx.common.base.popup

import app.ui.click.data.api.TestBackend.waitFor
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.ext.showPopup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A reason tapped in the report popup is stored on the stand-in server for the reported item, and the popup closes. */
@RunWith(RobolectricTestRunner::class)
class XmxReportPopupTest {


    @Test
    fun aTappedReasonIsReported() {
        TestBackend.init()
        TestBackend.login("128" + (10_000_000..99_999_999).random())
        val topic = "topic-" + System.nanoTime()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = XmxReportPopup(activity, "topic", topic).showPopup()
        val list = { (popup.mBinding as CommonPopupDefaultBottomBinding).recyclerView }
        waitFor("reasons shown") { runCatching { list().childCount > 0 }.getOrDefault(false) }
        list().getChildAt(0).performClick()
        waitFor("report stored") { TestBackend.table("report").contains(topic) }
        assertTrue(TestBackend.table("report").contains("\"content\":\"广告\""))
        waitFor("popup closed") { popup.parent == null }
    }
}
