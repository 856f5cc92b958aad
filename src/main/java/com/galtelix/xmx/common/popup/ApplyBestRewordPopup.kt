/*
 * A centred popup that inflates common_popup_apply_best_reword with no list, no refresh layout and
 * a plain BaseContentViewModel. Its only behaviour is closing: initLoadService calls onDismiss at
 * once, and onDismiss first runs the base dismissal, then cancels and clears any held animator.
 */
package com.galtelix.xmx.common.popup

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.util.AppManager
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

class ApplyBestRewordPopup protected constructor(): XmxCenterPopup<androidx.databinding.ViewDataBinding, BaseViewModel>(AppManager.instance.currentActivity()) {

    // 动画
    private var animator: ObjectAnimator? = null

    /**
     * Both this method and getRefreshLayout return null, so the base popup gets neither a
     * RecyclerView nor a SmartRefreshLayout from this class.
     */
    override fun getMainRecyclerview(): RecyclerView?
        = null

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun getLayoutId(): Int = R.layout.common_popup_apply_best_reword

    override fun initWidget() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    @SuppressLint("SetTextI18n")
    override fun initLoadService() {

        // The popup closes as soon as initLoadService is called.
        onDismiss()
    }

    override fun initObserver() {
    }


    override fun initData() {
    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)


    override fun initRefreshLayout() {


    }


    override fun onDismiss() {
        super.onDismiss()
        if (animator != null) {
            animator!!.cancel()
            // Clearing the field after cancel means a later onDismiss call finds null and does not
            // cancel again.
            animator = null
        }
    }
}
