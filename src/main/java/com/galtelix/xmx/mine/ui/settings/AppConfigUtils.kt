package com.galtelix.xmx.mine.ui.settings

import android.app.DownloadManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.util.JsonUtils
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.entity.AppConfigsBean

/**
 * Stands in for the missing app-config helper of the settings page: keeps the loaded configs in
 * the session and, when the server names a newer Android version code than the installed one,
 * offers its update message and downloads the update through the system's download manager, keeping the
 * download's id for MainApplication's install popup; otherwise, if asked, says the app is up to date.
 */
object AppConfigUtils {

    fun applyAppConfigs(activity: AppCompatActivity, data: AppConfigsBean, showToast: Boolean) {
        UserSession.putString(UserSession.KEY_APP_CONFIG, JsonUtils.toJson(data))
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        val latest = data.versionCodeAndroid.toIntOrNull() ?: 0
        if (latest > installed) {
            AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(data.appUpdateMessageAndroid)
                .setCancelable(!data.isForce)
                .setPositiveButton("去更新") { _, _ ->
                    val request = DownloadManager.Request(Uri.parse(data.appDownloadUrlAndroid))
                    UserSession.put("SP_KEY_APP_UPDATE_TASK_ID", activity.getSystemService(DownloadManager::class.java).enqueue(request))
                }
                .apply { if (!data.isForce) setNegativeButton("取消", null) }
                .show()
        } else if (showToast) {
            ToastUtils.showShort("已是最新版本")
        }
    }
}
