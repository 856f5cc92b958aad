/*
 * On any broadcast, logs a message and registers the app's ID with the WeChat open SDK, using the
 * context from AppContextHolder instead of the receiver's context.
 */
package com.galtelix.xmx.wxapi

import androidx.annotation.Keep
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.common.util.Logger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// Registers the app with WeChat when the broadcast arrives
@Keep
public class WxAppRegister : BroadcastReceiver() {
    public override fun onReceive(context: Context?, intent: Intent?) {
        Logger.log("WxAppRegister","initWexin","register success")
        // The ID passed to createWXAPI is the one registered, and true turns on the SDK's
        // signature check.
        WXAPIFactory.createWXAPI(AppContextHolder.instance().getAppContext(), "YOUR_WECHAT_APP_ID", true)
            .registerApp("YOUR_WECHAT_APP_ID")
    }

}
