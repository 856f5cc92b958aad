package com.galtelix.xmx.mine.ui.settings

import android.content.Intent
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
 * offers its update message and download link; otherwise, if asked, says the app is up to date.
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
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.appDownloadUrlAndroid)))
                }
                .apply { if (!data.isForce) setNegativeButton("取消", null) }
                .show()
        } else if (showToast) {
            ToastUtils.showShort("已是最新版本")
        }
    }
}
