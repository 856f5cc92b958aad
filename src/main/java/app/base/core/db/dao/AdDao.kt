// Stands in for the app's missing Room DAO of the `search_log` table: AppDataBase.adDao() (AppDataBase_Impl named
// it SearchLogDao). No caller in the tree calls a method on it.
package app.base.core.db.dao

import androidx.room.Dao

@Dao
interface AdDao
