/*
 * Defines the concrete Room database that creates, validates, clears and watches seven SQLite
 * tables, and hands out DAO objects bound to that database. createOpenHelper wires a
 * RoomOpenHelper delegate into the platform SQLite helper, and that delegate creates, drops,
 * checks and opens the schema. On every open, onOpen stores the live connection in mDatabase and
 * starts the invalidation tracker. That tracker is built by createInvalidationTracker over the
 * same seven table names. clearAllTables empties those tables in one transaction, and three
 * accessors each build their DAO once and cache it in a volatile field for later calls.
 */
package com.galtelix.xmx.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.base.core.db.dao.HomeListDao;
import app.base.core.db.dao.HomeTabDao;
import app.base.core.db.dao.ExtraDao;
import app.base.core.db.dao.ExtraDao_Impl;
import app.base.core.db.dao.AdDao;
import app.base.core.db.dao.AdDao_Impl;
import app.base.core.db.dao.AuxDao;
import app.base.core.db.dao.AuxDao_Impl;
import app.base.core.db.dao.UserDao;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {
  public volatile UserDao userDao;

  public volatile HomeTabDao homeTabDao;

  /**
   * The field names differ from the DAO types they hold; adDao reads and writes this field,
   * extraDao uses pagePopupDao, and auxDao uses unboxingRecordDao. Each is read without a lock and
   * written inside synchronized(this), and volatile lets a reader that skips the lock see the
   * finished instance.
   */
  public volatile AdDao searchLogDao;

  public volatile HomeListDao homeListDao;

  public volatile AuxDao unboxingRecordDao;

  public volatile ExtraDao pagePopupDao;

  /**
   * Builds the helper that opens the database file; Room calls it with the configuration from its
   * builder. The delegate below runs only when the returned helper actually opens or creates the
   * database, not during this method.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 104 is the schema version passed to the delegate. The two strings after the delegate are
    // identity hashes that RoomOpenHelper compares against the value in room_master_table when it
    // opens an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(104) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL except updatedAt, so inserts must supply all the others;
        // objectId alone is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`objectId` TEXT NOT NULL, `_id` TEXT NOT NULL, `avatar` TEXT NOT NULL, `boneCount` INTEGER NOT NULL, `getedBoneCount` INTEGER NOT NULL, `goldBoneCount` INTEGER NOT NULL, `gotGoldBoneCount` INTEGER NOT NULL, `mapleLeafCount` INTEGER NOT NULL, `pendantCover` TEXT NOT NULL, `username` TEXT NOT NULL, `cover` TEXT NOT NULL, `isOfficial` INTEGER NOT NULL, `isOfficialSeal` INTEGER NOT NULL, `mobilePhoneVerified` INTEGER NOT NULL, `dogFoodWeight` INTEGER NOT NULL, `updatedAt` TEXT, PRIMARY KEY(`objectId`))");
        // Inserts that leave createdTime out receive SQLite's CURRENT_TIMESTAMP default, and
        // onValidateSchema expects exactly that default text for this column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_tab` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `routeName` TEXT, `routeParams` TEXT, `versionCode` TEXT, `createdTime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`id`))");
        // The primary key is the `order` column, not id. A second row with the same order value
        // therefore collides with the first, while id and groupId may be null. The backticks are
        // needed because order and offset are SQL keywords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_list` (`id` TEXT, `groupId` TEXT, `mode` TEXT, `subMode` TEXT, `order` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `header` TEXT, `items` TEXT, `startTime` TEXT, `endTime` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `themeColor` TEXT, PRIMARY KEY(`order`))");
        // AUTOINCREMENT makes SQLite hand out a fresh, ever-rising id on each insert, and the
        // row's text is the only required value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_log` (`text` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdTime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unboxing_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startUnboxingId` TEXT NOT NULL, `startViewAt` TEXT NOT NULL, `endTimeMillis` INTEGER NOT NULL, `isReminder` INTEGER NOT NULL, `lastTimeAt` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auction_record` (`_id` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isReminded` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `page_popup` (`id` TEXT NOT NULL, `cover` TEXT NOT NULL, `coverHeight` INTEGER NOT NULL, `coverWidth` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `routeName` TEXT NOT NULL, `routeParams` TEXT NOT NULL, `createdTime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`id`))");
        // This bookkeeping table stores the schema identity that RoomOpenHelper reads back on
        // later opens to detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key keeps this at a single row, rewritten each time
        // tables are created. The hash must equal the first string passed to RoomOpenHelper, or
        // the next open reports a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '836eb96ace18b6c161565e541fc833ea')");
      }

      // Drops every table this database owns, then notifies callbacks. It must list the same seven
      // tables as createAllTables, or a destructive rebuild would leave an old table behind and
      // then fail when createAllTables skips it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `home_tab`");
        _db.execSQL("DROP TABLE IF EXISTS `home_list`");
        _db.execSQL("DROP TABLE IF EXISTS `search_log`");
        _db.execSQL("DROP TABLE IF EXISTS `unboxing_record`");
        _db.execSQL("DROP TABLE IF EXISTS `auction_record`");
        _db.execSQL("DROP TABLE IF EXISTS `page_popup`");
        // mCallbacks is null when no callback was registered, so each callback loop guards against
        // that. The size is read once before looping.
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // By the time this runs, RoomOpenHelper has already called createAllTables, so this step
      // only forwards the event to registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker starts and before callbacks run, so both see
        // an open database.
        AppDataBase_Impl.this.mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before migration steps alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables one at a time, in creation order: user, home_tab, home_list, search_log,
      // unboxing_record, auction_record, page_popup. For each it builds the expected TableInfo,
      // reads the live one with TableInfo.read, and returns false at the first table whose
      // description differs. Later tables are not checked, so the message names only that first
      // table together with its expected and found layout.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, here 16, matching the user DDL.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(16);
        // Arguments are column name, SQL type, not-null flag, position in the primary key (1 for
        // the first key column, 0 when not part of the key), default value and a created-from
        // marker. Each entry must match the CREATE TABLE text, or every open of a freshly created
        // file fails validation.
        _columnsUser.put("objectId", new TableInfo.Column("objectId", "TEXT", true, 1, null, 1));
        _columnsUser.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, 1));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        _columnsUser.put("boneCount", new TableInfo.Column("boneCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("getedBoneCount", new TableInfo.Column("getedBoneCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("goldBoneCount", new TableInfo.Column("goldBoneCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("gotGoldBoneCount", new TableInfo.Column("gotGoldBoneCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("mapleLeafCount", new TableInfo.Column("mapleLeafCount", "INTEGER", true, 0, null, 1));
        _columnsUser.put("pendantCover", new TableInfo.Column("pendantCover", "TEXT", true, 0, null, 1));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsUser.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        _columnsUser.put("isOfficial", new TableInfo.Column("isOfficial", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isOfficialSeal", new TableInfo.Column("isOfficialSeal", "INTEGER", true, 0, null, 1));
        _columnsUser.put("mobilePhoneVerified", new TableInfo.Column("mobilePhoneVerified", "INTEGER", true, 0, null, 1));
        _columnsUser.put("dogFoodWeight", new TableInfo.Column("dogFoodWeight", "INTEGER", true, 0, null, 1));
        // The not-null flag is false here because updatedAt is the one nullable column in the user
        // DDL.
        _columnsUser.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // TableInfo equality compares the table name, columns, foreign keys and indices, so a
        // changed type, nullability, key position or default makes the two unequal.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.galtelix.xmx.repository.entity.common.UserBean).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeTab = new HashMap<String, TableInfo.Column>(6);
        _columnsHomeTab.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHomeTab.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsHomeTab.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, 1));
        _columnsHomeTab.put("routeParams", new TableInfo.Column("routeParams", "TEXT", false, 0, null, 1));
        _columnsHomeTab.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
        // The default is recorded as the text CURRENT_TIMESTAMP, matching the DDL clause; a
        // different default in the DDL alone would break this check.
        _columnsHomeTab.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeTab = new TableInfo("home_tab", _columnsHomeTab, _foreignKeysHomeTab, _indicesHomeTab);
        final TableInfo _existingHomeTab = TableInfo.read(_db, "home_tab");
        if (!_infoHomeTab.equals(_existingHomeTab)) {
          return new RoomOpenHelper.ValidationResult(false, "home_tab(com.galtelix.xmx.repository.entity.HomeTabBean).\n"
                  + " Expected:\n" + _infoHomeTab + "\n"
                  + " Found:\n" + _existingHomeTab);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeList = new HashMap<String, TableInfo.Column>(13);
        _columnsHomeList.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("subMode", new TableInfo.Column("subMode", "TEXT", false, 0, null, 1));
        // Key position 1 on order, with 0 on id, mirrors PRIMARY KEY(`order`) in the DDL.
        _columnsHomeList.put("order", new TableInfo.Column("order", "INTEGER", true, 1, null, 1));
        _columnsHomeList.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, 1));
        _columnsHomeList.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        _columnsHomeList.put("themeColor", new TableInfo.Column("themeColor", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeList = new TableInfo("home_list", _columnsHomeList, _foreignKeysHomeList, _indicesHomeList);
        final TableInfo _existingHomeList = TableInfo.read(_db, "home_list");
        if (!_infoHomeList.equals(_existingHomeList)) {
          return new RoomOpenHelper.ValidationResult(false, "home_list(com.galtelix.xmx.repository.entity.HomeListBean).\n"
                  + " Expected:\n" + _infoHomeList + "\n"
                  + " Found:\n" + _existingHomeList);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchLog = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchLog.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        // The layout records only that id is the key; AUTOINCREMENT from the DDL is not part of
        // this description.
        _columnsSearchLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchLog.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchLog = new TableInfo("search_log", _columnsSearchLog, _foreignKeysSearchLog, _indicesSearchLog);
        final TableInfo _existingSearchLog = TableInfo.read(_db, "search_log");
        if (!_infoSearchLog.equals(_existingSearchLog)) {
          return new RoomOpenHelper.ValidationResult(false, "search_log(com.galtelix.xmx.repository.entity.cache.SearchLogBean).\n"
                  + " Expected:\n" + _infoSearchLog + "\n"
                  + " Found:\n" + _existingSearchLog);
        }
        final HashMap<String, TableInfo.Column> _columnsUnboxingRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsUnboxingRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUnboxingRecord.put("startUnboxingId", new TableInfo.Column("startUnboxingId", "TEXT", true, 0, null, 1));
        _columnsUnboxingRecord.put("startViewAt", new TableInfo.Column("startViewAt", "TEXT", true, 0, null, 1));
        _columnsUnboxingRecord.put("endTimeMillis", new TableInfo.Column("endTimeMillis", "INTEGER", true, 0, null, 1));
        _columnsUnboxingRecord.put("isReminder", new TableInfo.Column("isReminder", "INTEGER", true, 0, null, 1));
        _columnsUnboxingRecord.put("lastTimeAt", new TableInfo.Column("lastTimeAt", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnboxingRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnboxingRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnboxingRecord = new TableInfo("unboxing_record", _columnsUnboxingRecord, _foreignKeysUnboxingRecord, _indicesUnboxingRecord);
        final TableInfo _existingUnboxingRecord = TableInfo.read(_db, "unboxing_record");
        if (!_infoUnboxingRecord.equals(_existingUnboxingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "unboxing_record(com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean).\n"
                  + " Expected:\n" + _infoUnboxingRecord + "\n"
                  + " Found:\n" + _existingUnboxingRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsAuctionRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsAuctionRecord.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsAuctionRecord.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsAuctionRecord.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsAuctionRecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsAuctionRecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        // isReminded is stored and checked as TEXT, unlike the INTEGER flags in the other tables.
        _columnsAuctionRecord.put("isReminded", new TableInfo.Column("isReminded", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuctionRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuctionRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuctionRecord = new TableInfo("auction_record", _columnsAuctionRecord, _foreignKeysAuctionRecord, _indicesAuctionRecord);
        final TableInfo _existingAuctionRecord = TableInfo.read(_db, "auction_record");
        if (!_infoAuctionRecord.equals(_existingAuctionRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "auction_record(com.galtelix.xmx.repository.entity.AuctionRemindBean).\n"
                  + " Expected:\n" + _infoAuctionRecord + "\n"
                  + " Found:\n" + _existingAuctionRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsPagePopup = new HashMap<String, TableInfo.Column>(8);
        _columnsPagePopup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPagePopup.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        _columnsPagePopup.put("coverHeight", new TableInfo.Column("coverHeight", "INTEGER", true, 0, null, 1));
        _columnsPagePopup.put("coverWidth", new TableInfo.Column("coverWidth", "INTEGER", true, 0, null, 1));
        _columnsPagePopup.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsPagePopup.put("routeName", new TableInfo.Column("routeName", "TEXT", true, 0, null, 1));
        _columnsPagePopup.put("routeParams", new TableInfo.Column("routeParams", "TEXT", true, 0, null, 1));
        _columnsPagePopup.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPagePopup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPagePopup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPagePopup = new TableInfo("page_popup", _columnsPagePopup, _foreignKeysPagePopup, _indicesPagePopup);
        final TableInfo _existingPagePopup = TableInfo.read(_db, "page_popup");
        if (!_infoPagePopup.equals(_existingPagePopup)) {
          return new RoomOpenHelper.ValidationResult(false, "page_popup(com.galtelix.xmx.repository.entity.PagePopupBean).\n"
                  + " Expected:\n" + _infoPagePopup + "\n"
                  + " Found:\n" + _existingPagePopup);
        }
        // Reached only when all seven tables match; the null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "836eb96ace18b6c161565e541fc833ea", "ef38c5e7ff958156478ef80fa49de588");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context check runs only after the delegate is built, so a null context still fails
    // before any file is touched.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The helper configuration combines the context, the database name and the RoomOpenHelper
    // callback with two false flags.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from the builder configuration chooses the SQLite implementation, and this
    // method returns the helper without opening it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables and no views are mapped, so only the seven listed tables are tracked. The
   * names must match the real tables for observers of those tables to hear about changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user", "home_tab", "home_list", "search_log", "unboxing_record", "auction_record", "page_popup");
  }

  /**
   * Removes all rows but keeps the tables and their schema. It must not run on the main thread,
   * and assertNotMainThread stops it there.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database class rather than _db, so its own transaction
      // bookkeeping runs around the deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `home_tab`");
      _db.execSQL("DELETE FROM `home_list`");
      _db.execSQL("DELETE FROM `search_log`");
      _db.execSQL("DELETE FROM `unboxing_record`");
      _db.execSQL("DELETE FROM `auction_record`");
      _db.execSQL("DELETE FROM `page_popup`");
      // Marked successful only after all seven deletes. If any DELETE throws, endTransaction rolls
      // back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, even on failure, before the checkpoint and
      // vacuum run; an exception from a delete still propagates afterwards.
      super.endTransaction();
      // A FULL checkpoint writes the WAL contents back into the main file, and the cursor it
      // returns is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the calling thread still
      // holds an outer transaction; in that case the freed space stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking: a cached instance is returned without locking, and only the first
   * calls take the lock. For example, two threads calling at once both see null, one creates
   * AdDao_Impl under the lock, and the other then finds the field set and gets the same instance.
   */
  @Override
  public AdDao adDao() {
    if (searchLogDao != null) {
      return searchLogDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock stops a thread that waited on the lock from
        // building a second instance.
        if(searchLogDao == null) {
          searchLogDao = new AdDao_Impl(this);
        }
        return searchLogDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as adDao, cached in pagePopupDao, so every caller shares one
   * ExtraDao_Impl bound to this database.
   */
  @Override
  public ExtraDao extraDao() {
    if (pagePopupDao != null) {
      return pagePopupDao;
    } else {
      synchronized(this) {
        if(pagePopupDao == null) {
          pagePopupDao = new ExtraDao_Impl(this);
        }
        return pagePopupDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as adDao, cached in unboxingRecordDao, so every caller shares one
   * AuxDao_Impl.
   */
  @Override
  public AuxDao auxDao() {
    if (unboxingRecordDao != null) {
      return unboxingRecordDao;
    } else {
      synchronized(this) {
        if(unboxingRecordDao == null) {
          unboxingRecordDao = new AuxDao_Impl(this);
        }
        return unboxingRecordDao;
      }
    }
  }
}
