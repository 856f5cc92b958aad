// Stands in for the app's missing static-style face (imported under a scrambled name) of the view, size, text, popup and
// route extensions of this package, for callers that call them as CommonExt.x(...).
package com.galtelix.xmx.common.ext

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.dispatch
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * It offers this package's extension functions as member calls. Most members forward to one
 * extension unchanged, while setSelectedState, isNotEmpty and handle add their own small logic.
 */
object CommonExt {

    fun visible(view: View) = view.visible()

    fun gone(view: View) = view.gone()

    fun invisible(view: View) = view.invisible()

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun setSelectedState(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /**
     * The Float overloads keep fractions, and the Int overloads return whole px rounded by dpToPx.
     * So dp2px(Int), dp2pxInt and dpToPx(Int) give the same result.
     */
    fun dp2px(value: Float): Float = value.dp2px()

    fun dp2px(value: Int): Int = value.dp2px()

    fun dp2pxInt(value: Int): Int = value.dp2px()

    fun dpToPx(value: Int): Int = value.dpToPx()

    fun dpToPx(value: Float): Float = value.dpToPx()

    fun sp2px(value: Float): Float = com.galtelix.xmx.common.ext.sp2px(value)

    /**
     * An Int sp is widened to Float and the result stays in Float px, unlike the Int dp overloads.
     */
    fun sp2px(value: Int): Float = com.galtelix.xmx.common.ext.sp2px(value.toFloat())

    fun spToPx(value: Float): Float = com.galtelix.xmx.common.ext.sp2px(value)

    /**
     * It is true only for non-null text with at least one character, and hasContent goes through
     * hasText instead.
     */
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun hasContent(text: String?): Boolean = text.hasText()

    fun setTimeText(view: TextView, time: TimeAtBean?) = view.setTimeText(time)

    /** Shows the image at [url] in [view]. */
    fun setImagePreview(view: ImageView, url: String?) = view.loadImage(url)

    /**
     * The second overload hands popupAnimation to showPopup by name, and a null animation is
     * passed through as given.
     */
    fun showPopup(popup: BasePopupView): BasePopupView = popup.showPopup()

    fun showPopup(popup: BasePopupView, popupAnimation: PopupAnimation?): BasePopupView =
        popup.showPopup(popupAnimation = popupAnimation)

    /**
     * navigate and navigateTo both call the package-level navigate with the same arguments and
     * return its result.
     */
    fun navigate(context: Context?, path: String, bundle: Bundle? = null): Any? =
        com.galtelix.xmx.common.ext.navigate(context, path, bundle)

    fun navigateTo(context: Context?, path: String, bundle: Bundle? = null): Any? =
        com.galtelix.xmx.common.ext.navigate(context, path, bundle)

    fun appContext(): Context = com.galtelix.xmx.common.ext.appContext()

    fun <T> handleResource(
        resource: Resource<T>?,
        onError: (ApiErrorData) -> Unit = {},
        onEmpty: () -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) = resource.dispatch(onError = onError, onEmpty = onEmpty, onSuccess = onSuccess)

    /**
     * The vararg byName comes first, so in Kotlin each callback after it can be given only by name
     * or as a trailing lambda. The callbacks then go to dispatch by position, with an empty lambda
     * in the third slot.
     */
    fun <T> handleResource(
        resource: Resource<T>?,
        vararg byName: Unit,
        onLoading: () -> Unit = {},
        onError: (ApiErrorData) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) = resource.dispatch(onLoading, onError, {}, onSuccess)

    /**
     * Both error callbacks run, error before onError. A success value that is an empty Collection
     * goes to onEmpty instead: a page returning [] calls onEmpty once and neither success
     * callback, while a non-empty list calls success, then onSuccess.
     */
    fun <T> handle(
        resource: Resource<T>?,
        vararg byName: Unit,
        onLoading: () -> Unit = {},
        error: (ApiErrorData) -> Unit = {},
        onError: (ApiErrorData) -> Unit = {},
        success: (T) -> Unit = {},
        onSuccess: (T) -> Unit = {},
        onEmpty: () -> Unit = {}
    ) = resource.dispatch(onLoading, { error(it); onError(it) }, onEmpty,
        // an empty list (a page past the last) is no data
        { if (it is Collection<*> && it.isEmpty()) onEmpty() else { success(it); onSuccess(it) } })
}
