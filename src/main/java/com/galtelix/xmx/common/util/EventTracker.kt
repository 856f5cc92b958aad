// Stands in for the app's missing EventTracker, which mixes analytics (track, logWithIdentifier,
// handleCardClick: events recorded through Umeng's MobclickAgent) and navigation to the page of an item
// (navigate, targetDetail, openSource, cometToDelegate: through ARouter).
package com.galtelix.xmx.common.util

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent
import com.galtelix.xmx.core.app.AppContextHolder

object EventTracker {

    /** The page of each kind of item; the item id goes in as "id". */
    private val ROUTES = mapOf(
        "prod" to "/prod/activity/prod",
        "prodRecommend" to "/prod/activity/prodRecommend",
        "unboxing" to "/circle/activity/unboxing",
        "topic" to "/circle/activity/topic",
        "booth" to "/circle/activity/booth"
    )

    // ---- analytics ----

    /** Records that an item of the given type was opened. */
    @JvmStatic
    fun track(context: Context?, type: String?, id: String?) {
        MobclickAgent.onEvent(context ?: AppContextHolder.getAppContext(), "xmx_click_$type", mapOf("id" to (id ?: "")))
    }

    /** Records a tap on a link identified by its type and id. */
    @JvmStatic
    fun logWithIdentifier(context: Context?, type: String?, typeId: String?) {
        MobclickAgent.onEvent(context ?: AppContextHolder.getAppContext(), "xmx_click_link", mapOf("type" to (type ?: ""), "typeId" to (typeId ?: "")))
    }

    /** Records a tap on a home card with its extra data. */
    @JvmStatic
    fun handleCardClick(context: Context?, extraMapJson: Any?, cardId: Any?) {
        MobclickAgent.onEvent(
            context ?: AppContextHolder.getAppContext(), "xmx_click_card",
            mapOf("cardId" to cardId.toString(), "extra" to (extraMapJson?.let { JsonUtils.toJson(it) } ?: ""))
        )
    }

    // ---- navigation ----

    /**
     * Opens the page for routeName with routeId. routeName is an item kind (prod, unboxing, ...) or
     * an ARouter path itself. Unknown names open nothing; false then.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context?, routeName: String?, routeId: String?, blankPage: Boolean = false): Boolean {
        if (routeName.isNullOrEmpty()) return false
        val path = if (routeName.startsWith("/")) routeName else ROUTES[routeName] ?: return false
        val postcard = ARouter.getInstance().build(path)
            .withString("id", routeId)
        if (blankPage) postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        postcard.navigation(context)
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun targetDetail(context: Context?, sourceName: String?, sourceId: String?, blankPage: Boolean = false): Boolean =
        navigate(context, sourceName, sourceId, blankPage)

    @JvmStatic
    fun openSource(context: Context?, sourceName: String?, sourceId: String?): Boolean =
        navigate(context, sourceName, sourceId)

    @JvmStatic
    fun cometToDelegate(context: Context?, routeName: String?, routeId: String?): Boolean =
        navigate(context, routeName, routeId)
}
