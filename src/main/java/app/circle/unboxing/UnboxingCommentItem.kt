/*
 * Binds one comment row under an unboxing post: it fills the avatar, name, time, floor, text,
 * image, reply preview, seals, award badges and wish state from a CommentBean and the parent
 * UnboxingBean. Clicks on wish, follow, vote and reply are either sent to CommentActionListener or
 * handled here by opening a page or popup. Following is toggled on the item in place and the row
 * is redrawn through the adapter. The popup callbacks change the adapter's data list directly,
 * either adding a reply or removing the row.
 */
package app.circle.unboxing

import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ImageLoader
import com.galtelix.xmx.common.util.ActivityStackManager
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.util.AvatarLoader
import com.galtelix.xmx.common.util.UserManager
import com.galtelix.xmx.circle.databinding.CircleItemUnboxingCommentBinding
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.common.base.popup.DefaultBottomPopup
import com.galtelix.xmx.common.popup.DefaultAwardDialog
import com.galtelix.xmx.common.popup.KoiCommentAwardPopup
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.galtelix.xmx.common.util.ColorResolver
import com.galtelix.xmx.common.base.activity.BaseActivity

/**
 * unboxingBean is the parent post shared by every row; its user, koi, activity and wishing flags
 * drive parts of each row. listener may be null, and then wish, follow and vote clicks do nothing.
 */
class UnboxingCommentItem(
    val unboxingBean: UnboxingBean?,
    var listener: CommentActionListener?
) : BaseAdapter<CommentBean>(R.layout.circle_item_unboxing_comment) {
    /**
     * Every view whose state depends on the item is set in both branches, because rows are
     * recycled and a view left alone would keep an earlier comment's state.
     */
    override fun convert(holder: ItemViewHolder, item: CommentBean) {
        val viewBinding = holder.binding as CircleItemUnboxingCommentBinding?
        if (viewBinding == null) {
            return
        }
        // Flushes pending data-binding work so the manual view updates below are not overwritten
        // by a later binding pass.
        viewBinding.executePendingBindings()

        viewBinding.llWish.setOnClickListener {
            // Picks the callback from the current wish state but does not change the item here.
            if (item.wishDetails?.isFollowWish == true) {
                listener?.onUnwish(item.id, holder.layoutPosition)
            } else {
                listener?.onWish(item.id, holder.layoutPosition)
            }
        }
        viewBinding.tvFollowSquat.setOnClickListener {
            // Without interact data the click is ignored.
            val followBean = item.interact ?: return@setOnClickListener
            // The listener is told first, while the item still holds its old state. Then the count
            // and flag are flipped in place. For example, count 3 and following becomes
            // onUnfollow, then count 2 and not following. The row is redrawn with the item as
            // payload.
            if (followBean.isFollow) {
                listener?.onUnfollow(holder.layoutPosition,item)
                followBean.followCount = followBean.followCount - 1
                followBean.isFollow = false
            }else{
                listener?.onFollow(holder.layoutPosition,item)
                followBean.followCount = followBean.followCount + 1
                followBean.isFollow = true
            }
            getAdapter().notifyItemChanged(holder.layoutPosition,item)
        }

        // The follow button is only offered to users who neither wrote the comment nor the post
        if (item.userId != UserManager.getUserId() && item.authorUserId != UserManager.getUserId()) {
            CommonExt.visible(viewBinding.tvFollowSquat)
        } else {
            CommonExt.gone(viewBinding.tvFollowSquat)
        }

        // Null, empty or unknown interactType values hide both the badge and the follow row. Only
        // "ask" and "squat" show them, each with its own label, colours and backgrounds. The
        // follow button's text also depends on interact.isFollow.
        if (item.interactType.isNullOrEmpty()) {
            CommonExt.gone(viewBinding.tvSquat)
            CommonExt.gone(viewBinding.rlFollow)
        } else if (item.interactType == "ask") {
            CommonExt.visible(viewBinding.tvSquat)
            CommonExt.visible(viewBinding.rlFollow)
            viewBinding.tvSquat.text = "求问"
            viewBinding.tvSquat.setTextColor(Color.parseColor("#E15053"))
            viewBinding.tvSquat.setBackgroundResource(R.drawable.bg_squat_red_round15_all)
            viewBinding.tvFollowSquat.text = if (item.interact?.isFollow == true) "已同问" else "同问"
            viewBinding.tvFollowSquat.setTextColor(Color.WHITE)
            viewBinding.tvFollowSquat.setBackgroundResource(R.drawable.bg_squat_red_deep_round15_all)
            viewBinding.tvFollowCount.setTextColor(Color.parseColor("#E15053"))
        } else if (item.interactType == "squat") {
            CommonExt.visible(viewBinding.tvSquat)
            CommonExt.visible(viewBinding.rlFollow)
            viewBinding.tvSquat.text = "蹲反馈"
            viewBinding.tvSquat.setTextColor(Color.parseColor("#F5A929"))
            viewBinding.tvSquat.setBackgroundResource(R.drawable.bg_squat_yellow_round15_all)
            viewBinding.tvFollowSquat.text = if (item.interact?.isFollow == true) "已跟蹲" else "跟蹲"
            viewBinding.tvFollowSquat.setTextColor(Color.WHITE)
            viewBinding.tvFollowSquat.setBackgroundResource(R.drawable.bg_squat_yellow_deep_round15_all)
            viewBinding.tvFollowCount.setTextColor(Color.parseColor("#F5A929"))
        } else {
            CommonExt.gone(viewBinding.tvSquat)
            CommonExt.gone(viewBinding.rlFollow)
        }

        // The follower count text is only written when interact is present.
        if (item.interact != null) {
            viewBinding.tvFollowCount.text = "${item.interact!!.followCount} 人已跟"
        }

        // Opens the comment page for this comment with type "unboxing_comment". The post author's
        // objectId is passed as authorId and may be null when unboxingBean or its user is null.
        viewBinding.llReply.setOnClickListener {
            val context = holder.itemView.context
            val bundle = Bundle()
            bundle.putString("id", item.id)
            bundle.putString("type", "unboxing_comment")
            bundle.putString("authorId", unboxingBean?.user?.objectId)
            CommonExt.navigateTo(context, "/circle/activity/comment", bundle)
        }

        // The position and the clicked view are passed on so the listener can update the vote
        // display.
        viewBinding.llVoteup.setOnClickListener {
            listener?.onVoteUp(holder.layoutPosition, it)
        }

        holder.itemView.setOnClickListener {
            // The first callback appends the returned reply to the item, creating the list if it
            // is null or empty, and refreshes only this row. The second callback removes the row
            // from the adapter data and refreshes the whole list.
            val popup = DefaultBottomPopup.newCommentPopup(
                ActivityStackManager.getInstance().currentActivity(), "unboxing_comment", item,
                { result ->
                    if (item.replyBeans.isNullOrEmpty()) {
                        item.replyBeans = ArrayList()
                    }
                    item.replyBeans += result
                    getAdapter().notifyItemChanged(holder.layoutPosition,result)
                },
                {
                    getData().removeAt(holder.layoutPosition)
                    getAdapter().notifyDataSetChanged()
                }
            )
            popup.apply {
                CommonExt.showPopup(this)
            }
        }

        AvatarLoader.loadAvatar(viewBinding.ivAvatar, item.user, false)
        viewBinding.tvUsername.text = item.user?.username ?: ""
        CommonExt.setTimeText(viewBinding.tvTime, item.createdAt)

        // Only positive floors are shown. For example, floor 5 puts 5 into the floor label, and 0
        // or less hides it.
        if (item.floor > 0) {
            viewBinding.tvFloor.visibility = View.VISIBLE
            viewBinding.tvFloor.text = "第${item.floor}楼 •"
        } else {
            viewBinding.tvFloor.visibility = View.GONE
        }

        if (item.content.isNullOrEmpty()) {
            viewBinding.tvCommentContent.visibility = View.GONE
        } else {
            viewBinding.tvCommentContent.visibility = View.VISIBLE
            viewBinding.tvCommentContent.bindComment(item)
        }

        if (item.image.isNullOrEmpty()) {
            viewBinding.ivCommentImage.visibility = View.GONE
        } else {
            viewBinding.ivCommentImage.visibility = View.VISIBLE
            // Image URLs are the configured image host plus the item's relative path, and the same
            // URL is used for loading and for preview.
            ImageLoader.loadImage(
                viewBinding.ivCommentImage,
                AppConfig.getImageHost() + item.image
            )
            CommonExt.setImagePreview(
                viewBinding.ivCommentImage,
                AppConfig.getImageHost() + item.image
            )
        }

        val replyBeans = item.replyBeans
        // At most two replies are previewed. A third or later reply only reveals the more-replies
        // view. For example, three replies show tvReply1, tvReply2 and tvMoreReply.
        if (replyBeans.isNullOrEmpty()) {
            viewBinding.llReply.visibility = View.GONE
        } else {
            viewBinding.llReply.visibility = View.VISIBLE
            viewBinding.tvReply1.applyReply(replyBeans[0])

            if (replyBeans.size > 1) {
                viewBinding.tvReply2.visibility = View.VISIBLE
                viewBinding.tvReply2.applyReply(replyBeans[1])
            } else {
                viewBinding.tvReply2.visibility = View.GONE
            }

            if (replyBeans.size > 2) {
                viewBinding.tvMoreReply.visibility = View.VISIBLE
            } else {
                viewBinding.tvMoreReply.visibility = View.GONE
            }
        }

        val sealDetails = item.sealDetails
        // Seals show only for a positive count, for example count 2 gives "x2". A non-null
        // official entry switches to the official seal image.
        if (sealDetails?.count != null && sealDetails.count!! > 0) {
            viewBinding.tvSealCount.visibility = View.VISIBLE
            viewBinding.ivSeal.visibility = View.VISIBLE
            viewBinding.tvSealCount.text = "x${sealDetails.count}"
            if (sealDetails.official != null) {
                viewBinding.ivSeal.setImageResource(R.mipmap.circle_img_has_official_seal)
            } else {
                viewBinding.ivSeal.setImageResource(R.mipmap.circle_img_has_seal)
            }
        } else {
            viewBinding.tvSealCount.visibility = View.GONE
            viewBinding.ivSeal.visibility = View.GONE
        }



        // The koi style needs both the post flag and an awardBean. Tapping the content then shows
        // KoiCommentAwardPopup on the current activity, cast to BaseActivity.
        if (unboxingBean?.isKoiFloor == true && item.awardBean != null) {
            CommonExt.visible(viewBinding.ivKoiFish)
            CommonExt.gone(viewBinding.ivAward)
            viewBinding.layoutContent.setBackgroundResource(R.mipmap.circle_img_koi_award_comment)
            viewBinding.layoutContent.setOnClickListener {
                val awardBean = item.awardBean
                awardBean?.let {
                    CommonExt.showPopup(KoiCommentAwardPopup(ActivityStackManager.getInstance().currentActivity() as BaseActivity<*, *>,it) )
                }
            }
        } else {
            CommonExt.gone(viewBinding.ivKoiFish)
            // Clearing the listener and clickability undoes any koi click handler a recycled row
            // may still carry.
            viewBinding.layoutContent.setOnClickListener(null)
            viewBinding.layoutContent.isClickable = false
            // The award icon is shown whenever awardContent exists. An activityType of
            // "exemptBill" picks its own background and icon, and any other type uses the koi
            // background with the default award icon.
            if (item.awardContent != null) {
                CommonExt.visible(viewBinding.ivAward)
                if (unboxingBean?.activityType == "exemptBill") {
                    viewBinding.layoutContent.setBackgroundResource(R.mipmap.circle_img_exempt_bill_comment_light)
                    viewBinding.ivAward.setImageResource(R.mipmap.circle_img_exempt_bill_award)
                } else {
                    viewBinding.layoutContent.setBackgroundResource(R.mipmap.circle_img_koi_award_comment)
                    viewBinding.ivAward.setImageResource(R.mipmap.common_icon_default_award)
                }
                viewBinding.ivAward.setOnClickListener {
                    // awardContent is read again at click time, so the dialog shows the item's
                    // current value.
                    val awardContent = item.awardContent
                    if (awardContent != null) {
                        CommonExt.showPopup(
                            DefaultAwardDialog(
                                ActivityStackManager.getInstance().currentActivity() as BaseActivity<*, *>,
                                awardContent
                            )
                        )
                    }
                }
            } else {
                CommonExt.gone(viewBinding.ivAward)
                // Rows with no award go back to a plain white background.
                viewBinding.layoutContent.setBackgroundColor(Color.WHITE)
            }
        }
        // The wish area appears only when the post has wishing enabled. Null wishDetails counts as
        // not wished with a count of 0, so the plain label is shown.
        if (unboxingBean?.isOpenWishing == true) {
            CommonExt.visible(viewBinding.llWish)
            CommonExt.setSelectedState(
                viewBinding.ivWish,
                item.wishDetails?.isFollowWish ?: false
            )
            if (item.wishDetails?.isFollowWish == true) {
                viewBinding.tvWish.setTextColor(ColorResolver.getColor(R.color.colorPrimary))
            } else {
                viewBinding.tvWish.setTextColor(ColorResolver.getColor(R.color.actionInactive))
            }
            if ((item.wishDetails?.wishCount ?: 0) > 0) {
                viewBinding.tvWish.text = "${item.wishDetails?.wishCount}人想团"
            } else {
                viewBinding.tvWish.text = "想团"
            }
        } else {
            CommonExt.gone(viewBinding.llWish)
        }

    }

    /**
     * The wish callbacks get the comment id and row position. The follow callbacks get the
     * position and the whole comment, and vote up gets the clicked view as well.
     */
    interface CommentActionListener {
        fun onWish(id: String?, position: Int)
        fun onFollow(position: Int,comment:CommentBean)
        fun onUnfollow(position: Int,comment: CommentBean)
        fun onUnwish(id: String?, position: Int)
        fun onVoteUp(position: Int, view: View)
    }
}
