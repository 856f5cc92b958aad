// Stands in for the app's missing showPopup extension: shows an XPopup popup through XPopup.Builder with the
// options the call passes; options left out keep what the popup itself set in its popupInfo.
package com.galtelix.xmx.common.ext

import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * Shows this popup. [onShow]/[onDismiss] (or [dismissCallback]) run after the popup is shown/gone, next to
 * [callback]. A dismiss delay above 0 (any of [delay], [delayTime], [dismissDelay], [delayDismiss],
 * [dismissDuration], in ms) closes the popup by itself that long after it was shown.
 */
fun <T : BasePopupView> T.showPopup(
    popupAnimation: PopupAnimation? = popupInfo.popupAnimation,
    popupPosition: PopupPosition? = popupInfo.popupPosition,
    atView: View? = popupInfo.atView,
    hasShadowBg: Boolean = popupInfo.hasShadowBg,
    dismissOnTouchOutside: Boolean = popupInfo.isDismissOnTouchOutside,
    isDestroyOnDismiss: Boolean = popupInfo.isDestroyOnDismiss,
    offsetY: Int = popupInfo.offsetY,
    borderRadius: Float = popupInfo.borderRadius,
    callback: XPopupCallback? = popupInfo.xPopupCallback,
    onShow: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null,
    delay: Long = 0L,
    delayTime: Long = 0L,
    dismissDelay: Long = 0L,
    delayDismiss: Long = 0L,
    dismissDuration: Long = 0L,
): T {
    val autoDismiss = maxOf(delay, delayTime, dismissDelay, delayDismiss, dismissDuration)
    XPopup.Builder(context)
        .popupAnimation(popupAnimation)
        .popupPosition(popupPosition)
        .atView(atView)
        .hasShadowBg(hasShadowBg)
        .dismissOnTouchOutside(dismissOnTouchOutside)
        .isDestroyOnDismiss(isDestroyOnDismiss)
        .offsetY(offsetY)
        .borderRadius(borderRadius)
        .setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView) {
                callback?.onCreated(popupView)
            }

            override fun beforeShow(popupView: BasePopupView) {
                callback?.beforeShow(popupView)
            }

            override fun onShow(popupView: BasePopupView) {
                callback?.onShow(popupView)
                onShow?.invoke()
                if (autoDismiss > 0) popupView.delayDismiss(autoDismiss)
            }

            override fun beforeDismiss(popupView: BasePopupView) {
                callback?.beforeDismiss(popupView)
            }

            override fun onDismiss(popupView: BasePopupView) {
                callback?.onDismiss(popupView)
                onDismiss?.invoke()
                dismissCallback?.invoke()
            }

            override fun onBackPressed(popupView: BasePopupView): Boolean =
                callback?.onBackPressed(popupView) ?: false
        })
        .asCustom(this)
        .show()
    return this
}

fun showPopup(popup: BasePopupView): BasePopupView = popup.showPopup()

/** Shows this popup once the current one (that opens it from its action) has gone; posted on the main thread, as this one is not attached yet. */
fun BasePopupView.later() {
    android.os.Handler(android.os.Looper.getMainLooper()).post { showPopup() }
}
