package com.galtelix.xmx.mine.ui.refund

// Stands in for the missing OpenServiceCallback: run once the storage permissions are granted, it opens the
// 7moor customer-service chat for the signed-in user through the helper held in the ref.

import android.app.Activity
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.prod.ui.prodRecommend.KfChatStartAction
import com.m7.imkfsdk.KfStartHelper
import kotlin.jvm.internal.Ref

class OpenServiceCallback(private val activity: Activity, private val helperRef: Ref.ObjectRef<KfStartHelper>) : () -> Unit {
    override fun invoke() {
        val user = UserSession.getUserInfo()
        helperRef.element?.initSdkChat(KfChatStartAction.KF_ACCESS_ID, user?.username ?: "", UserSession.currentUserId())
    }
}
