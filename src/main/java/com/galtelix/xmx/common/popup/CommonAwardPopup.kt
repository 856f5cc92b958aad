/*
 * A centred popup that shows one reward described by an AwardBean. initLoadService closes the
 * popup when the bean's type is null or empty. Otherwise it picks a title text and an icon by
 * type. Counted rewards put the bean's value after a prefix, and exemptBill uses the bean's title.
 * For prizePoolTicket it hides the regular icon and shows prizeIcon; for every other type it shows
 * the regular icon. The close button wired in initWidget also calls onDismiss.
 */
package com.galtelix.xmx.common.popup

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.databinding.PopupAwardBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.repository.entity.common.AwardBean

class CommonAwardPopup(activity: AppCompatActivity, private val awardBean: AwardBean) : XmxCenterPopup<PopupAwardBinding, BaseViewModel>(activity) {

    override fun getMainRecyclerview(): RecyclerView?
        = null

    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun getLayoutId(): Int = R.layout.common_popup_award

    override fun initWidget() {
        (mBinding as PopupAwardBinding).closeButton.setOnClickListener {
            onDismiss()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initLoadService() {
        // Returning here skips all view setup below, so the title and icons keep whatever the
        // layout holds.
        if (awardBean.type == null || awardBean.type == "") {//内容为空 关闭弹窗
            onDismiss()
            return
        }
        // The value goes straight into the text, so bone with value 3 gives 骨头3根, and a null value
        // shows as the text null. A type that is not listed sets neither text nor icon, but it
        // still reaches the visibility step below.
        when (awardBean.type) {
            "prizePoolTicket" -> {
                (mBinding as PopupAwardBinding).titleText.text = "大奖券一张"
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_red_packet)
            }
            "dogFood" -> {
                (mBinding as PopupAwardBinding).titleText.text = "狗粮${awardBean.value}g"
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_dog_pots)
            }
            "bone" -> {
                (mBinding as PopupAwardBinding).titleText.text = "骨头${awardBean.value}根"
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_bone)
            }
            "goldBone" -> {
                (mBinding as PopupAwardBinding).titleText.text = "金骨头${awardBean.value}根"
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_gold_bone)
            }
            "redPacket" -> {
                (mBinding as PopupAwardBinding).titleText.text = "红包${awardBean.value}"
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_red_packet)
            }
            "exemptBill" -> {
                (mBinding as PopupAwardBinding).titleText.text = awardBean.title
                (mBinding as PopupAwardBinding).icon.setImageResource(R.mipmap.icon_award_activity)
            }
        }
        // This check runs after the when, so for prizePoolTicket the icon set above is hidden and
        // prizeIcon is shown instead.
        if(awardBean.type == "prizePoolTicket"){
            (mBinding as PopupAwardBinding).icon.visibility =View.GONE
            (mBinding as PopupAwardBinding).prizeIcon.visibility = View.VISIBLE
        }else{
            (mBinding as PopupAwardBinding).icon.visibility =View.VISIBLE
            (mBinding as PopupAwardBinding).prizeIcon.visibility = View.GONE
        }
    }

    override fun initObserver() {
    }

    override fun initData() {
    }

    override fun initViewModel(): BaseViewModel = createViewModel(BaseContentViewModel::class.java)

    override fun initRefreshLayout() {
    }


}
