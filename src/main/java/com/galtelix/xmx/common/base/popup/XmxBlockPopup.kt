/*
 * Shows a bottom popup that lets the viewer block a piece of content and, when a user id is given,
 * its author. A tap on a row calls queryTypeInfo on BaseContentViewModel. The popup is built from
 * these pieces: initViewModel creates the view model, refreshData binds PopupItem rows to
 * itemListener, initData fills the adapter with blockItems, and initListener subscribes
 * BlockResultObserver to phoneUnbindResult. Any result closes the popup. On success it shows a
 * toast, runs blockCallback and posts a UserBlockEvent on LiveEventBus.
 */
package com.galtelix.xmx.common.base.popup

import androidx.appcompat.app.AppCompatActivity
import kotlin.collections.mutableListOf

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.galtelix.xmx.repository.network.handleResult
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.common.binder.PopupItemBinder
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.model.PopupItem
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.event.UserBlockEvent
import com.galtelix.xmx.repository.network.Resource

class XmxBlockPopup(
    activity: AppCompatActivity,
    private var type: String,
    private var typeId: String,
    private var userId: String,
    private var blockCallback: () -> Unit = {},//屏蔽后的回调
) : XmxBottomPopup<CommonPopupDefaultBottomBinding, BaseViewModel>(activity) {

    // Filled once in init, so the rows stay fixed for the life of the popup even though userId is
    // a var.
    private val blockItems = mutableListOf<PopupItem>()

    init {
        blockItems.add(PopupItem("屏蔽此内容", "blockContent"))
        // The user row appears only for a non-empty userId; with "" the popup shows one row
        // instead of two.
        if (userId.isNotEmpty())blockItems.add(PopupItem("屏蔽用户", "blockUser"))
    }
    override fun initData() {
        mAdapter.setNewData(blockItems)
    }

    override fun getMainRecyclerview(): RecyclerView
        = (mBinding as CommonPopupDefaultBottomBinding).recyclerView

    override fun initViewModel(): BaseViewModel =createViewModel(BaseContentViewModel::class.java)

    override fun initLoadSir() { }
    // This only wires the close button, because getRefreshLayout returns null and onRefresh and
    // onLoadMore are left empty.
    override fun initRefresh() {
        (mBinding as CommonPopupDefaultBottomBinding).closeButton.setOnClickListener(CloseClickListener())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initListener() {
        // The cast holds because initViewModel always builds a BaseContentViewModel.
        with(mViewModel as BaseContentViewModel) {
            phoneUnbindResult.observe(this@XmxBlockPopup, BlockResultObserver())//this 就是mLifecycleOwner 只不过LifecycleOwner是接口方式 ，而我们不在activity里面
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    private var itemListener: PopupItemBinder.OnItemListener = object : PopupItemBinder.SimpleItemListener() {
        override fun onItemClick(type: String) {
            // This check runs before the row type, so blocking your own content and blocking
            // yourself are both refused with a toast and no request is sent.
            if (userId == UserSession.getUserId()) {
                ToastUtils.showShort("自己发布的内容不能屏蔽哦~")
                return
            }
            if (type == "blockUser") {
                (mViewModel as BaseContentViewModel).queryTypeInfo("user", userId)
            } else (mViewModel as BaseContentViewModel).queryTypeInfo(this@XmxBlockPopup.type, typeId)
        }

        override fun dismiss() {
            this@XmxBlockPopup.dismiss()
        }
    }

    override fun refreshData() {
        // Binds PopupItem rows to PopupItemBinder so that taps and dismiss requests reach
        // itemListener.
        mAdapter.register(PopupItem::class.java, PopupItemBinder(itemListener))
    }

    override fun getLayoutId() = R.layout.common_popup_default_bottom


    private inner class CloseClickListener: View.OnClickListener {

        override fun onClick(v: View) {
            dismiss()
        }
    }

    private inner class BlockResultObserver : Observer<Resource<ReturnIdBean>> {
        override fun onChanged(resource: Resource<ReturnIdBean>) {
            // Dismisses before looking at the result, so a failure closes the popup just as a
            // success does.
            dismiss()
            resource.handleResult<ReturnIdBean>({
                ToastUtils.showShort("屏蔽失败")
            }) {
                ToastUtils.showShort("屏蔽成功")
                blockCallback.invoke()//屏蔽成功后的回调
                // The event carries the popup's type and typeId plus the id from ReturnIdBean,
                // even when the blockUser row was chosen.
                LiveEventBus.get(UserBlockEvent::class.java).post(UserBlockEvent(type, typeId,it.id,))
            }
        }
    }
}
