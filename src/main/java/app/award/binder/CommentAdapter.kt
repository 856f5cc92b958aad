/*
 * Binds comment rows in a RecyclerView list. A full bind sets the avatar, name, time, styled text,
 * images, link button, tags and click handlers, while a partial bind refreshes only the like and
 * seal views. The text is built from an optional "user 回复@target：" prefix plus the comment body.
 * Both names are then colored, and each URL in the text is swapped for a clickable link label.
 * Tapping like flips the item's state and count in place, asks the adapter for a payload update
 * that runs through convertPayloads, and then tells the listener, which also receives reply and
 * row taps.
 */
package app.award.binder

import app.award.databinding.CommentItemBinding
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import app.common.adapter.NineGridImageLoader
import com.galtelix.xmx.common.util.AvatarLoader
import app.common.util.WebNavigator
import app.common.text.span.movement.LinkTouchMovementMethod
import app.common.text.span.link.UrlTag
import app.common.text.span.click.UrlClickSpan
import app.ktx.formatShow
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.common.ext.hasText
import app.ktx.powerChecked
import com.galtelix.xmx.common.ext.showPopup
import app.ktx.vis
import core.ktx.toColorCompat

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.RecyclerView

import com.galtelix.xmx.business.userNeed.R
import com.galtelix.xmx.common.popup.DefaultAwardDialog
import com.galtelix.xmx.repository.entity.common.CommentBean

import java.util.regex.Pattern

/**
 * 评论条目
 */
class CommentAdapter constructor(listener: CommentAdapter.CommentListener) :
    BaseAdapter<CommentBean>(R.layout.user_need_item_comment) {
    /**
     * Nullable and mutable, so once it is set to null the callbacks are simply skipped; each click
     * handler reads it at click time, not at bind time.
     */
    var listener: CommentListener? = listener

    override fun convertPayloads(holder: RecyclerView.ViewHolder, item: CommentBean, payloads: List<Any?>) {
        item as CommentBean
        // An empty payload list means a full rebind through the base class. A non-empty one comes
        // from the like handler below, which passes the item as payload, so only the like and seal
        // views change and the rest of the row stays as it is.
        if (payloads.isEmpty()) {
            super.convertPayloads(holder, item, payloads)
        } else {
            ((holder as ItemViewHolder).binding as CommentItemBinding?)?.run {
                executePendingBindings()
                ivLike.powerChecked(item.isLike)
                // Counts below one show a text label instead of a number; for example, 0 shows the
                // label and 5 shows "5".
                tvLikeCount.text = if (item.likeCount < 1) "收藏" else item.likeCount.toString()
                if (item.sealDetails != null && item.sealDetails?.isSealed == true) {
                    // For a sealed item with count 3, this shows "x3".
                    tvSealCount.text = "x${item.sealDetails?.count}"
                    ivIsHasSeal.vis()
                } else {
                    tvSealCount.text = "盖章"
                    ivIsHasSeal.gone()
                }
            }
        }

    }

    override fun convert(holder: ItemViewHolder, item: CommentBean) {
        item as CommentBean
        (holder.binding as CommentItemBinding?)?.run {
            executePendingBindings()
            ivLike.powerChecked(item.isLike)
            AvatarLoader.load(ivAvatar, item.user, false)
            tvName.text = item.user?.username ?: ""
            tvTime.formatShow(item.createdAt)
            // Setting a movement method makes the TextView clickable and long-clickable, so the
            // next two lines must come after it to turn that off again while link spans still get
            // their taps.
            tvContent.movementMethod = LinkTouchMovementMethod.getInstance()
            tvContent.isClickable = false
            tvContent.isLongClickable = false

            //1.拼接内容
            val replyContent = if (item.replyCommentUser == null || item.user == null) {
                ""
            } else
                StringBuilder().append(item.user?.username).append("回复@")
                    .append(item.replyCommentUser?.username).append('：').toString()
            // With user "amy", target "bob" and body "hi", this gives "amy回复@bob：hi"; if either
            // user is missing, the prefix is empty and only the body remains.
            val intro = replyContent + item.content
            val spannableString = SpannableStringBuilder(intro).apply {
                if (replyContent.hasText()) {

                    //2.设置第一个用户名颜色 与 "回复" 一起 颜色不同
                    val userNameStartIndex1 = indexOf(item.user!!.username)
                    // The text starts with the user's name, so the first match is at 0 and the
                    // span covers "amy" in the example.
                    if (userNameStartIndex1 != -1) {  setSpan(
                        ForegroundColorSpan(R.color.link_blue.toColorCompat()),
                        userNameStartIndex1,
                        userNameStartIndex1 + item.user!!.username.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) }
                    //3.设置@的用户名颜色
                    val userNameStartIndex2 = item.user!!.username.length + "回复".length
                    // The start lands after the name and the two characters of "回复", on the "@".
                    // In the example it is 3+2=5, and the end 5+3+1=9 covers "@bob".
                    if (userNameStartIndex2 != -1) {  setSpan(
                        ForegroundColorSpan(R.color.link_blue.toColorCompat()),
                        userNameStartIndex2,
                        userNameStartIndex2 + item.replyCommentUser!!.username.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) }

                }
            }

            //4.设置网页链接
            val matcher =
                Pattern.compile("([a-zA-z]+:\\/*\\/*)[^\\u4e00-\\u9fa5-\\s]+").matcher(spannableString.toString())
            // Matches are collected with their start offsets in the unchanged text first, because
            // editing the builder while the matcher runs would shift positions under it.
            val links = mutableListOf<Pair<Int, String>>()
            while (matcher.find()) {
                links.add(matcher.start() to matcher.group())
            }
            // Working from the last match to the first means each replacement only changes text
            // after the starts still to be handled, so their stored offsets stay correct.
            links.asReversed().forEach { (start, href) ->
                run {
                    val end = start + href.length
                    if (start >= 0) {
                        val urlTag = UrlTag(href, "☍网页链接")
                        spannableString.replace(start, end, urlTag.text)
                        // The click span covers the length of the replacement text, not the old
                        // URL length, since the two can differ.
                        spannableString.setSpan(UrlClickSpan(urlTag), start, urlTag.text.length + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            tvContent.text = spannableString
            //有图片
            if (!item.images.isNullOrEmpty()) {
                ngvImages.vis()
                val imageUrlContainer = AppConfig.maxImageUrlContainer
                // A new loader is made on each bind, built from the app-wide image URL container
                // setting.
                val imageLoader = NineGridImageLoader(imageUrlContainer)
                ngvImages.setAdapter(imageLoader)
                ngvImages.setImagesData(item.images)
            } else {
                ngvImages.gone()
            }
            // The link button shows only when the item has a non-empty url; tapping it passes that
            // url to WebNavigator with the row's context.
            if (!item.url.isNullOrEmpty()) {
                bnUrl.vis()
            } else {
                bnUrl.gone()
            }

            tvLikeCount.text = if (item.likeCount < 1) "收藏" else item.likeCount.toString()

            //是否默认发的评论
            if (item.rewardState == "rewarded") {
                ivDefaultTag.vis()
            } else {
                ivDefaultTag.gone()
            }

            //是否官方悬赏
            if (item.awardContent != null) {
                // awardContent is checked first, so an item that has both it and officeRewardAward
                // gets the award tag, not the official tag. Each branch sets the text color and
                // both tags, so a recycled row never keeps the previous item's look.
                tvContent.setTextColor(Color.parseColor("#EEA800"))
                ivOfficialTag.gone()
                ivAwardTag.vis()
            } else if (item.officeRewardAward != null) {
                tvContent.setTextColor(Color.parseColor("#EEA800"))
                ivOfficialTag.vis()
                ivAwardTag.gone()
            } else {
                tvContent.setTextColor(Color.BLACK)
                ivOfficialTag.gone()
                ivAwardTag.gone()
            }

            //是否官方盖章
            if (item.sealDetails != null && item.sealDetails?.isSealed == true) {
                tvSealCount.text = "x${item.sealDetails?.count}"
                ivIsHasSeal.vis()
            } else {
                tvSealCount.text = "盖章"
                ivIsHasSeal.gone()
            }

            //回复
            layoutReply.setOnClickListener { listener?.onReplyClick(item, holder.layoutPosition) }
            //外链
            bnUrl.setOnClickListener {
                WebNavigator.startWeb(root.context, item.url)
            }
            //点击
            holder.itemView.setOnClickListener { listener?.onItemClick(item, holder.layoutPosition) }

            // The item is changed in place before notifyItemChanged, so the payload bind reads the
            // new isLike and likeCount. The listener hears of it afterwards and gets only the id.
            layoutLike.setOnClickListener {
                if (item.isLike) {
                    item.isLike = false
                    item.likeCount -= 1
                    adapter.notifyItemChanged(holder.layoutPosition, item)
                    listener?.onUnlike(item.id)
                } else {
                    item.isLike = true
                    item.likeCount += 1
                    adapter.notifyItemChanged(holder.layoutPosition, item)
                    listener?.onLike(item.id)
                }
            }

            ivAwardTag.setOnClickListener {
                // The dialog opens only when awardContent is present, and it is attached to the
                // current activity from ActivityStack.
                if (item.awardContent != null) {
                    //显示内部奖品
                    DefaultAwardDialog(ActivityStack.instance().currentActivity(), item.awardContent!!).showPopup()
                }

            }
        }
    }

    /**
     * 评论条目事件回调
     */
    interface CommentListener {
        /**
         * Called with the comment id after the item is already marked liked and its count raised
         * by one.
         */
        fun onLike(id: String)
        /**
         * Called after the item is already marked unliked and its count lowered by one.
         */
        fun onUnlike(id: String)
        /**
         * The position is the holder's layout position at the moment of the tap.
         */
        fun onReplyClick(item: CommentBean, position: Int)
        fun onItemClick(item: CommentBean, position: Int)
    }
}
