/*
 * Shows a MoreActionPopup for either a user or a topic. It uses the caller's activity as the
 * popup's context, where the other providers here use AppHolder's context, so callers must pass an
 * activity that is still alive.
 */
package com.galtelix.xmx.circle.provider

import androidx.appcompat.app.AppCompatActivity

import com.galtelix.xmx.common.ext.showPopup

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.circle.ui.popup.MoreActionPopup
import com.galtelix.xmx.common.provider.MoreActionService
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

@Route(path = "/circle/service/user/need/more")
class MoreActionImpl : MoreActionService {

    /**
     * Nothing needs setting up when the router builds this provider.
     */
    override fun init(context: Context?) {}

    override fun showUserActions(activity: AppCompatActivity, userInfo: UserInfoBean) {
        MoreActionPopup(activity, userInfo).showPopup()
    }

    override fun showTopicActions(activity: AppCompatActivity, topic: TopicBean) {
        MoreActionPopup(activity, topic).showPopup()
    }
}
