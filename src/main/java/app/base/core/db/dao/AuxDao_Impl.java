// Stands in for the AuxDao_Impl that Room's annotation processor would generate for AuxDao (no processor runs in
// this build); written by hand in the style of AppDataBase_Impl and Room 2.6.1's generated Java. AuxDao declares
// no methods yet, so this only keeps the database it was made for.
package app.base.core.db.dao;

import androidx.room.RoomDatabase;

import java.lang.Class;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuxDao_Impl implements AuxDao {
  private final RoomDatabase __db;

  public AuxDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
