// Stands in for the app's missing Room DAO of the `unboxing_record` table: AppDataBase.auxDao() (AppDataBase_Impl
// named it UnboxingRecordDao). WebViewModel only holds it; the unboxing list (RecoverUnboxingTask,
// QueryRecoverTask) keeps its reading record there.
package app.base.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean

@Dao
interface AuxDao {

    /** A record with the same id (1 unless given) replaces the earlier one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: UnboxingBeanRecoverBean)

    @Query("SELECT * FROM unboxing_record")
    fun getAll(): List<UnboxingBeanRecoverBean>
}
