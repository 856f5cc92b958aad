/*
 * Binds a topic section into a layout with five fixed card slots and reports taps on those slots.
 * convert first sets the data-binding variables and applies them. It then sets each slot's prefix
 * and suffix images directly from the card's relative image paths. Every slot's click listener
 * calls trackClick, which logs an analytics event built from the section's fields. The listener
 * then passes the section's extra JSON and card id to EventTracker.
 */
package app.main.core.home.adapter.content.nest

import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.base.BaseAdapter
import com.galtelix.xmx.common.base.ItemViewHolder
import com.galtelix.xmx.common.util.EventTracker
import app.main.core.home.bean.TopicCardSection.TopicCard
import app.home.databinding.TopicCardHolderBinder

import android.view.View

import com.galtelix.xmx.home.R
import com.umeng.analytics.MobclickAgent

/**
 * Items are typed Any, but convert treats every item as a TopicCard.
 */
class TopicCardNestItem : BaseAdapter<Any>(R.layout.home_content_nest_item_topic_card) {

    /**
     * Logs one click event with five fields taken from the section, not from the tapped card.
     * position and offset are turned into strings, so a position of 3 is sent as "3".
     */
    fun trackClick(topicCard: TopicCard) {
        val pairs = arrayOf(
            "mode" to topicCard.mode,
            "groupPartId" to topicCard.groupPartId,
            "position" to topicCard.position.toString(),
            "offset" to topicCard.offset.toString(),
            "title" to topicCard.title
        )
        val params = hashMapOf(*pairs)
        if (params.isNotEmpty()) {
            // The two parts are joined into the single event id "xmx_click_home_list".
            MobclickAgent.onEvent(CommonExt.appContext(), "xmx_" + "click_home_list", params)
        } else {
            MobclickAgent.onEvent(CommonExt.appContext(), "xmx_" + "click_home_list")
        }
    }

    override fun convert(holder: ItemViewHolder, item: Any) {
        // An item that is not a TopicCard fails here with ClassCastException.
        val topicCard = item as TopicCard
        // When the holder has no binding of this type, the method returns and the holder is left
        // untouched.
        val binding = holder.binding as TopicCardHolderBinder? ?: return
        // The section is bound as the item variable, and each card below gets its own variable.
        binding.setItem(topicCard)
        // Only the first five cards have a slot in the layout
        for (i in topicCard.cards.indices) {
            when (i) {
                0 -> binding.setCard1(topicCard.cards[i])
                1 -> binding.setCard2(topicCard.cards[i])
                2 -> binding.setCard3(topicCard.cards[i])
                3 -> binding.setCard4(topicCard.cards[i])
                4 -> binding.setCard5(topicCard.cards[i])
            }
        }
        // Applies the bound values now rather than on the next frame, so the direct view changes
        // below are made after them.
        binding.executePendingBindings()
        for (i in topicCard.cards.indices) {
            val card = topicCard.cards[i]
            when (i) {
                0 -> {
                    // A null or empty prefix path shows the bundled default image. Otherwise the
                    // path is appended to the configured image base URL and loaded.
                    if (card.prefixImage.isNullOrEmpty()) {
                        binding.ivPrefix1.setImageResource(R.mipmap.home_img_topic_card_prefix_default)
                    } else {
                        binding.ivPrefix1.loadImage(AppConfig.getImageBaseUrl() + card.prefixImage)
                    }
                    // Both branches set visibility, so the slot never keeps the state left by an
                    // earlier bind of this holder. A missing suffix hides the view.
                    if (card.suffixImage.isNullOrEmpty()) {
                        binding.ivSuffix1.visibility = View.GONE
                    } else {
                        binding.ivSuffix1.visibility = View.VISIBLE
                        binding.ivSuffix1.loadImage(AppConfig.getImageBaseUrl() + card.suffixImage)
                    }
                }

                // Slots two to five follow the same prefix and suffix rules, each on its own
                // views.
                1 -> {
                    if (card.prefixImage.isNullOrEmpty()) {
                        binding.ivPrefix2.setImageResource(R.mipmap.home_img_topic_card_prefix_default)
                    } else {
                        binding.ivPrefix2.loadImage(AppConfig.getImageBaseUrl() + card.prefixImage)
                    }
                    if (card.suffixImage.isNullOrEmpty()) {
                        binding.ivSuffix2.visibility = View.GONE
                    } else {
                        binding.ivSuffix2.visibility = View.VISIBLE
                        binding.ivSuffix2.loadImage(AppConfig.getImageBaseUrl() + card.suffixImage)
                    }
                }

                2 -> {
                    if (card.prefixImage.isNullOrEmpty()) {
                        binding.ivPrefix3.setImageResource(R.mipmap.home_img_topic_card_prefix_default)
                    } else {
                        binding.ivPrefix3.loadImage(AppConfig.getImageBaseUrl() + card.prefixImage)
                    }
                    if (card.suffixImage.isNullOrEmpty()) {
                        binding.ivSuffix3.visibility = View.GONE
                    } else {
                        binding.ivSuffix3.visibility = View.VISIBLE
                        binding.ivSuffix3.loadImage(AppConfig.getImageBaseUrl() + card.suffixImage)
                    }
                }

                3 -> {
                    if (card.prefixImage.isNullOrEmpty()) {
                        binding.ivPrefix4.setImageResource(R.mipmap.home_img_topic_card_prefix_default)
                    } else {
                        binding.ivPrefix4.loadImage(AppConfig.getImageBaseUrl() + card.prefixImage)
                    }
                    if (card.suffixImage.isNullOrEmpty()) {
                        binding.ivSuffix4.visibility = View.GONE
                    } else {
                        binding.ivSuffix4.visibility = View.VISIBLE
                        binding.ivSuffix4.loadImage(AppConfig.getImageBaseUrl() + card.suffixImage)
                    }
                }

                4 -> {
                    if (card.prefixImage.isNullOrEmpty()) {
                        binding.ivPrefix5.setImageResource(R.mipmap.home_img_topic_card_prefix_default)
                    } else {
                        binding.ivPrefix5.loadImage(AppConfig.getImageBaseUrl() + card.prefixImage)
                    }
                    if (card.suffixImage.isNullOrEmpty()) {
                        binding.ivSuffix5.visibility = View.GONE
                    } else {
                        binding.ivSuffix5.visibility = View.VISIBLE
                        binding.ivSuffix5.loadImage(AppConfig.getImageBaseUrl() + card.suffixImage)
                    }
                }
            }
        }
        // All five listeners do the same thing: they log and dispatch the whole section's id and
        // extra JSON, so which slot was tapped is not passed on. Listeners are set for every slot
        // even when the section has fewer than five cards.
        binding.layoutCard1.setOnClickListener {
            trackClick(topicCard)
            EventTracker.handleCardClick(holder.itemView.context, topicCard.extraMapJson, topicCard.cardId)
        }
        binding.layoutCard2.setOnClickListener {
            trackClick(topicCard)
            EventTracker.handleCardClick(holder.itemView.context, topicCard.extraMapJson, topicCard.cardId)
        }
        binding.layoutCard3.setOnClickListener {
            trackClick(topicCard)
            EventTracker.handleCardClick(holder.itemView.context, topicCard.extraMapJson, topicCard.cardId)
        }
        binding.layoutCard4.setOnClickListener {
            trackClick(topicCard)
            EventTracker.handleCardClick(holder.itemView.context, topicCard.extraMapJson, topicCard.cardId)
        }
        binding.layoutCard5.setOnClickListener {
            trackClick(topicCard)
            EventTracker.handleCardClick(holder.itemView.context, topicCard.extraMapJson, topicCard.cardId)
        }
    }
}
