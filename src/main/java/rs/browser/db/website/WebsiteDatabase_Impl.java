/*
 * Room database implementation for a single websites_list table at schema version 3.
 * createOpenHelper wraps a RoomOpenHelper delegate and hands it to the configured SQLite helper
 * factory. The delegate creates, drops, validates and opens the schema. On open it stores the
 * database and starts the invalidation tracker from createInvalidationTracker, which watches only
 * websites_list. The DAO is created once and shared, and clearAllTables empties the table and
 * compacts the file.
 */
package rs.browser.db.website;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebsiteDatabase_Impl extends WebsiteDatabase {
  private volatile WebsiteDao _websiteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries version 3, and the two hash strings are what RoomOpenHelper compares
    // with room_master_table to decide whether the stored schema matches this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The DEFAULT 1 clauses must match the default values given for hasTab and hasShortcut in
        // onValidateSchema, or validation fails on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `websites_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isMobile` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `jsEnabled` INTEGER NOT NULL, `hasTab` INTEGER NOT NULL DEFAULT 1, `hasShortcut` INTEGER NOT NULL DEFAULT 1)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash passed to RoomOpenHelper
        // or an opened file is treated as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2eac1fd157f7cf7d4f95d3b78785682')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for destructive migration, and registered callbacks are told afterwards so they can
        // react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `websites_list`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before callbacks run, so a callback
        // that queries through this database already sees a working instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's full-text sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of websites_list: each column's type, NOT NULL flag, primary-key
        // position (1 only for id) and default value, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWebsitesList = new HashMap<String, TableInfo.Column>(7);
        _columnsWebsitesList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("isMobile", new TableInfo.Column("isMobile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("jsEnabled", new TableInfo.Column("jsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("hasTab", new TableInfo.Column("hasTab", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsitesList.put("hasShortcut", new TableInfo.Column("hasShortcut", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebsitesList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebsitesList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebsitesList = new TableInfo("websites_list", _columnsWebsitesList, _foreignKeysWebsitesList, _indicesWebsitesList);
        final TableInfo _existingWebsitesList = TableInfo.read(_db, "websites_list");
        // Any difference, such as a changed default or an extra index, fails validation, and the
        // message shows both the expected and the found description.
        if (!_infoWebsitesList.equals(_existingWebsitesList)) {
          return new RoomOpenHelper.ValidationResult(false, "websites_list(rs.browser.data.WebsiteRoom).\n"
                  + " Expected:\n" + _infoWebsitesList + "\n"
                  + " Found:\n" + _existingWebsitesList);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d2eac1fd157f7cf7d4f95d3b78785682", "c120c442e15cfd3ea5910100d32ce383");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "websites_list");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so calls on the main thread are rejected before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `websites_list`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the committed delete into the main file before VACUUM rewrites
      // it. SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still
      // holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation says it needs.
    _typeConvertersMap.put(WebsiteDao.class, WebsiteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Only one automatic migration is registered, from version 2 to 3. It takes no spec, in line
    // with the empty spec set above.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[]{new WebsiteDatabase_AutoMigration_2_3_Impl()});
    return _autoMigrations;
  }

  @Override
  public WebsiteDao getWebsitesDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside synchronized keeps two threads from each creating a DAO.
    if (_websiteDao != null) {
      return _websiteDao;
    } else {
      synchronized(this) {
        if(_websiteDao == null) {
          _websiteDao = new WebsiteDao_Impl(this);
        }
        return _websiteDao;
      }
    }
  }
}
