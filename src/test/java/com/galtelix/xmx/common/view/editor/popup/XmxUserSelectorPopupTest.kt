/*
 * Types "@" into XmxCommentPopup and drives the XmxUserSelectorPopup that appears, finding it by
 * walking the activity's decor view with find. Once the picker's adapter holds the seeded user
 * from TestBackend, the test lays out the picker's list and clicks that user's row. It then checks
 * that the comment text gains the mention.
 */
package com.galtelix.xmx.common.view.editor.popup

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.showPopup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An "@" typed in the comment sheet opens the user picker; the user picked is mentioned in the comment. */
@RunWith(RobolectricTestRunner::class)
class XmxUserSelectorPopupTest {

    /**
     * Depth-first search that returns the first descendant of the given class, or null when none
     * is found. The receiver itself is not tested.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? {
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            if (type.isInstance(v)) return type.cast(v)
            (v as? ViewGroup)?.find(type)?.let { return it }
        }
        return null
    }

    @Test
    fun anAtOpensThePickerAndThePickedUserIsMentioned() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
        TestBackend.seed("user", """{"username":"阿朵拉"}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = XmxCommentPopup(activity, "home_flow", "h1") {}
        popup.showPopup()
        TestBackend.waitFor("comment sheet") { popup.isAttachedToWindow }
        popup.mBinding.etComment.setText("你看")
        // append rather than setText, so the "@" arrives as typed text after the existing words.
        popup.mBinding.etComment.append("@")
        val decor = activity.window.decorView as ViewGroup
        TestBackend.waitFor("picker lists the user") {
            // The picker may not be attached yet, so a null from find, or from its adapter, keeps
            // the check false.
            decor.find(XmxUserSelectorPopup::class.java)?.mAdapter?.items?.any { it is com.galtelix.xmx.repository.entity.common.UserInfoBean && it.user?.username == "阿朵拉" } == true
        }
        val picker = decor.find(XmxUserSelectorPopup::class.java)!!
        val list = picker.getMainRecyclerview()
        // Measuring with 0 specs and laying out at 1080 by 1920 creates the row views, so
        // findViewHolderForAdapterPosition has a holder to return.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The adapter can hold items that are not users, so the row clicked is the first
        // UserInfoBean's index, not 0.
        val row = picker.mAdapter.items.indexOfFirst { it is com.galtelix.xmx.repository.entity.common.UserInfoBean }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        TestBackend.waitFor("mention inserted") { popup.mBinding.etComment.text.toString().contains("@阿朵拉") }
    }
}
