/*
 * Implements the seal service that is registered under an ARouter path, so callers reach it
 * through the router rather than by its class. Each method builds a SealPopup from the context
 * held by AppHolder and passes the caller's callback as the popup's trailing lambda. It then shows
 * the popup sliding and fading in from the bottom. No state is kept between calls.
 */
package com.galtelix.xmx.circle.provider

import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.AppHolder
import com.lxj.xpopup.enums.PopupAnimation

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.common.provider.CommonSealService
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

@Route(path = "/circle/service/common/seal")
class CommonSealImpl : CommonSealService {
    /**
     * Left empty because nothing needs setup when the router creates this provider.
     */
    override fun init(context: Context?) {

    }

    override fun sendUserNeed(type: String, userNeedBean: UserNeedBean, sealSuccess: () -> Unit) {
        // The callback is wrapped here, not run; it fires only when SealPopup calls the lambda.
        SealPopup(
            AppHolder.instance.context,
            type,
            userNeedBean
        ) { sealSuccess() }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun replyComment(type: String, commentBean: CommentBean, callback: () -> Unit) {
        SealPopup(
            AppHolder.instance.context, type, commentBean
        ) { callback() }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    /**
     * Builds the same popup as replyComment, from the same type and comment arguments, so any
     * difference between reporting and replying must come from the type value.
     */
    override fun reportComment(type: String, commentBean: CommentBean, sealSuccess: () -> Unit) {
        SealPopup(
            AppHolder.instance.context, type, commentBean
        ) { sealSuccess() }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun shareUnboxing(unboxing: UnboxingBean, callback: () -> Unit) {
        SealPopup(
            AppHolder.instance.context, unboxing
        ) { callback() }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun shareTopic(topic: TopicBean, callback: () -> Unit) {
        SealPopup(
            AppHolder.instance.context, topic
        ) { callback() }.showPopup(popupAnimation = PopupAnimation.TranslateAlphaFromBottom)
    }


}
