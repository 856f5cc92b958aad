// Stands in for the ExtraDao_Impl that Room's annotation processor would generate for ExtraDao (no processor runs
// in this build); written by hand in the style of AppDataBase_Impl and Room 2.6.1's generated Java.
package app.base.core.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtelix.xmx.repository.entity.PagePopupBean;
import com.galtelix.xmx.repository.entity.converter.HomeListConverter;
import com.galtelix.xmx.repository.entity.converter.TimeAtConverter;

import java.lang.Class;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraDao_Impl implements ExtraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PagePopupBean> __insertionAdapterOfPagePopupBean;

  private final TimeAtConverter __timeAtConverter = new TimeAtConverter();

  private final HomeListConverter __homeListConverter = new HomeListConverter();

  public ExtraDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPagePopupBean = new EntityInsertionAdapter<PagePopupBean>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `page_popup` (`id`,`cover`,`coverHeight`,`coverWidth`,`createdAt`,`routeName`,`routeParams`,`createdTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final PagePopupBean entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getCover());
        statement.bindLong(3, entity.getCoverHeight());
        statement.bindLong(4, entity.getCoverWidth());
        // createdAt and routeParams are kept as JSON text, through the same converters the
        // other tables use for these types.
        final String _tmp = __timeAtConverter.converter(entity.getCreatedAt());
        statement.bindString(5, _tmp);
        statement.bindString(6, entity.getRouteName());
        final String _tmp_1 = __homeListConverter.converterJSONObject(entity.getRouteParams());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        statement.bindLong(8, entity.getCreatedTime());
      }
    };
  }

  @Override
  public void insert(final PagePopupBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPagePopupBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
