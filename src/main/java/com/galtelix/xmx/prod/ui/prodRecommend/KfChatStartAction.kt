package com.galtelix.xmx.prod.ui.prodRecommend

// Stands in for the missing KfChatStartAction: run once the storage permissions are granted, it opens
// the 7moor customer-service chat for the signed-in user through the helper held in the ref.

import android.app.Activity
import com.galtelix.xmx.common.util.UserSession
import com.m7.imkfsdk.KfStartHelper
import kotlin.jvm.internal.Ref

class KfChatStartAction(private val activity: Activity, private val helperRef: Ref.ObjectRef<KfStartHelper>) : () -> Unit {
    override fun invoke() {
        val user = UserSession.getUserInfo()
        helperRef.element?.initSdkChat(KF_ACCESS_ID, user?.username ?: "", UserSession.currentUserId())
    }

    companion object {
        /** The 7moor access id of the app's customer-service account. */
        const val KF_ACCESS_ID = "YOUR_KF_ACCESS_ID"
    }
}
