/*
 * Shows a centered dialog with a title, a content line that may have a character range colored
 * red, and an optional confirm button. All view setup happens in initLoadService. An empty title
 * keeps the layout's text, an empty content hides the content view, and an empty button label
 * hides the button. The close view only dismisses, while the confirm button dismisses and then
 * reports result type 3 to the callback. The other hooks are empty because the dialog loads no
 * data and has no list.
 */
package com.galtelix.xmx.mine.ui.sign

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.mine.databinding.MineDialogNormalSinginBinding
import com.galtelix.xmx.common.ext.dp
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

class IntegralPopup(
    mActivity: AppCompatActivity,
    private var title: String,
    private var content: String,
    private var btnContent: String,
    callBack: ResultCallback
) : XmxCenterPopup<MineDialogNormalSinginBinding, UserViewModel>(mActivity) {
    private val style = -1
    /**
     * This is a nullable copy of the constructor argument, and the confirm click calls it with a
     * safe call.
     */
    private var callBack: ResultCallback? = callBack

    override fun getLayoutId(): Int {
        return R.layout.mine_dialog_normal_singin
    }

    override fun initLoadService() {
        popupInfo.popupAnimation = PopupAnimation.ScrollAlphaFromLeftTop
        // The negative offset moves the dialog 20 dp upward from its centered position.
        popupInfo.offsetY = (-20).dp
        mBinding.contentView.setTextColor(resources.getColor(R.color.black))
        // When title is empty, the title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            mBinding.titleView.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            // highlight fixed character ranges of the content in red
            val builder = SpannableString(content)
            val span = ForegroundColorSpan(Color.RED)
            if (style == 1) {
                val span1 = ForegroundColorSpan(Color.RED)
                builder.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(span1, 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // Colors content indices 12 to 14, which is three characters.
                // The span is applied only when content has at least 15 characters.
                // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
                if (content.length >= 15) {
                    builder.setSpan(span, 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Assigning the SpannableString rather than a plain String is what keeps the red span
            // visible.
            mBinding.contentView.text = builder
            mBinding.contentView.visibility = View.VISIBLE
        } else {
            // GONE removes the view from layout, so a dialog with no content takes no space for
            // it.
            mBinding.contentView.text = ""
            mBinding.contentView.visibility = View.GONE
        }
        // The button is shown only with a non-empty label, and without it the dialog can be closed
        // only through closeView.
        if (!TextUtils.isEmpty(btnContent)) {
            mBinding.btnConfirm.visibility = View.VISIBLE
            mBinding.btnConfirm.text = btnContent
        } else {
            mBinding.btnConfirm.visibility = View.GONE
            mBinding.btnConfirm.text = ""
        }
        mBinding.closeView.setOnClickListener {
            dismiss()
        }
        mBinding.btnConfirm.setOnClickListener {
            // Dismiss runs before the callback, and 3 is the only result type this dialog ever
            // sends.
            dismiss()
            callBack?.onResult(3)
        }
    }

    override fun initViewModel(): UserViewModel {
        return createViewModel(UserViewModel::class.java)
    }

    override fun initObserver() {

    }

    override fun initWidget() {

    }

    override fun initData() {

    }

    override fun initRefreshLayout() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    /**
     * This receives the integer result when the confirm button is pressed.
     */
    interface ResultCallback {
        fun onResult(type: Int)
    }
}
