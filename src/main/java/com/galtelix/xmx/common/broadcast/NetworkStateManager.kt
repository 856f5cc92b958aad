/*
 * Registers one connectivity-change receiver on the application context when a lifecycle owner
 * resumes, and unregisters it when the owner pauses. Both steps are skipped unless the stored
 * privacy-agreement time is above zero.
 */
package com.galtelix.xmx.common.broadcast

import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.galtelix.xmx.common.util.UserSession
import com.blankj.utilcode.util.Utils

class NetworkStateManager : DefaultLifecycleObserver {

    /**
     * Lazy and held once, so that unregistering is given the same object that was registered.
     */
    private val receiver by lazy { NetworkStateReceive() }

    override fun onPause(owner: LifecycleOwner) {
        // the receiver is only used once the privacy agreement has been accepted
        if (UserSession.getLong("SP_KEY_AGREE_PRIVACY_TIME") <= 0)
            return
        // Unregistering a receiver that is not registered throws, for example when the agreement
        // time was zero at resume but positive by pause.
        try {
            Utils.getApp().applicationContext.unregisterReceiver(receiver)
        } catch (ignored: Exception) {
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (UserSession.getLong("SP_KEY_AGREE_PRIVACY_TIME") <= 0)
            return
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        Utils.getApp().applicationContext.registerReceiver(receiver, intentFilter)
    }

    companion object {

        val instance = NetworkStateManager()
    }
}
