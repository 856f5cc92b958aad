/*
 * Shows a bottom popup of four report reasons and sends a report about the content named by type
 * and typeId. When itemListener.onSubmit receives text, it builds a JSON body with routeName,
 * routeId and content and launches ReportContentTask through BaseContentViewModel.
 * ReportResultObserver is subscribed to phoneBindResult in initListener. It closes the popup and
 * passes the resource to handleResult with the two companion handlers, which only show a failure
 * or success toast. Unlike the block popup, it has no callback and posts no event.
 */
package com.galtelix.xmx.common.base.popup

import androidx.appcompat.app.AppCompatActivity
import kotlin.collections.mutableListOf

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.handleResult
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.ReportContentTask
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.binder.PopupItemBinder
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.model.PopupItem
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

class XmxReportPopup(
    activity: AppCompatActivity,
    private var type: String,
    private val typeId: String
) : XmxBottomPopup<CommonPopupDefaultBottomBinding, BaseViewModel>(activity) {

    /**
     * Filled once in init. All four entries use the type "reportItem", so the rows differ only by
     * their label.
     */
    private val reportItems = mutableListOf<PopupItem>()

    init {
        reportItems.add(PopupItem("广告", "reportItem"))
        reportItems.add(PopupItem("言语辱骂", "reportItem"))
        reportItems.add(PopupItem("敏感色情", "reportItem"))
        reportItems.add(PopupItem("其他", "reportItem"))
    }
    override fun initData() {
        mAdapter.setNewData(reportItems)
    }

    override fun getMainRecyclerview(): RecyclerView
        = (mBinding as CommonPopupDefaultBottomBinding).recyclerView

    override fun initViewModel(): BaseViewModel =createViewModel(BaseContentViewModel::class.java)

    override fun initLoadSir() { }
    /**
     * This only wires the close button, because getRefreshLayout returns null.
     */
    override fun initRefresh() {
        (mBinding as CommonPopupDefaultBottomBinding).closeButton.setOnClickListener(CloseClickListener())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initListener() {
        // The cast holds because initViewModel always builds a BaseContentViewModel.
        with(mViewModel as BaseContentViewModel) {
            phoneBindResult.observe(this@XmxReportPopup, ReportResultObserver())//this 就是mLifecycleOwner 只不过LifecycleOwner是接口方式 ，而我们不在activity里面
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    private var itemListener: PopupItemBinder.OnItemListener = object : PopupItemBinder.SimpleItemListener() {
        // onItemClick is not overridden here, so a report is sent only through onSubmit, with the
        // submitted text as its content.
        override fun onSubmit(content: String) {
            val model = mViewModel as BaseContentViewModel
            val json = JSONObject()
            // For example, type "post", typeId "42" and content "spam" give {routeName: post,
            // routeId: 42, content: spam}.
            json["routeName"] = type
            json["routeId"] = typeId
            json["content"] = content
            model.launchRequest(ReportContentTask(json, model, null))
        }

        override fun dismiss() {
            this@XmxReportPopup.dismiss()
        }
    }

    override fun refreshData() {
        // Binds PopupItem rows to PopupItemBinder so that submits and dismiss requests reach
        // itemListener.
        mAdapter.register(PopupItem::class.java, PopupItemBinder(itemListener))
    }

    override fun getLayoutId() = R.layout.common_popup_default_bottom


    private inner class CloseClickListener: View.OnClickListener {

        override fun onClick(v: View) {
            dismiss()
        }
    }

    private inner class ReportResultObserver : Observer<Resource<ReturnIdBean>> {
        override fun onChanged(resource: Resource<ReturnIdBean>) {
            // Dismisses first, so the popup closes on failure as well as on success.
            dismiss()
            resource.handleResult(ReportFailureHandler, onSuccess = ReportSuccessHandler)
        }
    }
    /**
     * The handlers are stateless objects that implement function types, so they can be passed
     * straight to handleResult. They hold no reference to the popup and only show a toast.
     */
    companion object{
        object ReportFailureHandler: (ApiErrorData)->Unit{
            override fun invoke(data: ApiErrorData) {
                ToastUtils.showShort("举报失败")
            }
        }

        object ReportSuccessHandler: (ReturnIdBean)->Unit{
            override fun invoke(data: ReturnIdBean) {
                ToastUtils.showShort("举报成功")
            }
        }
    }
}
