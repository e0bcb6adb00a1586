/*
 * Builds and opens the SQLite database behind RedirectDb through Room. The open helper's delegate
 * creates the Redirect table and Room's master table on first open, and checks on later opens that
 * the stored Redirect table still has the expected columns. On open it records the database and
 * wires the invalidation tracker to the Redirect table, so observers hear of writes there. The DAO
 * is built on first request and then reused, and clearAllTables empties the table and then
 * compacts the file.
 */
package rs.browser.db.redirect;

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
/**
 * Room's implementation of RedirectDb: version 1, the Redirect entity's table.
 */
public final class RedirectDb_Impl extends RedirectDb {
  // Volatile so the unlocked first read in getRedirectDao sees a DAO that another thread has fully
  // built.
  private volatile RedirectDao _redirectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 goes to the delegate; the hash passed after it serves as both identity and legacy
    // hash, which Room compares with the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite never hands out the id of a deleted row again; the other
        // two columns reject NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Redirect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `base_website_id` INTEGER NOT NULL, `redirect_url` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper below, so a later open
        // finds the schema unchanged.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0d2a7c3e4e8f9a6b2c1d0e9f8a7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for a destructive migration; the table is dropped first, then each registered
        // callback is told of it.
        _db.execSQL("DROP TABLE IF EXISTS `Redirect`");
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
        // The database is recorded before the invalidation tracker is set up on it, and user
        // callbacks run only after both steps.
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
        // Room removes its full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape from the entity: primary-key position 1 marks id as the only key column,
        // 0 marks the other columns as outside it; there are no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsRedirect = new HashMap<String, TableInfo.Column>(3);
        _columnsRedirect.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedirect.put("base_website_id", new TableInfo.Column("base_website_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedirect.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedirect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedirect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedirect = new TableInfo("Redirect", _columnsRedirect, _foreignKeysRedirect, _indicesRedirect);
        final TableInfo _existingRedirect = TableInfo.read(_db, "Redirect");
        // Any difference between expected and actual table fails validation, such as a missing
        // column or a changed type; the message prints both shapes.
        if (!_infoRedirect.equals(_existingRedirect)) {
          return new RoomOpenHelper.ValidationResult(false, "Redirect(rs.browser.data.Redirect).\n"
                  + " Expected:\n" + _infoRedirect + "\n"
                  + " Found:\n" + _existingRedirect);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0d2a7c3e4e8f9a6b2c1d0e9f8a7b", "5b1f0d2a7c3e4e8f9a6b2c1d0e9f8a7b");
    // Only the file name and the callback are set; the factory in Room's configuration chooses the
    // SQLite implementation.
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
    // No shadow tables or views, so only writes to Redirect notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Redirect");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the delete, checkpoint and VACUUM below block
    // on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Redirect`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction ends, even if the delete threw.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this runs within an outer transaction
      // the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converters that RedirectDao_Impl reports, so Room can check each
    // one is supplied.
    _typeConvertersMap.put(RedirectDao.class, RedirectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations: both the spec set and the migration list are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = Arrays.asList();
    return _autoMigrations;
  }

  @Override
  public RedirectDao getRedirectDao() {
    // Double-checked locking: the common path returns without locking, and the second check under
    // the lock keeps two threads from each building a DAO.
    if (_redirectDao != null) {
      return _redirectDao;
    } else {
      synchronized(this) {
        if(_redirectDao == null) {
          _redirectDao = new RedirectDao_Impl(this);
        }
        return _redirectDao;
      }
    }
  }
}
