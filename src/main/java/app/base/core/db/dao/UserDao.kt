// Stands in for the app's missing Room DAO of the `user` table, which AppDataBase_Impl declares as a field type
// only; AppDataBase has no accessor for it and no caller calls a method on it.
package app.base.core.db.dao

import androidx.room.Dao

@Dao
interface UserDao
