/*
 * Shows SealHistoryUsersPopup over a plain AppCompatActivity and waits for its data list to fill
 * from TestBackend. The first test seeds two seal rows under one random seal id: history 7 for the
 * logged-in user and history 8 for user "x". It expects exactly the logged-in user's name. The
 * second test uses a fresh seal id with nothing seeded and waits for the 暂无内容 page.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.common.UserBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The users of one seal history record, seeded on the stand-in server, fill the popup's list; a record without users shows the empty page. */
@RunWith(RobolectricTestRunner::class)
class SealHistoryUsersPopupTest {

    @Test
    fun theUsersOfASealHistoryAreListed() {
        TestBackend.init()
        val me = TestBackend.login("130" + (10_000_000..99_999_999).random())
        // nanoTime modulo 1_000_000_000 keeps the last nine digits, so 123456789012345 becomes
        // 789012345. This gives a seal id unlikely to match rows seeded earlier.
        val seal = System.nanoTime() % 1_000_000_000
        TestBackend.seed("seal", """[{"sealId":"$seal","historyId":"7","userId":"${me.id}"},{"sealId":"$seal","historyId":"8","userId":"x"}]""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = SealHistoryUsersPopup(activity, seal, 7L).showPopup()
        val deadline = System.currentTimeMillis() + 15000
        // mDatas is polled directly instead of through a view, idling the main looper so the
        // popup's result callback can run.
        while (popup.mDatas.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertEquals(listOf(me.username), popup.mDatas.map { (it as UserBean).username })
    }

    @Test
    fun aSealHistoryWithoutUsersShowsTheEmptyPage() {
        TestBackend.init()
        TestBackend.login("130" + (10_000_000..99_999_999).random())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SealHistoryUsersPopup(activity, System.nanoTime() % 1_000_000_000, 7L).showPopup()
        TestBackend.waitFor("empty page") { TestBackend.shown(activity, "暂无内容") != null }
    }
}
