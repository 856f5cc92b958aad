/*
 * Routes listed in init may continue only when LoginCheck reports the current user as logged in;
 * otherwise navigation is interrupted with an exception. Every other route continues unchanged.
 * ARouter calls init before process, and priority 10 places this interceptor among the others.
 */
package com.galtelix.xmx.common.interceptor

import android.content.Context
import com.galtelix.xmx.common.interceptor.LoginCheck
import com.galtelix.xmx.common.interceptor.UserStore
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

@Interceptor(name = "登录拦截器", priority = 10)
class XmxInterceptor : IInterceptor {

    /**
     * Routes that require login, matched by exact string equality.
     */
    private val paths: MutableList<String> = ArrayList()

    /**
     * Adds the paths in a fixed order. Order does not matter to process, which only checks
     * membership.
     */
    override fun init(context: Context) {
        paths.add("/common/activity/web/game")
        paths.add("/common/activity/web/shop")
        paths.add("/common/activity/web/common")
        paths.add("/circle/activity/unboxing/publish/default")
        paths.add("/circle/activity/unboxing/publish/editor")
        paths.add("/mine/activity/user")
        paths.add("/mine/activity/user/like")
        paths.add("/mine/activity/user/message/list")
        paths.add("/mine/activity/user/comment")
        paths.add("/mine/activity/user/foot/mark")
        paths.add("/mine/activity/businesses/recommend")
        paths.add("/mine/activity/feedback")
        paths.add("/mine/activity/own/fan/or/follow")
        paths.add("/mine/activity/fan/or/follow")
        paths.add("/mine/activity/refund")
        paths.add("/mine/activity/do/task/list")
        paths.add("/mine/activity/update/password")
        paths.add("/mine/activity/user/info")
        paths.add("/mine/activity/integral")
        paths.add("/common/activity/web/youzan")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // The check scans the whole list on each navigation. "/mine/activity/user" matches only
        // itself, not "/mine/activity/user/like", which is why that path is listed on its own.
        if (paths.contains(postcard.path)) {//需要拦截的路由
            if (LoginCheck.isLoggedIn(UserStore.getInstance().currentUser, true)) {
                callback.onContinue(postcard)
            } else {
                // Navigation does not proceed for this postcard, and the exception's message is
                // what the interrupt reports.
                callback.onInterrupt(RuntimeException("需要用户登录"))
            }
        } else {//不需要拦截
            // Routes not in the list pass through whether or not a user is logged in.
            callback.onContinue(postcard)
        }
    }
}
