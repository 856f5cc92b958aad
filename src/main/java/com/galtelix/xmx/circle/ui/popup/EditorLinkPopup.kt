/*
 * Centered popup that collects a link and optional display text and returns them as a LinkItem.
 * The confirm handler rejects empty input, pulls URL-like matches out of the entered text with a
 * regex and keeps only the first one as the url, so any text around it is dropped. The display
 * text is the entered label, or the url when no label is given, with a fixed symbol prefixed. The
 * callback then gets the item and the popup closes, while initLoadService sets the dismiss
 * behaviour and the title.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.util.RegexUtils
import com.galtelix.xmx.circle.databinding.CirclePopupEditorAddLinkBinding
import com.galtelix.xmx.circle.bean.LinkItem
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

class EditorLinkPopup(mActivity: FragmentActivity, callBack: ((LinkItem) -> Unit)) : XmxCenterPopup<CirclePopupEditorAddLinkBinding, BaseViewModel>(mActivity as AppCompatActivity) {
    /**
     * Invoked only after a link has been extracted successfully.
     */
    private var linkCallback: ((LinkItem) -> Unit)? = callBack

    override fun getLayoutId(): Int {
        return R.layout.circle_popup_editor_add_link
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initData() {
    }

    override fun initWidget() {
        (mBinding as CirclePopupEditorAddLinkBinding).btnCancel.setOnClickListener {
            dismiss()
        }
        (mBinding as CirclePopupEditorAddLinkBinding).btnConfirm.setOnClickListener {
            val linkStr = (mBinding as CirclePopupEditorAddLinkBinding).etLink.text.toString()
            if (linkStr.isEmpty()) {
                ToastUtils.showShort("请输入链接！")
                return@setOnClickListener
            }
            val patten = "([a-zA-z]+:\\/*\\/*)[^\\u4e00-\\u9fa5-\\s]+"
            val arr = RegexUtils.findAll(patten, (mBinding as CirclePopupEditorAddLinkBinding).etLink.text.toString())
            // When nothing matches, a toast is shown and the popup stays open for correction.
            if (arr.isNullOrEmpty()) {
                dismissLoading()
                ToastUtils.showShort("请输入正确的链接！")
                return@setOnClickListener
            }
            val linkItem = LinkItem(url = arr[0])
            val textStr = (mBinding as CirclePopupEditorAddLinkBinding).etText.text.toString()
            if (textStr.isEmpty()) {
                // With an empty label, the extracted url itself is used as the visible text.
                linkItem.text = "☍${linkItem.url}"
            } else {
                linkItem.text = "☍${textStr}"
            }
            linkCallback?.invoke(linkItem)
            dismiss()
        }
    }

    override fun initLoadService() {
        // The popup is destroyed on dismiss and also closes on a touch outside it.
        popupInfo.apply {
            isDestroyOnDismiss = true
            isDismissOnTouchOutside = true
        }
        (mBinding as CirclePopupEditorAddLinkBinding).tvTitle.text = "插入超链接"
    }

    override fun initViewModel(): BaseViewModel {
        // The popup creates a CircleViewModel, although this popup's code never uses a view model.
        return createViewModel(CircleViewModel::class.java)
    }

    override fun initObserver() {
    }

    override fun initRefreshLayout() {
    }
}
