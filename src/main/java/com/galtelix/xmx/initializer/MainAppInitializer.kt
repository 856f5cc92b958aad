// Stands in for the app's missing MainAppInitializer: what the main process ("com.galtelix.xmx") sets up at start,
// as far as the code relies on it: ARouter with the route tables, LiveEventBus, LoadSir's state pages, Umeng
// push, the WeChat app registration, the lists' pull-to-refresh header and load-more footer. The Room database and WorkManager start on first use (AppDataBase's
// companion, BaseApplication's WorkManager configuration).
package com.galtelix.xmx.initializer

import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.application.IAppInitializer
import com.galtelix.xmx.cache.AVObjectCache
import com.galtelix.xmx.common.view.refresh.CustomRefreshFooter
import com.galtelix.xmx.common.view.refresh.CustomRefreshHeader
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.core.app.AppHelper
import com.galtelix.xmx.core.loadsir.EmptyCallback
import com.galtelix.xmx.core.loadsir.ErrorCallback
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.core.loadsir.NoNetworkCallback
import com.galtelix.xmx.core.loadsir.NotLoginCallback
import com.galtelix.xmx.core.loadsir.TimeoutCallback
import com.galtelix.xmx.wxapi.WxAppRegister
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.umeng.message.PushAgent

class MainAppInitializer : IAppInitializer {

    override fun init() {
        val app = AppHelper.app()
        val debug = AppContextHolder.LoggingConfig.isDebug()
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(app)

        LiveEventBus.config().setContext(app).enableLogger(debug)

        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(NoNetworkCallback())
            .addCallback(TimeoutCallback())
            .addCallback(NotLoginCallback())
            .commit()

        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> CustomRefreshHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> CustomRefreshFooter(context) }

        PushAgent.getInstance(app).onAppStart()

        // the older screens' cache of LeanCloud objects, which their home sections read and fill
        AVObjectCache.getInstance().init()

        // WeChat asks apps to register again with this broadcast; sent once here for the first registration
        ContextCompat.registerReceiver(
            app, WxAppRegister(), IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), ContextCompat.RECEIVER_EXPORTED
        )
        app.sendBroadcast(Intent(ConstantsAPI.ACTION_REFRESH_WXAPP).setPackage(app.packageName))
    }
}
