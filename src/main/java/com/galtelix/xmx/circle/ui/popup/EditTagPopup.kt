/*
 * A bottom popup where the user types a tag and confirms it. On confirm, non-empty text goes to
 * the callback and the popup closes. Empty text shows a toast and the popup stays open. The base
 * hooks initRefresh and initLoadSir do the setup here: the first attaches the confirm listener and
 * the second turns on keyboard move-up. The other hooks are empty and there is no list.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.circle.databinding.PopupEditTagBinding
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup

class EditTagPopup(mActivity: AppCompatActivity, callBack: (String?) -> Unit) : XmxBottomPopup<PopupEditTagBinding, BaseViewModel>(mActivity) {

    /**
     * The callback is kept nullable so it can be cleared or replaced. The confirm handler calls it
     * with a safe call.
     */
    var callBack: ((String?) -> Unit)? = callBack

    override fun getLayoutId(): Int = R.layout.circle_popup_edit_tag

    override fun initViewModel(): BaseViewModel = createViewModel(CircleViewModel::class.java)

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initRefresh() {
        (mBinding as PopupEditTagBinding).tvConfirm.setOnClickListener {
            onConfirmClick(it)
        }
    }

    override fun initLoadSir() {
        // This lifts the popup above the soft keyboard so the input stays visible.
        popupInfo.isMoveUpToKeyboard = true
    }

    private fun onConfirmClick(view: View) {
        with(mBinding as PopupEditTagBinding) {
            val tag = etTag.text.toString()
            // Only an empty string is rejected, so a tag made only of spaces still passes.
            if (tag.isEmpty()) {
                ToastUtils.showShort("请输入标签内容~")
                return
            }
            callBack?.invoke(etTag.text.toString())
            dismiss()
        }
    }

    override fun refreshData() {

    }

    override fun getMainRecyclerview(): RecyclerView?
        = null

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

}
