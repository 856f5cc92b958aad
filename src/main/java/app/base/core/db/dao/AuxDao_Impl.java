// Stands in for the AuxDao_Impl that Room's annotation processor would generate for AuxDao (no processor runs in
// this build); written by hand in the style of AppDataBase_Impl and Room 2.6.1's generated Java.
package app.base.core.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuxDao_Impl implements AuxDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnboxingBeanRecoverBean> __insertionAdapterOfUnboxingBeanRecoverBean;

  // The adapter is built once per DAO, and its base class reuses one compiled INSERT statement for
  // every call to insert.
  public AuxDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnboxingBeanRecoverBean = new EntityInsertionAdapter<UnboxingBeanRecoverBean>(__db) {
      @Override
      protected String createQuery() {
        // Unlike the search_log insert, the id is bound as given with no nullif, so a row's key
        // always comes from the bean. OR REPLACE deletes any row holding that id before writing
        // the new one, so saving two beans with id 1 leaves only the second.
        return "INSERT OR REPLACE INTO `unboxing_record` (`id`,`startUnboxingId`,`startViewAt`,`endTimeMillis`,`isReminder`,`lastTimeAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final UnboxingBeanRecoverBean entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getStartUnboxingId());
        statement.bindString(3, entity.getStartViewAt());
        statement.bindLong(4, entity.getEndTimeMillis());
        statement.bindLong(5, entity.isReminder());
        statement.bindString(6, entity.getLastTimeAt());
      }
    };
  }

  @Override
  public void insert(final UnboxingBeanRecoverBean bean) {
    // This follows the same transaction pattern as the search_log insert: a failing replace is
    // rolled back by endTransaction in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnboxingBeanRecoverBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UnboxingBeanRecoverBean> getAll() {
    final String _sql = "SELECT * FROM unboxing_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order. A missing column
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartUnboxingId = CursorUtil.getColumnIndexOrThrow(_cursor, "startUnboxingId");
      final int _cursorIndexOfStartViewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startViewAt");
      final int _cursorIndexOfEndTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeMillis");
      final int _cursorIndexOfIsReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "isReminder");
      final int _cursorIndexOfLastTimeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeAt");
      final List<UnboxingBeanRecoverBean> _result = new ArrayList<UnboxingBeanRecoverBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each row becomes a bean through the six-argument constructor, in the order id,
        // startUnboxingId, startViewAt, endTimeMillis, isReminder, lastTimeAt. This order must
        // match the constructor's parameters.
        _result.add(new UnboxingBeanRecoverBean(_cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfStartUnboxingId), _cursor.getString(_cursorIndexOfStartViewAt),
            _cursor.getInt(_cursorIndexOfEndTimeMillis), _cursor.getInt(_cursorIndexOfIsReminder),
            _cursor.getString(_cursorIndexOfLastTimeAt)));
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
