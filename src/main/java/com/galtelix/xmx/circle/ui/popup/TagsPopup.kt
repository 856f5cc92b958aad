/*
 * Attach popup that lays out a row of LabelView tags in a flow layout, highlights the selected one
 * and returns a new choice through the onSelect callback. The constructor stores the tags, the
 * selected text and the callback. initLoadSir builds one view per tag, and each view's click
 * handler resets every child, highlights itself, records and reports its text, then dismisses.
 * onDestroy empties the views and the stored state.
 */
package com.galtelix.xmx.circle.ui.popup

import com.blankj.utilcode.util.ScreenUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.circle.databinding.CirclePopupTagsBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxAttachPopup
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.common.util.XmxActivityManager

class TagsPopup(tags: MutableList<String>, selected: String, onSelect: ((String) -> Unit)?) :
    XmxAttachPopup<CirclePopupTagsBinding, BaseViewModel>(
        XmxActivityManager.instance().findTopActivity()
    ) {

    override fun getLayoutId(): Int = R.layout.circle_popup_tags
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun getMainRecyclerview(): RecyclerView? = null
    private var tags: MutableList<String> = mutableListOf()
    private var selected: String = ""
    private var onSelect: ((t: String) -> Unit)? = null

    init {
        this.tags = tags
        this.selected = selected
        this.onSelect = onSelect
    }

    override fun initAdapter() {
        
    }

    override fun initLoadSir() {
        popupInfo.popupAnimation = PopupAnimation.ScrollAlphaFromTop
        // Lets the popup grow to the full screen width.
        popupInfo.maxWidth = ScreenUtils.getScreenWidth()
        // 加载标签
        tags.forEachIndexed { index, s ->
            val tag = LabelView(
                context
            )
            tag.text = s
            // A tag is highlighted when its text equals selected, or when selected is empty and
            // the tag is first. For example, tags ["all","new"] with selected "" highlight "all".
            // Duplicate texts that match selected are all highlighted.
            if (s == selected||(selected==""&&index==0)) {
                // 选中
                tag.setBgColor(R.drawable.bg_primary_round5_all)
                // Unselected tags keep LabelView's own text colour until a click sets every tag to
                // #555555.
                tag.setTextColor("#FFFFFF")
            } else {
                // 未选中
                tag.setBgColor(R.drawable.bg_f5_round5_all)
            }
            tag.setOnClickListener {
                // 如果之前选中过，取消选中
                mBinding.flowLayout.children.forEach {
                    // The cast relies on flowLayout holding only the LabelViews added in this
                    // loop.
                    val l = it as LabelView
                    l.setBgColor(R.drawable.bg_f5_round5_all)
                    l.setTextColor("#555555")
                }
                // 设置选中
                tag.setBgColor(R.drawable.bg_primary_round5_all)
                tag.setTextColor("#FFFFFF")
                // 选中的标签
                this.selected = tag.text
                onSelect?.invoke(selected)
                dismiss()
            }
            mBinding.flowLayout.addView(tag)
        }
    }


    override fun refreshData() {

    }

    override fun initData() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.flowLayout.removeAllViews()
        // tags refers to the list the caller passed in, not a copy, so clearing it also empties
        // the caller's list.
        tags.clear()
        selected = ""
        onSelect = null
    }

    override fun initListener() {
        
    }
}
