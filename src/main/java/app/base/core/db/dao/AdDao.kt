// Stands in for the app's missing Room DAO of the `search_log` table: AppDataBase.adDao() (AppDataBase_Impl named
// it SearchLogDao). The search screen keeps each word searched and suggests the earlier ones.
package app.base.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.galtelix.xmx.repository.entity.cache.SearchLogBean

@Dao
interface AdDao {

    @Insert
    fun insert(bean: SearchLogBean)

    /** The words searched before that start with [prefix], the latest first, each once. */
    @Query("SELECT text FROM search_log WHERE text LIKE :prefix || '%' GROUP BY text ORDER BY MAX(id) DESC LIMIT :limit")
    fun findWords(prefix: String, limit: Int): List<String>
}
