/*
 * Centered confirm/cancel dialog with an optional title and message. The constructor arguments are
 * stored and applied to the views in initLoadService, which also sets the popup's dismissal and
 * animation options. The confirm and cancel buttons run their callback with this popup and then
 * dismiss it. The secondary constructor builds the same dialog on AppManager's current activity
 * and requires non-null content.
 */
package com.galtelix.xmx.common.base.popup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBinding
import com.galtelix.xmx.common.util.AppManager
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.appcompat.app.AppCompatActivity

class DefaultPopup(
    activity: AppCompatActivity,
    private var title: String? = null,
    private var content: String? = null,
    private val confirmText: String = "确认",
    private val cancelText: String = "取消",
    private val onConfirm: ((DefaultPopup) -> Unit)? = {},
    private val onCancel: ((DefaultPopup) -> Unit)? = {},
    private val cancelable: Boolean = false
) :
    XmxCenterPopup<CommonPopupDefaultBinding, BaseContentViewModel>(
        activity
    ) {


    // Requires content to be non-null, while title may still be null.
    constructor(
        title: String? = null,
        content: String,
        confirmText: String = "确认",
        cancelText: String = "取消",
        onConfirm: ((DefaultPopup) -> Unit)? = {},
        onCancel: ((DefaultPopup) -> Unit)? = {},
        cancelable: Boolean = false
    ) : this(
        AppManager.instance.currentActivity(),
        title,
        content,
        confirmText,
        cancelText,
        onConfirm,
        onCancel,
        cancelable
    )

    // Runs the callback before dismissPopup, so the callback receives the popup while it is still
    // showing; a null onConfirm skips straight to dismissal.
    fun onConfirmClick(view: View) {
        onConfirm?.invoke(this)
        dismissPopup()
    }

    // Same order as confirm: an optional callback first, then dismissal, whether or not a callback
    // was given.
    fun onCancelClick(view: View) {
        onCancel?.invoke(this)
        dismissPopup()
    }

    override fun initObserver() {
    }

    override fun initWidget() {
        mBinding.tvConfirm.setOnClickListener(this::onConfirmClick)
        mBinding.tvCancel.setOnClickListener(this::onCancelClick)
    }

    override fun initRefreshLayout() {
    }

    override fun initLoadService() {
        // Dismissing does not destroy the popup.
        popupInfo.isDestroyOnDismiss = false

        popupInfo.isDismissOnTouchOutside = !cancelable
        popupInfo.isDismissOnBackPressed = !cancelable
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        // A null or empty title hides both the title and the divider line; a non-empty title shows
        // both.
        title?.run {
            if (length == 0) {
                mBinding.tvTitle.visibility = View.GONE
                mBinding.line.visibility = View.GONE
            } else {
                mBinding.tvTitle.text = this
                mBinding.tvTitle.visibility = View.VISIBLE

                mBinding.line.visibility = View.VISIBLE
            }

        } ?: kotlin.run {
            mBinding.tvTitle.visibility = View.GONE
            mBinding.line.visibility = View.GONE
        }

        // A null or empty message also hides the divider line, so a titled dialog with no message
        // shows no line. A non-empty message leaves the line as the title branch set it.
        content?.run {
            if (length == 0) {
                mBinding.tvContent.visibility = View.GONE
                mBinding.line.visibility = View.GONE
            } else {
                mBinding.tvContent.text = this
                mBinding.tvContent.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            mBinding.tvContent.visibility = View.GONE
            mBinding.line.visibility = View.GONE
        }
        // Unlike cancelText, the confirm button is shown even when its text is empty.
        mBinding.tvConfirm.text = confirmText

        // An empty cancelText hides the cancel button, leaving a single confirm button; for
        // example, DefaultPopup(content = "x", cancelText = "").
        if (cancelText.length == 0) {
            mBinding.tvCancel.visibility = View.GONE
        } else {
            mBinding.tvCancel.visibility = View.VISIBLE
            mBinding.tvCancel.text = cancelText
        }

    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getLayoutId(): Int {

        return R.layout.common_popup_default
    }

    override fun initData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun initViewModel(): BaseContentViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }
}
