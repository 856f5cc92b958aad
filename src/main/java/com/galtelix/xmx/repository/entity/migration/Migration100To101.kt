/*
 * Room migration from version 100 to 101 that drops the app_config table.
 */
package com.galtelix.xmx.repository.entity.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtelix.xmx.common.util.Logger

/*
* 将app_config表移除
* */
class Migration100To101 : Migration(100, 101) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("xmx数据库升级：100 --> 101")
        // IF EXISTS keeps this from failing when the table is already absent.
        database.execSQL("DROP TABLE IF EXISTS app_config ;")
    }
}
