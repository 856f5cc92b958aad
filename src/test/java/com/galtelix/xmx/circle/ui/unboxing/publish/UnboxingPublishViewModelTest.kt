/*
 * Seeds a post owned by the logged-in user and calls updateUnboxing with a new title, images and a
 * supplement. It then pumps the main looper until unboxingResult is set or 15 seconds pass. The
 * result must carry the post's id, and the stored row must have the new title and addtoContent.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import app.ui.click.data.api.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** UnboxingPublishViewModel's edit of the caller's own post reaches the stand-in server, supplement included. */
@RunWith(RobolectricTestRunner::class)
class UnboxingPublishViewModelTest {

    @Test
    fun anEditWithASupplementIsStored() {
        TestBackend.init()
        val me = TestBackend.login("132" + (10_000_000..99_999_999).random())
        val id = TestBackend.seed("unboxing", """{"title":"old","userId":"${me.id}"}""").trim('[', ']', '"')
        val vm = UnboxingPublishViewModel()
        vm.updateUnboxing(id, "新标题", "正文", "", "tab", "tag", images = listOf("a.jpg"), videos = null,
            addtoImages = listOf("b.jpg"), addtoContent = "追加")
        val deadline = System.currentTimeMillis() + 15000
        // Idling the main looper every 5 ms lets posted results arrive. If the deadline passes
        // with no result, the !! below throws.
        while (vm.unboxingResult.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertEquals(id, vm.unboxingResult.value!!.data!!.id)
        val stored = TestBackend.table("unboxing")
        assertTrue(stored, stored.contains("\"title\":\"新标题\"") && stored.contains("\"addtoContent\":\"追加\""))
    }
}
