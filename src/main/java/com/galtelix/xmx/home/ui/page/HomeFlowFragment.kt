package com.galtelix.xmx.home.ui.page

import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

import feature.common.seal.util.SealDetailsUtils

import feature.home.flow.list.item.binder.HomeFlowItemUserNeedBinder
import feature.home.flow.list.item.binder.HomeFlowItemHeadBinder
import feature.home.flow.list.item.binder.HomeFlowItemTopicBinder
import feature.home.flow.list.item.binder.HomeFlowItemLootTreasureBinder
import feature.home.flow.list.item.binder.HomeFlowItemFlagBinder
import feature.home.flow.list.item.binder.HomeFlowItemLotteryBinder
import feature.home.flow.list.item.binder.HomeFlowItemLeftUnboxingBinder
import feature.home.flow.list.item.binder.HomeFlowItemVoteActivityBinder
import feature.home.flow.list.item.binder.HomeFlowItemImageBinder
import feature.home.flow.list.item.binder.HomeFlowItemUnboxingActivityBinder
import feature.home.flow.list.item.binder.HomeFlowItemTagBinder

import kotlin.reflect.KClass

class HomeFlowFragment {

    // Picks the item binder by the item's mode; "unboxing" and unknown modes share the unboxing binder.
    object HomeFlowItemDispatcher : (Int, HomeFlowItemBean) -> KClass<*> {
        /**
         * The position argument is ignored, so the binder depends only on the mode string, matched
         * exactly and case-sensitively.
         */
        override fun invoke(p1: Int, itemBean: HomeFlowItemBean): KClass<*> {
            // A null mode becomes "", which reaches the else branch, so it also gets the unboxing
            // binder.
            return when (itemBean.mode ?: "") {
                "image" -> {
                    HomeFlowItemImageBinder::class
                }
                "tag" -> {
                    HomeFlowItemTagBinder::class
                }
                "user_need" -> {
                    HomeFlowItemUserNeedBinder::class
                }
                "topic" -> {
                    HomeFlowItemTopicBinder::class
                }
                "unboxing" -> {
                    HomeFlowItemLeftUnboxingBinder::class
                }
                "lootTreasure" -> {
                    HomeFlowItemLootTreasureBinder::class
                }
                "flag" -> {
                    HomeFlowItemFlagBinder::class
                }
                "lottery" -> {
                    HomeFlowItemLotteryBinder::class
                }
                "banner" -> {
                    HomeFlowItemHeadBinder::class
                }
                "home_activity_vote" -> {
                    HomeFlowItemVoteActivityBinder::class
                }
                "home_activity_unboxing" -> {
                    HomeFlowItemUnboxingActivityBinder::class
                }
                else -> {
                    HomeFlowItemLeftUnboxingBinder::class
                }
            }
        }
    }

    /**
     * A callback with no effect; the EmptyAction objects below behave the same.
     */
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt2 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt3 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt4 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt5 : () -> Unit {
        override fun invoke() {}
    }

    object EmptyActionAlt6 : () -> Unit {
        override fun invoke() {}
    }

    // Updates the item's seal state if it has one, then refreshes the item.
    class UnboxingSealUpdateAction(
        private val content: UnboxingBean,
        private val that: HomeFlowFragment,
        private val position: Int
    ) : () -> Unit {
        /**
         * position must still be this item's adapter position when this runs; if the list has
         * shifted since, a different row is refreshed.
         */
        override fun invoke() {
            content.sealDetails?.let { SealDetailsUtils.updateSealDetails(it, 1, true) }
            // This runs even when sealDetails is null. Passing content as the payload lets a
            // payload-aware binder do a partial rebind.
            that.adapter.notifyItemChanged(position, content)
        }
    }

    // Updates the item's seal state if it has one, then refreshes the item.
    class TopicSealUpdateAction(
        private val content: TopicBean,
        private val that: HomeFlowFragment,
        private val position: Int
    ) : () -> Unit {
        /**
         * As with UnboxingSealUpdateAction, a stale position refreshes the wrong row.
         */
        override fun invoke() {
            content.sealDetails?.let { SealDetailsUtils.updateSealDetails(it, 1, true) }
            that.adapter.notifyItemChanged(position, content)
        }
    }

    /**
     * Discards the error, so nothing is shown or rethrown.
     */
    object IgnoreApiErrorAction : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {}
    }

    object ReturnIdToastAction : (ReturnIdBean) -> Unit {
        /**
         * Passes fixed "favorite succeeded" text to ToastUtils.OooO0Oo. The returned id is not
         * read.
         */
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    object ApiErrorToastAction : (ApiErrorData) -> Unit {
        /**
         * Passes fixed "favorite failed" text, whatever the error holds.
         */
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    object ReturnIdToastAltAction : (ReturnIdBean) -> Unit {
        /**
         * Passes fixed "cancel succeeded" text. The returned id is not read.
         */
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("取消成功！")
        }
    }

    object ApiErrorToastAltAction : (ApiErrorData) -> Unit {
        /**
         * Passes fixed "cancel failed" text. The error details are not used.
         */
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

    object ReturnIdToastAlt2Action : (ReturnIdBean) -> Unit {
        /**
         * Same text as ReturnIdToastAction.
         */
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    object ApiErrorToastAlt2Action : (ApiErrorData) -> Unit {
        /**
         * Same text as ApiErrorToastAction.
         */
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    object ReturnIdToastAlt3Action : (ReturnIdBean) -> Unit {
        /**
         * Same text as ReturnIdToastAltAction.
         */
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("取消成功！")
        }
    }

    object ApiErrorToastAlt3Action : (ApiErrorData) -> Unit {
        /**
         * Same text as ApiErrorToastAltAction.
         */
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

    object ReturnIdToastAlt4Action : (ReturnIdBean) -> Unit {
        override fun invoke(p1: ReturnIdBean) {
            ToastUtils.showShort("收藏成功！")
        }
    }

    object ApiErrorToastAlt4Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("收藏失败！")
        }
    }

    object ApiErrorToastAlt5Action : (ApiErrorData) -> Unit {
        override fun invoke(p1: ApiErrorData) {
            ToastUtils.showShort("取消失败！")
        }
    }

}
