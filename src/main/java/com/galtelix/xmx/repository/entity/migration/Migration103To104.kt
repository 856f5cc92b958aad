/*
 * Room migration from 103 to 104 that adds a nullable TEXT column themeColor to home_list.
 */
package com.galtelix.xmx.repository.entity.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtelix.xmx.common.util.Logger

/*
* home_list表添加一列 主题颜色值
* */
class Migration103To104 : Migration(103, 104) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("xmx数据库升级：103 --> 104")
        try{
            // Any error here, such as the column already existing, is caught and ignored, so the
            // upgrade still finishes.
            database.execSQL("ALTER TABLE home_list ADD COLUMN themeColor TEXT ;")
        }catch (e:Exception){

        }

    }
}
