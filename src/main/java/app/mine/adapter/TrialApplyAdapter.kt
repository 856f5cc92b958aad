/*
 * Binds trial-application rows and routes their clicks to in-app web pages or the unboxing editor.
 * convert casts each item to ZeroApplyBean and picks one of three states from its type: failure,
 * applying, or any other value treated as success. In the success state, the logistics and
 * unboxing buttons appear only once a carrier or tracking number exists. The open helpers build a
 * Bundle and pass it to navigate with a route string, and the row, logistics and unboxing clicks
 * call them.
 */
package app.mine.adapter

import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.mine.databinding.MineItemTrialApplyBinding as TrialApplyBinding
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.show

import android.os.Bundle
import android.view.View

import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.ZeroApplyBean

class TrialApplyAdapter() : BaseAdapter<Any>(R.layout.mine_item_trial_apply) {

    /**
     * Puts a plain URL under "url", built from the trial item's _id. The caller has already
     * checked that trialObj is non-null.
     */
    fun openTrialDetail(item: ZeroApplyBean, view: View) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            "https://shop.example/merchant/#/trial/item/" + item.trialObj._id
        )
        navigate(view.context, "/common/activity/web/shop", bundle)
    }

    fun openLogisticsQuery(item: ZeroApplyBean, view: View) {
        // Unlike openTrialDetail, the "url" value here is a JSON string. It holds the page URL and
        // a datas object, with the carrier and tracking number joined in by string concatenation,
        // so a null field appears as the text null.
        val datJson =
            "{\"url\":\"https:\\/\\/shop.example\\/merchant\\/\\/#\\/mine\\/logisticsQuery\",\"datas\":{\"expressCompany\":\"" + item.expressCompany + "\",\"trackingNo\":\"" + item.trackingNo + "\"}}"
        val bundle = Bundle()
        bundle.putString("url", datJson)
        navigate(view.context, "/common/activity/web/shop", bundle)
    }

    fun openUnboxingPublish(view: View) {
        navigate(view.context, "/circle/activity/unboxing/publish/editor")
    }

    override fun convert(holder: ItemViewHolder, item: Any) {
        // An item that is not a ZeroApplyBean throws here, and a row without a binding is skipped.
        val data = item as ZeroApplyBean
        val binding = holder.binding as TrialApplyBinding? ?: return

        // Forces layout binding expressions to re-evaluate for the recycled view before fields are
        // set by hand.
        binding.invalidateAll()

        // With no trialObj, nothing in the row is updated, and no click listener is set.
        if (data.trialObj != null) {
            //试用品数据
            binding.textViewApply.text = data.trialObj.title

            //封面图
            binding.applyImageItem.loadImage(AppConfig.resourceBaseUrl() + "trial/" + data.trialObj.cover)

            //申请时间
            binding.textApplyTime.setTimeText(data.createdAt)

            // type is compared as a string. Any other value, including null, falls through to the
            // success branch.
            if (data.type == "applyFailure") {
                //申请失败
                binding.textApplyResult.show() //申请结果
                binding.imageScAndFa.show()//成功失败图
                binding.successTextSm.hide() //成功 物流单号等信息
                binding.applyLogistics.hide()
                binding.applySun.hide()
                binding.applyWait.hide()

                binding.applyWait.text = "申请失败"
                binding.imageScAndFa.setImageResource(R.mipmap.mine_bg_failuer) //成功 失败 图片
            } else if (data.type == "applying") {
                //申请中
                binding.textApplyResult.show() //申请结果
                binding.textViewApply.show() //试用品标题
                binding.successTextSm.hide()
                binding.applyLogistics.hide()
                binding.applySun.hide()
                binding.applyWait.hide()
                binding.imageScAndFa.hide()

                // This result text is fixed and is not derived from the item.
                binding.textApplyResult.text = "05月30日00:00前公布结果"
            } else {
                //申请成功处理
                binding.imageScAndFa.show() //成功失败图
                binding.imageScAndFa.setImageResource(R.mipmap.mine_bg_success)
                binding.textApplyResult.hide()//申请结果
                binding.successTextSm.show() //成功后 物流单号等信息

                // At least one of carrier or tracking number makes the logistics and unboxing
                // buttons show. For example, an empty carrier with tracking number 123 shows them,
                // while both null shows applyWait instead.
                if (data.expressCompany.isNullOrEmpty() && data.trackingNo.isNullOrEmpty()) {
                    binding.applyLogistics.hide()
                    binding.applySun.hide()
                    binding.applyWait.show()
                } else {
                    binding.applyLogistics.show()
                    binding.applySun.show()
                    binding.applyWait.hide()
                }
            }

            // Listeners are attached in every state, and hidden buttons simply receive no taps.
            holder.itemView.setOnClickListener {
                openTrialDetail(data, it)
            }

            binding.applySun.setOnClickListener {
                openUnboxingPublish(it)
            }

            binding.applyLogistics.setOnClickListener {
                openLogisticsQuery(data, it)
            }
        }

    }

}
