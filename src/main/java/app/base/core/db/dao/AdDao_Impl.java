// Stands in for the AdDao_Impl that Room's annotation processor would generate for AdDao (no processor runs in
// this build); written by hand in the style of AppDataBase_Impl and Room 2.6.1's generated Java. AdDao declares
// no methods yet, so this only keeps the database it was made for.
package app.base.core.db.dao;

import androidx.room.RoomDatabase;

import java.lang.Class;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDao_Impl implements AdDao {
  private final RoomDatabase __db;

  public AdDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
