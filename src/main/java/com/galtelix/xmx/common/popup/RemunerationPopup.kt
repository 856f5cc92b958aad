/*
 * Shows a centered popup with a title, a body text and a close button, with no list or
 * pull-to-refresh content. The constructor copies its two strings into mutable fields,
 * initLoadService writes them into the bound text views, and initWidget makes the close button
 * dismiss the popup; the observer, data and refresh hooks are left empty.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.databinding.CommonPopupRemunerationBinding
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

class RemunerationPopup constructor(
    activity: AppCompatActivity,
    title: String, content: String
) : XmxCenterPopup<CommonPopupRemunerationBinding, BaseViewModel>(activity) {

    /**
     * 标题内容
     */
    var title = ""
    var content = ""

    /**
     * Copies the constructor arguments into the fields; since they are var, a new value set before
     * initLoadService runs is what gets shown.
     */
    init {
        this.title = title
        this.content = content
    }

    override fun getLayoutId(): Int {
        return R.layout.common_popup_remuneration
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun initObserver() {

    }

    override fun initRefreshLayout() {

    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initData() {
    }

    override fun initWidget() {
        v.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun initLoadService() {
        v.tvTitle.text = title
        v.tvContent.text = content
    }

    /**
     * Typed access to the base class binding; the cast throws if mBinding is not a
     * CommonPopupRemunerationBinding.
     */
    private val v: CommonPopupRemunerationBinding
        get() = mBinding as CommonPopupRemunerationBinding
}
