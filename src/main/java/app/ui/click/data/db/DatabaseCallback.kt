/*
 * Room database callback that logs the current schema version, tagged with the lifecycle event, on
 * creation, on every open and after a destructive migration.
 */
package app.ui.click.data.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtelix.xmx.common.util.Logger

class DatabaseCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        db.apply {
            Logger.log("xmx数据库version:${version}", "onCreate")
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        db.apply {
            Logger.log("xmx数据库version:${version}", "onOpen")
        }
    }

    /**
     * Room calls this once old tables have been dropped and rebuilt.
     */
    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        db.apply {
            Logger.log("xmx数据库version:${version}", "onDestructiveMigration")
        }
    }

}
