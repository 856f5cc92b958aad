/*
 * Exercises the update path from the settings screen to the install popup. A custom shadow makes
 * every DownloadManager query report one successful row, so any completion broadcast reads as a
 * finished download. The test seeds TestBackend's app_config so the check sees a newer version. It
 * broadcasts a completion for an unrelated enqueued download and expects no popup. It then accepts
 * the update dialog and broadcasts the id stored under SP_KEY_APP_UPDATE_TASK_ID. The popup is
 * looked up by visible text on the settings window.
 */
package com.galtelix.xmx.start

import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.MainActivity
import com.galtelix.xmx.mine.ui.settings.SettingsActivity
import com.galtelix.xmx.common.util.UserSession
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper

/**
 * The settings' update check hands a newer version's download to the system's download manager; MainApplication shows
 * the update-install popup when that download is reported finished (and not for a download while no update was started).
 * Skipped until the manifest names MainApplication (it needs DefaultPopup, see AppStartTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UpdatePopupTest.FinishedDownload::class])
class UpdatePopupTest {

    /** Robolectric's download cursor lacks isNull (which MainApplication reads): the download is reported as a row. */
    @Implements(DownloadManager::class)
    class FinishedDownload : ShadowDownloadManager() {
        /**
         * Answers a query for any id with a single-column cursor whose one row holds
         * STATUS_SUCCESSFUL.
         */
        @Implementation
        override fun query(query: DownloadManager.Query): Cursor =
            MatrixCursor(arrayOf(DownloadManager.COLUMN_STATUS)).apply { addRow(arrayOf<Any>(DownloadManager.STATUS_SUCCESSFUL)) }
    }

    @Before
    fun theAppIsInTheBuild() {
        assumeTrue(
            "MainApplication is not in the build yet",
            RuntimeEnvironment.getApplication().javaClass.name == "com.galtelix.xmx.MainApplication"
        )
    }

    /**
     * Returns the top-most visible TextView with exactly this text, searching children from last
     * to first and skipping invisible subtrees.
     */
    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun aFinishedDownloadShowsTheInstallPopup() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.init()
        // The download URL is built from the test server's base URL.
        TestBackend.seed("app_config", """{"versionCodeAndroid":"999999","appUpdateMessageAndroid":"修复了一些问题","isForce":false,"qiniuBucketUrl":"",
            "appDownloadUrlAndroid":"${TestBackend.server.baseUrl()}xmx.apk"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val downloads = app.getSystemService(DownloadManager::class.java)
        // The app did not start this download, so its completion must be ignored even though the
        // shadow reports it as successful.
        val id = downloads.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1:8080/xmx.apk")))
        // a finished download while no update was started is not ours: no popup
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertNull(find(main.window.decorView, "发现新版本"))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(com.galtelix.xmx.mine.R.id.refreshButton).performClick()
        // Clicking refresh runs the update check; the wait ends once the latest dialog is an
        // AlertDialog, and its positive button is expected to store the download id read next.
        TestBackend.waitFor("update offered") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val ours = UserSession.getLong("SP_KEY_APP_UPDATE_TASK_ID")

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ours))
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        // The popup is searched on the settings window, the activity in front, not on main.
        val root = settings.window.decorView
        assertNotNull(find(root, "发现新版本"))
        assertNotNull(find(root, "修复了一些问题"))
        assertNotNull(find(root, "现在安装"))
    }
}
