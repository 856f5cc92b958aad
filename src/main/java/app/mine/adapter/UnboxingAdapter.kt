/*
 * Binds unboxing-post rows: avatar, name, title, time, a body with a tag prefix, an image grid,
 * and a status badge shown only to the post's author. convert casts each item to UnboxingBean and
 * sets visibility from nullable timestamps and flags. Three click targets lead to the
 * best-application screen, an external buy link, or an event-tracking call. The open helpers use
 * the clicked View only for its Context.
 */
package app.mine.adapter

import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.NineGridImageAdapter
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.databinding.MineItemApplyGoldBoneBinding as GoldBoneApplyBinding
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setTimeText
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.ext.tagSpan

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.repository.entity.common.UnboxingBean

class UnboxingAdapter : BaseAdapter<Any>(R.layout.mine_item_apply_gold_bone) {

    /**
     * Passes only the post id, under "unboxingId".
     */
    fun openUnboxingBest(item: UnboxingBean, view: View) {
        val bundle = Bundle()
        bundle.putString("unboxingId", item.id)
        navigate(view.context, "/circle/activity/unboxing/best", bundle)
    }

    fun openUnboxingDetail(item: UnboxingBean, view: View) {
        // A row tap only records a tracking event with the post id and opens no screen.
        EventTracker.track(view.context, "unboxing", item.id)
    }

    fun openUnboxingLink(item: UnboxingBean, view: View) {
        // Only null is caught here, but convert already hides btnBuy when url is empty.
        if (item.url != null) {
            WebLauncher.open(view.context, item.url!!)
        } else {
            ToastUtils.showShort("未找到链接！")
        }
    }

    override fun convert(holder: ItemViewHolder, item: Any) {
        val data = item as UnboxingBean
        val binding = holder.binding as GoldBoneApplyBinding? ?: return

        binding.invalidateAll()
        UserAvatarHelper.loadAvatar(binding.ivAvatar, data.user, false)
        binding.tvUsername.text = data.user.username
        binding.tvTitle.text = data.title
        binding.tvPublishTime.setTimeText(data.createdAt)

        // The badge needs a logged-in user who is also the post's author, and every other case
        // hides it.
        if (UserSession.currentUser() != null) {
            if (data.user.objectId.equals(UserSession.currentUserId())) {
                // The branches are checked in order. Applied but not yet handled gives the applied
                // text. Handled with isBest false and no award date gives the rejected text.
                // Handled, applied, and either isBest true or an award date gives the approved
                // text. For example, handled with isBest null and no award matches none, so the
                // badge is hidden.
                if (data.applyBestAt != null && data.handleBestAt == null) {
                    //申请金骨头
                    binding.tvFeatured.show() // 是否精选
                    binding.tvFeatured.text = "已申请金骨头"
                } else if (data.handleBestAt != null && data.isBest == false && data.agreeAwardGoldBoneAt == null) {
                    binding.tvFeatured.show()
                    binding.tvFeatured.text = "申请未通过"
                } else if (data.handleBestAt != null && data.applyBestAt != null && (data.isBest == true || data.agreeAwardGoldBoneAt != null)) {
                    binding.tvFeatured.show()
                    binding.tvFeatured.text = "申请通过"
                } else {
                    binding.tvFeatured.hide()
                }
            } else {
                binding.tvFeatured.hide()
            }
        } else {
            binding.tvFeatured.hide()
        }

        //是否官方
        if (data.isOfficial == true) {
            binding.ivUserMark.show()
        } else {
            binding.ivUserMark.hide()
        }

        //插入标签
        val spannableString = SpannableStringBuilder()
        // A tag, when present, is wrapped in # marks and styled before the body. For example, tag
        // Toys becomes #Toys# followed by the content.
        if (hasText(data.tag)) {
            spannableString.append("#${data.tag}#".tagSpan())
        }
        //插入文章
        spannableString.append(data.content)
        binding.tvContent.text = spannableString
        //默认购买链接

        if (TextUtils.isEmpty(data.url)) {
            binding.btnBuy.hide()
        } else {
            binding.btnBuy.show()
        }

        // The image grid is filled only when there are no videos. Otherwise ngvImages is
        // hidden.
        if (data.videos.isNullOrEmpty()) {
            //图片区域
            binding.ngvImages.show()
            // A new grid adapter is created on each bind, using the image prefix from AppConfig.
            val adapter = NineGridImageAdapter(AppConfig.imagePrefix())
            binding.ngvImages.setAdapter(adapter)
            binding.ngvImages.setImagesData(data.images)
        } else {
            binding.ngvImages.hide()
        }

        // The badge listener is set even when the badge is hidden, but a hidden view receives no
        // taps.
        binding.tvFeatured.setOnClickListener {
            openUnboxingBest(data, it)
        }

        binding.btnBuy.setOnClickListener {
            openUnboxingLink(data, it)
        }

        holder.itemView.setOnClickListener {
            openUnboxingDetail(data, it)
        }

    }

}
