/*
 * Shows a centered popup describing one topic award, loaded by its id. The view model's
 * topicAwardInfo live data feeds initData. initData fills the title, text, button label, award
 * line and cover, then builds one white line per winner for the vfUsers flipper. Both initObserver
 * and showLoadingCallback request the data through awardInfoRequest with awardId, and
 * showLoadingCallback first puts the load layout into its loading state, which initData switches
 * to success once data is shown. The detail button either closes the popup or opens the award
 * detail route, depending on dismissOnClick.
 */
package com.galtelix.xmx.common.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.databinding.CommonPopupTopicAwardInfoBinding
import app.ui.click.binding.request.awardInfoRequest
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.loadsir.LoadingCallback
import com.galtelix.xmx.common.ext.loadImage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.umeng.analytics.MobclickAgent

/**
 * awardId keys both the network request and the detail navigation, and dismissOnClick turns the
 * detail button into a plain close button.
 */
class TopicAwardInfoPopup(
    activity: AppCompatActivity,
    val awardId: String,
    val dismissOnClick: Boolean = false
) : XmxCenterPopup<CommonPopupTopicAwardInfoBinding, CommonPopupViewModel>(activity) {

    override fun getLayoutId(): Int {
        return R.layout.common_popup_topic_award_info
    }

    /**
     * The popup has no list or refresh layout, so the refresh hooks below stay empty.
     */
    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initRefreshLayout() {}

    @SuppressLint("SetTextI18n")
    override fun initData() {
        mViewModel.topicAwardInfo.observe(this) {
            // Both non-success callbacks given to handle show the empty state, so the user sees no
            // difference between them; only the last block renders data.
            it.handle({ showEmptyCallback() }, { showEmptyCallback() }) {
                mBinding.tvTitle.text = it.title
                mBinding.tvContent.text = it.content
                mBinding.btnDetail.text = it.buttonContent
                mBinding.tvAward.text = "${it.award?.title} x${it.award?.rewardAwardStock}"
                mBinding.ivCover.loadImage(AppConfig.imageBaseUrl() + it.award?.cover)

                // Cleared first so a later emission replaces the winner lines instead of appending
                // to them.
                mBinding.vfUsers.removeAllViews()
                if (it.items.isNullOrEmpty()) {
                    mBinding.vfUsers.hide()
                } else {
                    mBinding.vfUsers.show()
                    // items was checked non-empty just above, so the assertion holds here; each
                    // item becomes a one-line centered label made of the user name, 获得, then the
                    // reward title.
                    val views = it.items!!.map { item ->
                        TextView(context).apply {
                            textSize = 14f
                            text = "${item.user?.username}获得${item.officeRewardAward?.title}"
                            maxLines = 1;
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColor(Color.WHITE)
                            gravity = Gravity.CENTER
                        }
                    }
                    views.forEach { mBinding.vfUsers.addView(it) }
                    // Flipping starts only with two or more lines: with three items the three
                    // labels slide in from the bottom in turn, while a single label stays still.
                    if (!it.items.isNullOrEmpty() && it.items!!.size > 1) {
                        mBinding.vfUsers.run {
                            setInAnimation(this@TopicAwardInfoPopup.context, R.anim.slide_in_bottom)
                            setOutAnimation(this@TopicAwardInfoPopup.context, R.anim.slide_out_top)
                            isAutoStart = true
                            startFlipping()
                        }
                    }
                }
                // Reached only on the success path, so the loading view stays until data arrives
                // or handle picks the empty state.
                mLoadService?.showSuccess()
            }
        }
    }

    override fun showLoadingCallback() {
        mLoadService?.showCallback(LoadingCallback::class.java)
        mViewModel.run {
            // Sends the same request as initObserver, this time after the loading callback is
            // shown.
            fetchResource(awardInfoRequest(awardId, this, null))
        }
    }

    override fun initWidget() {
        mBinding.btnDetail.setOnClickListener {
            if (dismissOnClick) {
                dismissPopup()
            } else {
                context.navigate("/user/need/activity/detail", Bundle().apply {
                    putString("id", awardId)
                })
            }
        }
    }

    override fun initObserver() {
        // report the click to analytics, with the award id as an attribute when there is one
        val eventId = "click_user_need_award_info"
        val pairs = arrayOf("id" to awardId)
        // The map holds the single pair id to awardId, which is sent with the event name prefixed
        // by xmx_.
        val map = hashMapOf(*pairs)
        if (map.isNotEmpty()) {
            MobclickAgent.onEvent(appContext(), "xmx_" + eventId, map)
        } else {
            MobclickAgent.onEvent(appContext(), "xmx_" + eventId)
        }
        mViewModel.run { fetchResource(awardInfoRequest(awardId, this, null)) }
    }

    override fun initViewModel(): CommonPopupViewModel {
        return createViewModel(CommonPopupViewModel::class.java)
    }

    override fun initLoadService() {
        setLoadsir(mBinding.loadLayout)
    }
}
