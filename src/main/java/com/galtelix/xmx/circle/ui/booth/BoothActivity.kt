package com.galtelix.xmx.circle.ui.booth

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.circle.ui.topic.TopicActivity
import com.galtelix.xmx.repository.network.handleResource

/**
 * 闲置详情: the booth that the comment screen and the booth list open by its "id" (no class of the first
 * commit stands under this route), laid out as the topic detail: its author, title and price, text, comments.
 */
@Route(path = "/circle/activity/booth")
class BoothActivity : TopicActivity() {

    override val type = "booth"

    override fun initObserver() {
        super.initObserver()
        viewModel.boothResult.observe(this) { res ->
            res.handleResource(onSuccess = { booth -> showDetail(booth.user?.username, "${booth.title}  ¥${booth.price}", booth.content) })
        }
    }
}
