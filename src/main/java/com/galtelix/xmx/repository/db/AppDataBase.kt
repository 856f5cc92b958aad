/*
 * Provides one process-wide Room database and its three DAOs. The companion's init block builds
 * the database on first use of the companion, and database exposes it. Room implements the
 * abstract DAO methods.
 */
package com.galtelix.xmx.repository.db

import androidx.room.Room
import androidx.room.RoomDatabase

import app.ui.click.data.db.DatabaseCallback
import app.base.core.db.dao.AdDao
import app.base.core.db.dao.AuxDao
import app.base.core.db.dao.ExtraDao
import com.galtelix.xmx.core.AppConfig

import com.galtelix.xmx.repository.entity.migration.Migration100To101
import com.galtelix.xmx.repository.entity.migration.Migration101To102
import com.galtelix.xmx.repository.entity.migration.Migration102To103
import com.galtelix.xmx.repository.entity.migration.Migration103To104

abstract class AppDataBase: RoomDatabase() {

    companion object {

        private var instance: AppDataBase? = null

        val database: AppDataBase

        init {
            val clazz = AppDataBase::class.java
            if (instance == null) {
                synchronized(clazz) {
                    instance = Room.databaseBuilder(
                        AppConfig.getContext(),
                        AppDataBase::class.java,
                        "xmx-room-data.db"
                    ).run {
                        // Non-debug builds wipe and recreate the database when no migration path
                        // exists; debug builds instead fail, so a missing path shows up.
                        if (!AppConfig.isDebug()){
                            fallbackToDestructiveMigration()
                        }
                        // Lets queries run on the main thread, so callers are not forced onto a
                        // background thread.
                        allowMainThreadQueries()
                        addCallback(DatabaseCallback())
                        // Each migration steps one version, so a version 100 database is upgraded
                        // through all four in order to reach 104.
                        addMigrations(Migration100To101())
                        addMigrations(Migration101To102())
                        addMigrations(Migration102To103())
                        addMigrations(Migration103To104())
                        build()
                    }
                }
            }
            database = instance!!
        }
    }

    abstract fun auxDao(): AuxDao

    abstract fun extraDao(): ExtraDao

    abstract fun adDao(): AdDao
}
