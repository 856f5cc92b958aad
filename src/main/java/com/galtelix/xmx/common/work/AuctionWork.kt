/*
 * Runs as a WorkManager worker that reads five string entries from its input data. When all five
 * are present, it posts an AuctionCountDownMessage built from them, with true as its first
 * argument, on the LiveEventBus channel keyed by that message class.
 */
package com.galtelix.xmx.common.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.repository.entity.AuctionCountDownMessage

/**
 * 竞拍倒计时通知Work
 */
class AuctionWork(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        //路由名称
        val routeName = inputData.getString("routeName")
        //路由id
        val routeId = inputData.getString("routeId")
        //封面
        val cover = inputData.getString("cover")
        //标题
        val title = inputData.getString("title")
        // id has no key comment of its own; it is the fifth required value and is passed last to
        // the message.
        val id = inputData.getString("id")

        //参数齐全时发送竞拍倒计时事件，否则失败
        return if (routeName != null && routeId != null && cover != null && title != null && id != null) {
            LiveEventBus.get(AuctionCountDownMessage::class.java)
                .post(AuctionCountDownMessage(true, routeName, routeId, cover, title, id))
            Result.success()
        } else {
            // No event is posted on this path.
            Result.failure()
        }
    }

}
