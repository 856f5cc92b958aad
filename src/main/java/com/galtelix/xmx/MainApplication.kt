/*
 * Application entry that runs the initializer chosen by process name, then watches for an app
 * update package downloaded through DownloadManager. The download id is read from UserSession
 * under one key; a completed-download broadcast checks that task's status, and an event on the
 * install-app key shows the install popup directly. The popup's confirm button opens the
 * downloaded file in the package installer.
 */
package com.galtelix.xmx

import com.galtelix.xmx.core.app.AppHelper
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.basic.application.IAppInitializer
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.basic.application.BaseApplication as UserNeedMainBinding
import com.galtelix.xmx.initializer.ChannelAppInitializer
import com.galtelix.xmx.initializer.MainAppInitializer
import com.galtelix.xmx.common.util.Logger

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.common.base.popup.DefaultPopup

class MainApplication : UserNeedMainBinding() {

    // 懒加载DownloadManager
    private val downloadManager: DownloadManager by lazy {
        // Lazy so getSystemService runs on first use, after the application context is attached,
        // not during construction.
        getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    // 下载完成广播接收器
    private val downloadReceiver = object : BroadcastReceiver() {
        // Fires for every completed download; checkDownloadStatus narrows it to the saved update
        // task id.
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus()
        }
    }

    /**
     * 检查更新包的下载状态
     */
    private fun checkDownloadStatus() {
        val taskId = UserSession.getLong("SP_KEY_APP_UPDATE_TASK_ID")
        // A value of -1 is treated as no update download to check.
        if (taskId == -1L) return

        val query = DownloadManager.Query().apply {
            setFilterById(taskId)
        }

        // Only the first row is read; statuses other than failed or successful, such as pending or
        // running, show nothing.
        downloadManager.query(query).also { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (cursor.isNull(columnIndex)) return
                when (cursor.getInt(columnIndex)) {
                    DownloadManager.STATUS_FAILED -> {
                        ToastUtils.showShort("App更新失败！请尝试通过应用商店进行更新！")
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        showUpdatePopup()
                    }
                }
            }
            cursor.close()
        }
    }

    private fun showUpdatePopup() {
        // Without an app config the update cannot be described, so the same failure toast is
        // shown.
        val appConfig = UserSession.getAppConfig() ?: run {
            ToastUtils.showShort("App更新失败！请尝试通过应用商店进行更新！")
            return
        }
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The task id is reread when confirm is tapped; if the download has no file URI, tapping
        // does nothing. When isForce is set the cancel text is empty.
        val popup = DefaultPopup(
            title = "发现新版本",
            content = appConfig.appUpdateMessageAndroid,
            confirmText = "现在安装",
            cancelText = if (appConfig.isForce) "" else "下次再说",
            onConfirm = {
                val taskId = UserSession.getLong("SP_KEY_APP_UPDATE_TASK_ID")
                manager.getUriForDownloadedFile(taskId)?.let { uri ->
                    Intent(Intent.ACTION_VIEW).apply {
                        // The package-archive MIME type routes the URI to the system package
                        // installer.
                        setDataAndType(uri, "application/vnd.android.package-archive")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On Android N and later the URI is a content URI, so the installer
                            // needs read permission; NEW_TASK is required because the activity
                            // starts from the application context.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        }
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppHelper.app().startActivity(this)
                    }
                }
            },
            cancelable = appConfig.isForce
        )
        popup.showPopup()
    }

    override fun onCreate() {
        super.onCreate()

        Logger.log("MainApplication", "processName: ${AppHelper.currentProcessName()}")

        // Processes with any other name run no initializer but still register the receiver and
        // event observer below.
        when(AppHelper.currentProcessName()) {
            "com.galtelix.xmx" -> {
                // 主进程初始化
                (Class.forName(MainAppInitializer::class.java.name)
                    .newInstance() as IAppInitializer).init()
            }
            "com.galtelix.xmx:channel" -> {
                // channel进程初始化
                (Class.forName(ChannelAppInitializer::class.java.name)
                    .newInstance() as IAppInitializer).init()
            }
        }

        // 注册下载完成广播
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        // App安装事件
        fun onInstallEvent(msg: String) {
            showUpdatePopup()
        }

        // observeForever has no lifecycle owner, so this observer stays registered for the life of
        // the process.
        LiveEventBus.get<String>("EVENT_KEY_INSTALL_APP").observeForever(::onInstallEvent)
    }
}
