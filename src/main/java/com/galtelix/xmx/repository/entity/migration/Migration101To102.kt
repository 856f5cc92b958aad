/*
 * Room migration from 101 to 102 that adds a nullable TEXT column subMode to home_list.
 */
package com.galtelix.xmx.repository.entity.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtelix.xmx.common.util.Logger

/*
* home_list表添加一列 subMode
* */
class Migration101To102 : Migration(101, 102) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("xmx数据库升级：101 --> 102")
        try{
            // Any error here, such as the column already existing, is caught and ignored, so the
            // upgrade still finishes.
            database.execSQL("ALTER TABLE home_list ADD COLUMN subMode TEXT ;")
        }catch (e:Exception){

        }

    }
}
