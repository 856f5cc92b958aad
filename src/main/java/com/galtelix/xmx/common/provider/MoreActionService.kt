package com.galtelix.xmx.common.provider

// Stands in for the project's missing MoreActionService: the ARouter service behind
// /circle/service/user/need/more (MoreActionImpl), which shows the "more" actions popup.

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

interface MoreActionService : IProvider {
    fun showUserActions(activity: AppCompatActivity, userInfo: UserInfoBean)

    fun showTopicActions(activity: AppCompatActivity, topic: TopicBean)
}
