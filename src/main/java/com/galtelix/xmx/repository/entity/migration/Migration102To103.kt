/*
 * Room migration from 102 to 103 that only logs and leaves the schema unchanged.
 */
package com.galtelix.xmx.repository.entity.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtelix.xmx.common.util.Logger

/*
* 无需处理
* */
class Migration102To103 : Migration(102, 103) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("xmx数据库升级：102 --> 103")
    }
}
