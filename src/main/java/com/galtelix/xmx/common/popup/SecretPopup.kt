/*
 * Shows a centered popup that reveals a price, a quoted secret code and a hint after a short frame
 * animation, with a button that copies the code to the clipboard. The constructor stores the three
 * strings. initLoadService fills the text views and builds a 1.5 s fade-out of the price text.
 * Once the image view is laid out, it starts that view's AnimationDrawable, waits 1.5 s on the
 * main thread, stops it and starts the fade. When the fade ends, the animation layout is hidden
 * and the content layout is shown. No list, refresh or observer logic is used.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.databinding.CommonPopupSecretBinding
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecretPopup constructor(
    activity: AppCompatActivity,
    mSecret: String,
    mPrice: String,
    mHint: String
) : XmxCenterPopup<CommonPopupSecretBinding, BaseViewModel>(activity) {

    var mPrice = ""              // 价格
    var mSecret = ""             // 暗号
    var mHint = ""               // 提示
    /**
     * Frame animation taken from ivHack's drawable; it stays null until the runnable posted in
     * initLoadService has run.
     */
    var mHackAnim: AnimationDrawable? = null

    var mAnimSet = AnimatorSet()

    /**
     * Fades tvPrice from alpha 1 to 0; its end listener swaps layoutHack for layoutContent, so the
     * content appears only after the fade finishes.
     */
    var mTextHiddenAnim: ObjectAnimator? = null

    init {
        this.mPrice = mPrice
        this.mSecret = mSecret
        this.mHint = mHint
    }


    override fun getLayoutId(): Int {
        return R.layout.common_popup_secret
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


    override fun initData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initWidget() {
        v.btnCopy.setOnClickListener {
            // 复制到剪切板
            val mClipboardService = context.getSystemService(Context.CLIPBOARD_SERVICE)
            // Copies mSecret as stored, without the double quotes added for display in tvSecret.
            val mClipData = ClipData.newPlainText("Label", mSecret)
            (mClipboardService as ClipboardManager).setPrimaryClip(mClipData)
            ToastUtils.showShort("已成功复制暗号到您的剪切板~")
            dismiss()
        }
    }

    override fun initLoadService() {
        v.tvPrice.text = mPrice
        // Wraps the secret in double quotes for display only, so a secret of abc shows as "abc".
        v.tvSecret.text = "\"" + mSecret + "\""
        v.tvHint.text = mHint

        mTextHiddenAnim =
            ObjectAnimator.ofFloat(v.tvPrice, "alpha", 1f, 0f).apply {
                duration = 1500
            }
        mTextHiddenAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Makes tvPrice visible as the fade begins, so the fade from full opacity can be
                // seen.
                v.tvPrice.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                v.layoutHack.visibility = View.GONE
                v.layoutContent.visibility = View.VISIBLE
            }
        })

        // 在视图树上完全加载后去执行动画
        v.ivHack.post {
            // 开始帧动画
            mHackAnim = v.ivHack.drawable as AnimationDrawable
            // The cast assumes ivHack's drawable is an AnimationDrawable and throws otherwise.
            mHackAnim?.start()
            // 协程 控制执行时间
            CoroutineScope(Dispatchers.Main).launch {
                // The 1500 ms wait equals the fade's duration, so the reveal takes about 3 s in
                // all: 1.5 s of frames, then 1.5 s of fade before the content shows.
                delay(1500)
                mHackAnim?.stop()
                mTextHiddenAnim?.start()
            }
        }
    }

    /**
     * Typed access to the base class binding; the cast throws if mBinding is not a
     * CommonPopupSecretBinding.
     */
    private val v: CommonPopupSecretBinding
        get() = mBinding as CommonPopupSecretBinding

}
