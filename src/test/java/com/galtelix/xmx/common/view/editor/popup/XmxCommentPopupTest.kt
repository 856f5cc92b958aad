/*
 * Shows XmxCommentPopup in a Robolectric activity after a fresh TestBackend login. It idles the
 * main looper until the popup is attached, then types text and clicks send. The first test checks
 * that the callback receives the posted comment and that the comment table links it to the seeded
 * home_activity row. The second opens the reply form with a photo set and checks that the loading
 * view is no longer attached after sending.
 */
package com.galtelix.xmx.common.view.editor.popup

import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The comment popup (as a home-flow detail opens it): the text sent reaches the server and comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class XmxCommentPopupTest {

    @Test
    fun aSentCommentIsPostedAndHandedBack() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        // The seeded row's id, with brackets and quotes trimmed from its ends, is the target the
        // comment is posted to.
        val home = TestBackend.seed("home_activity", """{"title":"周末集市"}""").trim('[', ']', '"')
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var posted: CommentBean? = null
        val popup = XmxCommentPopup(activity, "home_flow", home) { posted = it }
        popup.showPopup()
        // One 15 s deadline covers the attach wait. The wait for the callback below gets 5 s
        // beyond it.
        val deadline = System.currentTimeMillis() + 15000
        while (!popup.isAttachedToWindow && System.currentTimeMillis() < deadline) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        popup.mBinding.etComment.setText("好热闹")
        popup.mBinding.tvSend.performClick()
        while (posted == null && System.currentTimeMillis() < deadline + 5000) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        assertEquals("好热闹", posted?.content)
        assertTrue(TestBackend.table("comment").contains("\"homeId\":\"$home\""))
    }

    @Test
    fun aPhotoOnABulletinReplyClosesTheLoadingInsteadOfCrashing() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The reply form takes the parent CommentBean, an int, and a two-argument callback whose
        // values this test ignores.
        val popup = XmxCommentPopup(activity, "bulletin_comment", CommentBean(id = "c1", bulletinId = "b1", interactType = ""), 0) { _, _ -> }
        popup.showPopup()
        val deadline = System.currentTimeMillis() + 15000
        while (!popup.isAttachedToWindow && System.currentTimeMillis() < deadline) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        // The photo path is only a string here; the test looks at nothing but the loading view
        // after send.
        popup.setPhoto("/sdcard/DCIM/a.jpg")
        popup.mBinding.etComment.setText("同去")
        popup.mBinding.tvSend.performClick()
        // Five short looper rounds, with no condition to wait on, let the send path run before the
        // check.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        // Both a detached loading view and no loading view at all give null here, and both pass.
        assertNull(popup.mPopupLoading?.parent)
    }
}
