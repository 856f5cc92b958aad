/*
 * A centered popup showing a reward amount in one of two styles, attached to AppManager's current
 * activity. The list, refresh, data and observer hooks are left empty, so all content setup
 * happens in initLoadService. An empty type shows a toast and closes the popup. "user" gets the
 * user backgrounds, a fixed title, the count shown in grams and a bundled image. Any other type
 * gets the official backgrounds, with `title` shown as the amount and `cover` loaded as the image.
 */
package com.galtelix.xmx.common.view.popup

import com.galtelix.xmx.common.util.AppManager
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.databinding.CommonPopupUserNeedRewardBinding as UserNeedMainBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup

class UserNeedRewardPopup constructor(
    var type: String,
    var count: String,
    var title: String,
    var cover: String
) : XmxCenterPopup<UserNeedMainBinding, BaseContentViewModel>(AppManager.instance.currentActivity()) {

    override fun initViewModel(): BaseContentViewModel {
        return createViewModel(BaseContentViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_popup_user_need_reward
    }

    /**
     * The close icon is the only control the popup wires up.
     */
    override fun initWidget() {

        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    override fun initData() {}

    override fun initObserver() {}

    /**
     * Returns null here and from getRefreshLayout, so the popup supplies no list or refresh
     * layout.
     */
    override fun getMainRecyclerview(): RecyclerView?
        = null

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun initRefreshLayout() {}

    fun setFinish(error: Boolean) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun initLoadService() {

        // Example: type "" shows "获取悬赏信息失败", dismisses, and returns before any binding is changed.
        if (type == "") {
            ToastUtils.showShort("获取悬赏信息失败")
            dismiss()
            return
        }

        if (type == "user") {
            mBinding.llContent.background =
                context.getDrawable(R.drawable.bg_user_need_reward_user)

            mBinding.tvTitle.background =
                context.getDrawable(R.drawable.bg_user_need_reward_user_top)

            mBinding.tvTitle.text = "用户悬赏奖励"

            // Example: count "50" is shown as "狗粮50g".
            mBinding.tvCount.text = "狗粮${count}g"

            mBinding.ivCover.setImageResource(R.mipmap.img_user_need_dog_food)
        } else {

            mBinding.llContent.background =
                context.getDrawable(R.drawable.bg_user_need_reward_official)

            mBinding.tvTitle.background =
                context.getDrawable(R.drawable.bg_user_need_reward_official_top)

            mBinding.tvTitle.text = "官方悬赏奖励"

            // In the official branch count is unused: tvTitle gets fixed text and the title
            // parameter fills tvCount.
            mBinding.tvCount.text = title

            mBinding.ivCover.loadImage(cover)
        }
    }
}
