/*
 * Seeds tasks for a fresh user, has DoTaskViewModel load one type, and polls its LiveData before
 * checking the titles.
 */
package com.galtelix.xmx.mine.ui.task

import app.ui.click.data.api.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The sub-tasks of a task type, seeded on the stand-in server, reach DoTaskViewModel's list. */
@RunWith(RobolectricTestRunner::class)
class DoTaskViewModelTest {

    @Test
    fun theSubTasksOfATypeAreListed() {
        TestBackend.init()
        TestBackend.login("133" + (10_000_000..99_999_999).random())
        // The nano-time suffix keeps tasks seeded by earlier runs out of this type.
        val type = "t" + System.nanoTime()
        TestBackend.seed("task", """[{"type":"$type","title":"浏览商品"},{"type":"$type","title":"分享"},{"type":"other","title":"x"}]""")
        val vm = DoTaskViewModel()
        vm.loadTaskList(type)
        // After 15 s it gives up, and the !! below then fails.
        val deadline = System.currentTimeMillis() + 15000
        while (vm.taskListLiveData.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        // Only the two matching tasks are expected, in the reverse of their seeded order.
        assertEquals(listOf("分享", "浏览商品"), vm.taskListLiveData.value!!.data!!.map { it.title })
    }
}
