// Stands in for the app's missing auction-reminder tasks of ShopWebActivity (LoadAuctionRemind, SaveAuctionReminds,
// DeleteAuctionReminds, RefreshAuctions): the reminders the user set, kept in the Room table `auction_record`
// (AppDataBase_Impl makes it; it has no DAO), and posted to the page's view model; tag is unused.
package com.galtelix.xmx.common.web.page

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.AuctionRemindBean
import com.galtelix.xmx.repository.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val auctionDb get() = AppDataBase.database.openHelper.writableDatabase

private suspend fun loadAuctions(): List<AuctionRemindBean> = withContext(Dispatchers.IO) {
    auctionDb.query("SELECT `_id`, `title`, `image`, `startTime`, `endTime`, `isReminded` FROM `auction_record`").use {
        generateSequence { if (it.moveToNext()) AuctionRemindBean(it.getString(0), it.getString(1), it.getString(2),
            it.getLong(3), it.getLong(4), it.getString(5)) else null }.toList()
    }
}

/** The saved reminders, to the page's getAuctionRemind (auctionRemindSale). */
class LoadAuctionRemind(private val viewModel: WebViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.auctionRemindSale.postValue(Resource.success(loadAuctions()))
}

/** The saved reminders again, for the page to schedule the next one (auctionRemindLive). */
class RefreshAuctions(private val viewModel: WebViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.auctionRemindLive.postValue(Resource.success(loadAuctions()))
}

class SaveAuctionReminds(private val viewModel: WebViewModel, private val list: List<AuctionRemindBean>, private val tag: Any?) :
    ContentRequest() {
    override suspend fun execute() = withContext(Dispatchers.IO) {
        list.forEach {
            auctionDb.insert("auction_record", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("_id", it._id); put("title", it.title); put("image", it.image)
                put("startTime", it.startTime); put("endTime", it.endTime); put("isReminded", it.isReminded)
            })
        }
    }
}

class DeleteAuctionReminds(private val viewModel: WebViewModel, private val ids: List<String>, private val tag: Any?) :
    ContentRequest() {
    override suspend fun execute() = withContext(Dispatchers.IO) {
        ids.forEach { auctionDb.delete("auction_record", "`_id` = ?", arrayOf(it)) }
    }
}
