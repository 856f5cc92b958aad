// Stands in for the app's missing NetworkStateReceive, the connectivity receiver that
// NetworkStateManager registers while an activity is resumed.
package com.galtelix.xmx.common.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.common.R

/** On a connectivity change that leaves no network, tells the user with a short toast. */
class NetworkStateReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE" && !NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_not_good)
        }
    }
}
