/*
 * A bottom popup for writing a three-part couplet (top, bottom and center) and sending it to the
 * user given by userId. On open, initData asks CoupletViewModel for ready-made couplets and keeps
 * them in couplets. The random button and the "system" mode fill the fields from that list.
 * Preview opens CoupletPopup and passes onSubmitClick as its confirm action. Submitting sends a
 * JSON body through the view model, and the popup observes sendResult to show a toast, notify the
 * caller and close. Every field edit runs onTextChanged, which switches the send icon between its
 * active and inactive images.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.databinding.CommonPopupCoupletEditBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.repository.entity.CoupletBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

/**
 * 对联创建弹窗
 */
class CoupletEditPopup(
    activity: AppCompatActivity,
    private val userId: String,
    private val onSendSuccess: (() -> Unit)? = null
) : XmxBottomPopup<CommonPopupCoupletEditBinding, BaseViewModel>(activity), TextWatcher {

    /**
     * The cache from the last successful fetch. It stays empty until a fetch succeeds, and
     * onRandomClick treats an empty list as the signal to fetch again instead of filling the
     * fields.
     */
    private var couplets: List<CoupletBean> = emptyList()
    override fun getLayoutId(): Int = R.layout.common_popup_couplet_edit
    override fun initRefresh() {
        // All three fields share this popup as their watcher, so editing any one of them makes
        // onTextChanged check all three again.
        mBinding.tvTop.addTextChangedListener(this)
        mBinding.tvBottom.addTextChangedListener(this)
        mBinding.tvCenter.addTextChangedListener(this)
        mBinding.tvRandom.setOnClickListener(::onRandomClick)
        // In "system" mode the fields are filled randomly. In "user" mode they are cleared so the
        // user can type their own couplet.
        mBinding.rgGenerationMode.setOnCheckedChangeListener(::onModeChanged)
        mBinding.tvPreview.setOnClickListener(::onPreviewClick)
        mBinding.ivConfrim.setOnClickListener { onSubmitClick() }
    }

    /**
     * These casts only succeed because initViewModel returns a CoupletViewModel.
     */
    override fun initListener() {
        (mViewModel as CoupletViewModel).coupletsResult.observe(this, ::onCoupletsFetched)
        (mViewModel as CoupletViewModel).sendResult.observe(this, ::onSendResult)
    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(CoupletViewModel::class.java)
    }

    fun onSubmitClick() {
        // All three fields are required. onPreviewClick and onTextChanged use the same check, so
        // the icon state, preview and send stay consistent.
        if (mBinding.tvTop.text.isNullOrEmpty() || mBinding.tvBottom.text.isNullOrEmpty() || mBinding.tvCenter.text.isNullOrEmpty()) {
            ToastUtils.showShort("请先填写完对联")
            return
        }
        KeyboardUtils.hideSoftInput(mActivity)
        // The loading indicator started here is dismissed in onSendResult, whether the send
        // succeeds or fails.
        showLoading(null)
        val couplet = CoupletBean(
            top = mBinding.tvTop.text.toString(),
            bottom = mBinding.tvBottom.text.toString(),
            center = mBinding.tvCenter.text.toString()
        )
        (mViewModel as CoupletViewModel).sendCouplet(
            JSONObject().apply {
                // The recipient id and the couplet go into the request body under these keys,
                // which is the object sendCouplet forwards.
                this["beneFactorUserId"] = userId
                this["couplet"] = couplet
            }
        )
    }

    private fun onSendResult(res: Resource<ReturnIdBean>) {
        dismissLoading()
        // On failure, SendFailureHandler shows the server message, or a generic "send failed" text
        // when there is none. On success, the popup shows a toast, calls the optional callback and
        // then closes itself.
        res.handle(SendFailureHandler) {
            ToastUtils.showShort("赠送成功")
            onSendSuccess?.invoke()
            dismiss()
        }
    }

    /**
     * A singleton that implements the function type, so every failed send reuses the same handler
     * instance.
     */
    private object SendFailureHandler : (ApiErrorData?) -> Unit {
        override fun invoke(data: ApiErrorData?) {
            ToastUtils.showShort(data?.message ?: "赠送失败")
        }
    }

    private fun onPreviewClick(v: View) {
        if (mBinding.tvTop.text.isNullOrEmpty() || mBinding.tvBottom.text.isNullOrEmpty() || mBinding.tvCenter.text.isNullOrEmpty()) {
            ToastUtils.showShort("请先填写完对联")
            return
        }
        KeyboardUtils.hideSoftInput(mActivity)
        // onSubmitClick is passed as the confirm action. Confirming in the preview reads the
        // fields again at that moment and sends them.
        CoupletPopup(
            mActivity, CoupletBean(
                top = mBinding.tvTop.text.toString(),
                bottom = mBinding.tvBottom.text.toString(),
                center = mBinding.tvCenter.text.toString()
            ), ::onSubmitClick
        ).showPopup()
    }

    private fun onCoupletsFetched(res: Resource<List<CoupletBean>>) {
        // This is called even after the silent fetch in initData, where no loading was shown.
        // Dismissing there is harmless.
        dismissLoading()
        // This handle call takes two failure callbacks. A success replaces the whole cache with
        // the returned list.
        res.handle(FetchFailureHandler, FetchFailureToast) {
            couplets = it
        }
    }

    private object FetchFailureToast : () -> Unit {
        override fun invoke() {
            ToastUtils.showShort("获取对联失败")
        }
    }

    private object FetchFailureHandler : (ApiErrorData?) -> Unit {
        override fun invoke(data: ApiErrorData?) {
            ToastUtils.showShort(data?.message ?: "获取对联失败")
        }
    }

    private fun onRandomClick(v: View) {
        // When the cache is empty, the tap only starts a fetch. onCoupletsFetched stores the list
        // without filling the fields, so the user has to tap again once the data arrives.
        if (couplets.isEmpty()) {
            showLoading("正在获取对联中...")
            (mViewModel as CoupletViewModel).fetchCouplets()
            return
        }
        // This line is reached only with a non-empty list, so random() cannot throw here.
        val couplet = couplets.random()
        mBinding.tvTop.setText(couplet.top)
        mBinding.tvBottom.setText(couplet.bottom)
        mBinding.tvCenter.setText(couplet.center)
        // Moves each cursor to the end of its new text so further typing appends to it.
        mBinding.tvTop.setSelection(mBinding.tvTop.text.length)
        mBinding.tvBottom.setSelection(mBinding.tvBottom.text.length)
        mBinding.tvCenter.setSelection(mBinding.tvCenter.text.length)
    }

    private fun onModeChanged(radioGroup: RadioGroup, type: Int) {
        when (type) {
            // performClick runs onRandomClick, so picking system mode either fills the fields or
            // starts a fetch.
            R.id.rbSystem -> mBinding.tvRandom.performClick()
            R.id.rbUser -> {
                // Clearing the fields triggers onTextChanged, which switches the send icon back to
                // inactive.
                mBinding.tvTop.setText("")
                mBinding.tvBottom.setText("")
                mBinding.tvCenter.setText("")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This checks all three fields rather than only the edited text s, because the send icon
        // depends on all of them.
        if (mBinding.tvTop.text.isNullOrEmpty() || mBinding.tvBottom.text.isNullOrEmpty() || mBinding.tvCenter.text.isNullOrEmpty()) {
            mBinding.ivConfrim.setImageResource(R.mipmap.img_send_couplet_inactive)
        } else {
            mBinding.ivConfrim.setImageResource(R.mipmap.img_send_couplet_active)
        }
    }

    override fun afterTextChanged(s: Editable) = Unit

    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) = Unit
    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) = Unit
    override fun getRefreshLayout(): SmartRefreshLayout? = null
    override fun getMainRecyclerview(): RecyclerView? = null
    override fun refreshData() = Unit
    /**
     * Fetching when the popup opens means the first random tap usually already has data to use.
     */
    override fun initData() {
        (mViewModel as CoupletViewModel).fetchCouplets()
    }

    override fun initLoadSir() {
        val info = popupInfo
        // Moves the popup up above the soft keyboard and opens the keyboard automatically when the
        // popup shows.
        info.isMoveUpToKeyboard = true
        info.autoOpenSoftInput = true
    }
}
