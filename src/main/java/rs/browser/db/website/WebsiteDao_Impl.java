/*
 * Runs the website reads and writes for the websites_list table on Room. Writes go through an
 * insertion adapter, an update adapter and two reusable delete statements, each inside a
 * transaction on Room's coroutine executor. Reads take a pooled RoomSQLiteQuery and either return
 * LiveData, which Room's invalidation tracker re-queries whenever websites_list changes, or run
 * once as a cancellable suspend call. bindWebsite and readWebsites hold the one column order that
 * every insert, update and row read depends on.
 */
package rs.browser.db.website;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import rs.browser.data.WebsiteRoom;

/**
 * Runs WebsiteDao against the table that WebsiteDatabase_Impl creates (websites_list, version 3).
 * The DAO's @Query texts name an older table; this class carries the SQL of the schema in use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WebsiteDao_Impl implements WebsiteDao {
  // Every statement and query runs on this database, which also supplies the transaction calls and
  // the invalidation tracker.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WebsiteRoom> __insertionAdapterOfWebsiteRoom;

  private final EntityDeletionOrUpdateAdapter<WebsiteRoom> __updateAdapterOfWebsiteRoom;

  // Shared statements are compiled once and handed out by acquire; each use must release them so
  // the next caller can reuse them.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWebsite;

  public WebsiteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebsiteRoom = new EntityInsertionAdapter<WebsiteRoom>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL and any other id as given; OR ABORT makes a
        // constraint clash fail the insert with an exception.
        return "INSERT OR ABORT INTO `websites_list` (`id`,`isMobile`,`name`,`url`,`jsEnabled`,`hasTab`,`hasShortcut`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WebsiteRoom entity) {
        bindWebsite(statement, entity);
      }
    };
    this.__updateAdapterOfWebsiteRoom = new EntityDeletionOrUpdateAdapter<WebsiteRoom>(__db) {
      @Override
      protected String createQuery() {
        // Parameters 1 to 7 set every column, id included, to the entity's values, and parameter 8
        // picks the row by that same id, so the id never changes; if no row has that id, nothing
        // is written.
        return "UPDATE OR ABORT `websites_list` SET `id` = ?,`isMobile` = ?,`name` = ?,`url` = ?,`jsEnabled` = ?,`hasTab` = ?,`hasShortcut` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WebsiteRoom entity) {
        bindWebsite(statement, entity);
        // Index 8 is the WHERE id, bound after the seven SET values that bindWebsite fills.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `websites_list`";
      }
    };
    this.__preparedStmtOfDeleteWebsite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `websites_list` WHERE `id` = ?";
      }
    };
  }

  // Parameter order must match the column order of both the INSERT and the UPDATE text; each
  // boolean is stored as 1 or 0.
  private static void bindWebsite(SupportSQLiteStatement statement, WebsiteRoom entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.isMobile() ? 1 : 0);
    statement.bindString(3, entity.getName());
    statement.bindString(4, entity.getUrl());
    statement.bindLong(5, entity.getJsEnabled() ? 1 : 0);
    statement.bindLong(6, entity.getHasTab() ? 1 : 0);
    statement.bindLong(7, entity.getHasShortcut() ? 1 : 0);
  }

  @Override
  public Object insertWebsite(final WebsiteRoom website, final Continuation<? super Long> $completion) {
    // true runs the call on Room's transaction executor; the explicit transaction inside makes the
    // insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new row.
          final Long _result = __insertionAdapterOfWebsiteRoom.insertAndReturnId(website);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateWebsite(final WebsiteRoom websiteRoom, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows is dropped, so an update that matches no row still finishes
          // normally.
          __updateAdapterOfWebsiteRoom.handle(websiteRoom);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // null leaves the statement unbound, since DELETE FROM without WHERE has no parameter.
    return executeStatement(__preparedStmtOfDeleteAll, null, $completion);
  }

  @Override
  public Object deleteWebsite(final long websiteId, final Continuation<? super Unit> $completion) {
    // The id is boxed to Long; a non-null value tells executeStatement to bind it to the single
    // placeholder.
    return executeStatement(__preparedStmtOfDeleteWebsite, websiteId, $completion);
  }

  private Object executeStatement(final SharedSQLiteStatement statement, final Long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire comes before the outer try and release sits in its finally, so the statement
        // goes back to its owner even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (id != null) {
          _stmt.bindLong(1, id);
        }
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored; deleting an id that is not present does nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<String>> getAllUrls() {
    // The statement lives as long as the LiveData and is run again on each refresh, so it is
    // released only in finalize, never after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `url` FROM `websites_list`", 0);
    // Room re-runs call() whenever websites_list is written while the LiveData is observed; false
    // means the read runs without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"websites_list"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is url, the only column selected.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<WebsiteRoom>> getAllWebsites() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `websites_list`", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"websites_list"}, false, new Callable<List<WebsiteRoom>>() {
      @Override
      public List<WebsiteRoom> call() throws Exception {
        // readWebsites closes the cursor when it is done.
        return readWebsites(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<WebsiteRoom> getOneWebsite(final long websiteId) {
    // Same query as getWebsiteByIdLD; both go through websiteByIdLiveData.
    return websiteByIdLiveData(websiteId);
  }

  @Override
  public LiveData<WebsiteRoom> getWebsiteByIdLD(final long websiteId) {
    return websiteByIdLiveData(websiteId);
  }

  private LiveData<WebsiteRoom> websiteByIdLiveData(final long websiteId) {
    final RoomSQLiteQuery _statement = websiteByIdQuery(websiteId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"websites_list"}, false, new Callable<WebsiteRoom>() {
      @Override
      public WebsiteRoom call() throws Exception {
        // Emits null when no row has the id, for example once that row is deleted.
        return firstOrNull(readWebsites(DBUtil.query(__db, _statement, false, null)));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getWebsiteById(final long websiteId, final Continuation<? super WebsiteRoom> $completion) {
    final RoomSQLiteQuery _statement = websiteByIdQuery(websiteId);
    // The signal lets Room stop the running query when the coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WebsiteRoom>() {
      @Override
      public WebsiteRoom call() throws Exception {
        try {
          return firstOrNull(readWebsites(DBUtil.query(__db, _statement, false, null)));
        } finally {
          // A one-shot query is released right after its single run, unlike the LiveData queries.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object isWebsiteExist(final String url, final boolean js, final boolean mobile,
      final Continuation<? super List<WebsiteRoom>> $completion) {
    // LIKE makes % and _ inside url act as wildcards and, by SQLite's default, ignores case for
    // ASCII letters, so this is not exact equality; an empty list means no row met all three
    // conditions.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `websites_list` WHERE `url` LIKE ? AND `jsEnabled` = ? AND `isMobile` = ?", 3);
    _statement.bindString(1, url);
    // Flags are compared as 1 or 0, the same encoding that bindWebsite writes.
    _statement.bindLong(2, js ? 1 : 0);
    _statement.bindLong(3, mobile ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebsiteRoom>>() {
      @Override
      public List<WebsiteRoom> call() throws Exception {
        try {
          return readWebsites(DBUtil.query(__db, _statement, false, null));
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  private static RoomSQLiteQuery websiteByIdQuery(final long websiteId) {
    // Pooled query sized for one argument; the caller owns it and must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `websites_list` WHERE `id` = ?", 1);
    _statement.bindLong(1, websiteId);
    return _statement;
  }

  private static WebsiteRoom firstOrNull(final List<WebsiteRoom> websites) {
    // Takes the first row in cursor order, and null for an empty list.
    return websites.isEmpty() ? null : websites.get(0);
  }

  /**
   * Reads every row of the cursor as a WebsiteRoom, then closes it.
   */
  private static List<WebsiteRoom> readWebsites(final Cursor _cursor) {
    try {
      // Indices are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfJsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jsEnabled");
      final int _cursorIndexOfHasTab = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTab");
      final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShortcut");
      // Sized from the row count so the list does not have to regrow.
      final List<WebsiteRoom> _result = new ArrayList<WebsiteRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Any non-zero flag reads as true; the arguments follow the order id, isMobile, name, url,
        // jsEnabled, hasTab, hasShortcut.
        _result.add(new WebsiteRoom(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getInt(_cursorIndexOfIsMobile) != 0,
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getInt(_cursorIndexOfJsEnabled) != 0,
            _cursor.getInt(_cursorIndexOfHasTab) != 0,
            _cursor.getInt(_cursorIndexOfHasShortcut) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a long, an int or a String.
    return Collections.emptyList();
  }
}
