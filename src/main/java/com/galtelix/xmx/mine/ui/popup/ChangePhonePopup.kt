/*
 * Shows a bottom popup whose message embeds the given phone number and routes its three buttons to
 * a callback, closing the popup after each. The XmxBottomPopup base calls two hooks that do the
 * work here: initRefresh wires the buttons and initLoadSir fills the message text. The refresh and
 * list hooks are empty because the popup has no refresh layout or list.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.mine.databinding.MineDialogChangePhoneBinding as DialogChangePhoneBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

/**
 * 更改手机号弹窗
 * @property callBack ChangePhoneCallback?
 * @property phone String?
 */
class ChangePhonePopup(
    mActivity: AppCompatActivity,
    phone: String,
    callBack: ChangePhoneCallback
) : XmxBottomPopup<DialogChangePhoneBinding, BaseViewModel>(mActivity) {
    /**
     * The field is nullable and every click handler calls it with ?., so setting it to null later
     * leaves the buttons only dismissing.
     */
    var callBack: ChangePhoneCallback? = callBack
    var phone: String? = phone

    /** The callers' form: only the confirm button runs [confirm]; submit and cancel just close. */
    constructor(mActivity: AppCompatActivity, phone: String, confirm: () -> Unit) : this(mActivity, phone, object : ChangePhoneCallback {
        override fun onConfirm() = confirm()
        override fun onSubmit() {}
    })

    override fun getLayoutId(): Int = R.layout.mine_dialog_change_phone

    /**
     * Creates a UserViewModel through the base class, though nothing in this popup reads it.
     */
    override fun initViewModel(): BaseViewModel {
        return createViewModel(UserViewModel::class.java)
    }

    /**
     * The callback runs before dismissPopup. btnCancel also reports onSubmit, so the callback
     * cannot tell cancel from submit.
     */
    override fun initRefresh() {
        (mBinding as DialogChangePhoneBinding).btnConfirm.setOnClickListener { callBack?.onConfirm(); dismissPopup() }
        (mBinding as DialogChangePhoneBinding).btnSubmit.setOnClickListener { callBack?.onSubmit(); dismissPopup() }
        (mBinding as DialogChangePhoneBinding).btnCancel.setOnClickListener { callBack?.onSubmit(); dismissPopup() }
    }

    /**
     * phone is the format argument of mine_change_phone_dialog and is read only when this hook
     * runs, so changing phone afterwards leaves the shown text unchanged.
     */
    override fun initLoadSir() {
        (mBinding as DialogChangePhoneBinding).tvMessage.text = resources.getString(R.string.mine_change_phone_dialog, phone)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun refreshData() {
    }



    /**
     * Returning null here and from getMainRecyclerview means there is no pull-to-refresh or list,
     * which is why the refresh hooks above are empty.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null


    override fun getMainRecyclerview(): RecyclerView? = null
    override fun initData() {}
    override fun initListener() {}


    /**
     * onConfirm is fired only by btnConfirm, and onSubmit by both btnSubmit and btnCancel.
     */
    interface ChangePhoneCallback {
        fun onConfirm()
        fun onSubmit()
    }

}
