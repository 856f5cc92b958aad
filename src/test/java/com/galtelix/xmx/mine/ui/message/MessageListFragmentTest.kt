package com.galtelix.xmx.mine.ui.message

import android.app.Activity
import androidx.core.os.bundleOf
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.LoadFragmentActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message list page, hosted by the fragment host, lists my messages of its kind (help interactions) and they count read. */
@RunWith(RobolectricTestRunner::class)
class MessageListFragmentTest {

    @Test
    fun myHelpInteractionsAreListedAndRead() {
        TestBackend.init()
        val me = TestBackend.login("136" + (10_000_000..99_999_999).random())
        TestBackend.seed("message", """[{"toUserId":"${me.id}","messageType":"MESSAEG_TYPE_INTERACT","interactType":"help","content":"求个链接","user":{"username":"路人乙"}},
            {"toUserId":"${me.id}","messageType":"MESSAEG_TYPE_INTERACT","interactType":"vote","content":"投一票"}]""")

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/common/activity/load/fragment").withString("path", "/mine/fragment/user/message/list")
            .withBundle("bundle", bundleOf("type" to "MESSAEG_TYPE_INTERACT", "interactType" to "help")).navigation(from)
        TestBackend.waitFor("host started") { shadowOf(from).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(LoadFragmentActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.waitFor("help message shown") { TestBackend.shown(page, "求个链接") != null }
        assertNull(TestBackend.shown(page, "投一票"))
        assertTrue(TestBackend.table("message").contains("\"read\":true"))
    }
}
