// Stands in for the app's missing ChannelAppInitializer: the ":channel" process is Umeng push's own process;
// it needs the push agent and nothing of the app's UI.
package com.galtelix.xmx.initializer

import com.galtelix.xmx.basic.application.IAppInitializer
import com.galtelix.xmx.core.app.AppHelper
import com.umeng.message.PushAgent

class ChannelAppInitializer : IAppInitializer {

    override fun init() {
        PushAgent.getInstance(AppHelper.app())
    }
}
