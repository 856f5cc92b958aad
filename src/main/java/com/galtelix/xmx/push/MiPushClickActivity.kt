/*
 * Handles a tapped push notification by opening the splash screen with the notification's type and
 * typeId, then closing itself once that screen is reached. The parent class delivers the message
 * to onMessage, and the layout set in onCreate is shown until navigation completes.
 */
package com.galtelix.xmx.push

import android.os.Bundle

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

class MiPushClickActivity : UmengNotifyClickActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_push_notification)
    }

    override fun onMessage(message: UMessage) {
        super.onMessage(message)
        // A key absent from the message extras is stored as a null string in the bundle.
        ARouter.getInstance().build("/common/activity/splash")
            .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            .with(
                Bundle().apply {
                    putString(
                        "type",
                        message.extra["type"]
                    )
                    putString(
                        "typeId",
                        message.extra["typeId"]
                    )
                }
            )
            .navigation(this, object : NavigationCallback{
                override fun onFound(postcard: Postcard?) {
                }

                override fun onLost(postcard: Postcard?) {
                }

                // Only arrival finishes this activity; if the route is lost or interrupted, it
                // stays open.
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }

                override fun onInterrupt(postcard: Postcard?) {
                }

            })
    }
}
