/*
 * Binds one unboxing list row per item and reacts to taps on it. convert fills the row from an
 * UnboxingBean: user info, cover image, a status badge with a day/hour/minute countdown, and the
 * item count. It also sets up the like, seal and row click handlers. A like tap changes the bean
 * in place and then notifies the adapter with the bean as payload, which sends the refresh through
 * convertPayloads instead of a full rebind. Seal taps are checked locally before the listener is
 * called. Count text colours follow the viewed flag that UserSession keeps per id.
 */
package app.circle.unboxing

import app.circle.databinding.UnboxingItemBinding
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.setLikeState
import com.galtelix.xmx.common.ext.setTime
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.util.ColorResolver

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.repository.entity.common.UnboxingBean

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

/**
 * 开箱列表适配器
 */
class UnboxingExemptAdapter(
    c: OnItemActionListener
) : BaseAdapter<Any>(R.layout.circle_item_unboxing_exempt_bill) {

    /**
     * Set from the constructor but nullable, so click handlers call it with ?. and do nothing when
     * it is null.
     */
    @JvmField
    var listener: OnItemActionListener? = c

    interface OnItemActionListener {
        fun onLike(id: String, position: Int)
        fun onSeal(bean: UnboxingBean, position: Int)
        fun onUnlike(id: String, position: Int)
    }

    override fun convert(holder: ItemViewHolder, item: Any) {
        val bean = item as UnboxingBean
        // Items that are not UnboxingBean throw at the cast above; a null binding just skips the
        // row.
        val binding = holder.binding as UnboxingItemBinding? ?: return

        // 绑定基础数据
        binding.item = bean
        binding.executePendingBindings()

        // 用户信息
        UserAvatarHelper.setAvatar(binding.ivAvatar, bean.user, false)
        binding.tvUsername.text = bean.user?.username

        // 时间
        binding.tvPublishTime.setTime(bean.createdAt)

        // 官方标识
        if (bean.isOfficial) binding.ivUserMark.show() else binding.ivUserMark.hide()

        // 封面（显示images[0]）
        if (!bean.images.isNullOrEmpty()) {
            // Only the first image is shown, with the base URL put in front of the stored path; an
            // empty list leaves whatever the recycled view already held.
            ImageLoader.load(binding.ivCover, AppConfig.getBaseUrl() + bean.images[0])
        }

        // 状态与倒计时
        bean.stickEndTime?.let { endTime ->
            val now = System.currentTimeMillis() / 1000
            // now is in whole seconds, so diff is the time left in seconds; zero or less counts as
            // ended.
            val diff = endTime.sec - now
            if (diff > 0) {
                // 进行中
                binding.tvStatus.text = "点击报名"
                binding.tvStatus.setBackgroundColor(Color.parseColor("#F5A623"))
                // 剩余秒数格式化为 天/时/分，不足两位补零
                var countdown = "00天00时00分"
                val seconds = diff.toInt()
                if (seconds > 0) {
                    // Example: diff 93784 gives days 1, remainder 7384, hours 2, minutes 3, shown
                    // as 01天02时03分; leftover seconds are dropped.
                    val days = seconds / 86400
                    val remainder = seconds % 86400
                    val hours = remainder / 3600
                    val minutes = remainder % 3600 / 60
                    countdown = "${if (days < 10) "0$days" else days}天" +
                        "${if (hours < 10) "0$hours" else hours}时" +
                        "${if (minutes < 10) "0$minutes" else minutes}分"
                }
                binding.tvCountdown.text = countdown
            } else {
                // 已结束
                binding.tvStatus.text = "已结束"
                binding.tvStatus.setBackgroundColor(Color.parseColor("#C5C5C5"))
                binding.tvCountdown.text = "00天00时00分"
            }
        } ?: run {
            // A missing end time is shown the same as an ended one.
            binding.tvStatus.text = "已结束"
            binding.tvStatus.setBackgroundColor(Color.parseColor("#C5C5C5"))
            binding.tvCountdown.text = "00天00时00分"
        }

        // 数量
        binding.tvCount.text = "${bean.activityConfig?.count ?: 0}份"

        // 点赞区域点击
        binding.likeArea.setOnClickListener {
            // The bean is changed before the listener runs, so the row shows the new state at
            // once; likeCount has no lower bound here.
            if (bean.isLike) {
                bean.isLike = false
                bean.likeCount = bean.likeCount - 1
                // A non-null payload makes the refresh go to convertPayloads, which updates only
                // the binding and like icon.
                adapter.notifyItemChanged(holder.layoutPosition, bean)
                listener?.onUnlike(bean.id, holder.layoutPosition)
            } else {
                bean.isLike = true
                bean.likeCount = bean.likeCount + 1
                adapter.notifyItemChanged(holder.layoutPosition, bean)
                listener?.onLike(bean.id, holder.layoutPosition)
            }
        }

        // 盖章区域点击
        binding.sealArea.setOnClickListener {
            // 盖章前校验
            if (bean.sealDetails == null) {
                // Checks run in order: missing seal details, official account, already sealed;
                // onSeal is reached only if all three pass.
                ToastUtils.showShort( "获取勋章信息失败，请稍后重试")
                return@setOnClickListener
            }
            if (bean.isOfficial) {
                ToastUtils.showShort( "只能给用户盖章哦~")
                return@setOnClickListener
            }
            // Read again with a safe call because sealDetails is a mutable property, so the null
            // check above does not smart-cast it.
            val alreadySealed = bean.sealDetails?.isSealed ?: false
            if (alreadySealed) {
                ToastUtils.showShort( "已经给TA盖过章了~")
                return@setOnClickListener
            }
            // 通过校验，回调执行盖章操作
            listener?.onSeal(bean, holder.layoutPosition)
        }

        // === 已读样式标记 ===
        if (UserSession.isViewed("unboxing", bean.id)) {
            // Both branches set colours because recycled views would otherwise keep the previous
            // row's colours.
            binding.tvLikeCount.setTextColor(ColorResolver.getColor(R.color.color_999999))
            binding.tvSealCount.setTextColor(ColorResolver.getColor(R.color.color_999999))
        } else {
            binding.tvLikeCount.setTextColor(ColorResolver.getColor(R.color.black))
            binding.tvSealCount.setTextColor(ColorResolver.getColor(R.color.muted))
        }

        // Opens the detail route with the id, records it as viewed, then repaints the counts
        // directly without notifying the adapter.
        holder.itemView.setOnClickListener {
            val bundle = Bundle().apply { putString("id", bean.id) }
            holder.itemView.context.navigate("/circle/activity/unboxing", bundle)

            // 标记已读
            UserSession.markViewed("unboxing", bean.id)

            // 立即刷新字体颜色
            binding.tvLikeCount.setTextColor(ColorResolver.getColor(R.color.color_999999))
            binding.tvSealCount.setTextColor(ColorResolver.getColor(R.color.color_999999))
        }
    }

    override fun convertPayloads(holder: RecyclerView.ViewHolder, item: Any, payloads: List<Any?>) {
        // 增量更新，局部刷新
        holder as ItemViewHolder

        val bean = item as UnboxingBean
        // Empty payloads mean a full refresh, which super handles; otherwise only the data binding
        // and like icon are updated.
        if (payloads.isEmpty()) {
            super.convertPayloads(holder, item, payloads)
            return
        } else {
            (holder.binding as UnboxingItemBinding?)?.let { binding ->
                binding.item = bean
                binding.executePendingBindings()
                binding.ivLike.setLikeState( bean.isLike)

            }
        }
    }

    override fun playEnterAnimation(itemView: View) {
        // Runs the platform fade-in on the item view each time the base adapter calls this.
        val animation = AnimationUtils.loadAnimation(itemView.context, android.R.anim.fade_in)
        itemView.startAnimation(animation)
    }
}
