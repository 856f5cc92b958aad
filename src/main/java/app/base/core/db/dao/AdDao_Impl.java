// Stands in for the AdDao_Impl that Room's annotation processor would generate for AdDao (no processor runs in
// this build); written by hand in the style of AppDataBase_Impl and Room 2.6.1's generated Java.
package app.base.core.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtelix.xmx.repository.entity.cache.SearchLogBean;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDao_Impl implements AdDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchLogBean> __insertionAdapterOfSearchLogBean;

  public AdDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchLogBean = new EntityInsertionAdapter<SearchLogBean>(__db) {
      @Override
      protected String createQuery() {
        // The id goes through nullif, so a bean whose id is 0 writes NULL there and lets the table
        // assign the key, while any other id is stored as given. OR ABORT makes an insert that
        // clashes with an existing id fail instead of replacing the row.
        return "INSERT OR ABORT INTO `search_log` (`text`,`id`,`createdTime`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SearchLogBean entity) {
        statement.bindString(1, entity.getText());
        statement.bindLong(2, entity.getId());
        statement.bindLong(3, entity.getCreatedTime());
      }
    };
  }

  @Override
  public void insert(final SearchLogBean bean) {
    // The insert runs in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped, and endTransaction in finally rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchLogBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> findWords(final String prefix, final int limit) {
    // The prefix becomes a LIKE pattern by appending %, so "ab" matches "abc" and "abd", and an
    // empty prefix matches every word. GROUP BY keeps each word once, and MAX(id) ranks it by its
    // latest row. For example, rows 1 "abc", 2 "abd" and 3 "abc" give "abc", then "abd".
    final String _sql = "SELECT text FROM search_log WHERE text LIKE ? || '%' GROUP BY text ORDER BY MAX(id) DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, prefix);
    _statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query to RoomSQLiteQuery's shared pool, so _statement must not be
      // touched after this.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
