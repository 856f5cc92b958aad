// Stands in for the app's missing Room DAO of the `unboxing_record` table: AppDataBase.auxDao() (AppDataBase_Impl
// named it UnboxingRecordDao). Its callers (WebViewModel) only hold it; no method is called on it in the tree.
package app.base.core.db.dao

import androidx.room.Dao

@Dao
interface AuxDao
