// Stands in for the app's missing Room DAO of the `page_popup` table: AppDataBase.extraDao() (AppDataBase_Impl
// named it PagePopupDao). Its one caller, PagePopup, records each popup it shows with insert().
package app.base.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.galtelix.xmx.repository.entity.PagePopupBean

@Dao
interface ExtraDao {

    /**
     * A popup shown again replaces its earlier row, since `id` is the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: PagePopupBean)
}
