/*
 * Implements RedirectDao on Room: writes go through CoroutinesRoom.execute as suspending calls
 * that run inside a transaction, and reads come back as LiveData that re-queries whenever the
 * Redirect table changes. The insertion adapter and the two delete statements are built once in
 * the constructor and reused, and executeStatement is the single path both deletes take, differing
 * only in whether an id is bound.
 */
package rs.browser.db.redirect;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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

import rs.browser.data.Redirect;

/**
 * Runs RedirectDao's SQL against the Redirect table that RedirectDb_Impl creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RedirectDao_Impl implements RedirectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Redirect> __insertionAdapterOfRedirect;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RedirectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedirect = new EntityInsertionAdapter<Redirect>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and passes any other id unchanged, so a Redirect
        // with id 0 is stored with a NULL id while id 7 is stored as 7. OR ABORT makes a
        // constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `Redirect` (`id`,`base_website_id`,`redirect_url`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Redirect entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getBaseDomainId());
        statement.bindString(3, entity.getRedirectUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Redirect";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Redirect WHERE base_website_id = ?";
      }
    };
  }

  @Override
  public Object insert(final Redirect redirect, final Continuation<? super Unit> $completion) {
    // Passing true has Room run the callable as transactional work off the calling thread,
    // resuming $completion when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, endTransaction runs without setTransactionSuccessful, so the
        // insert is rolled back and the exception reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRedirect.insert(redirect);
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
    // Passing null as the id leaves the statement without a bound parameter, since this DELETE has
    // none.
    return executeStatement(__preparedStmtOfDeleteAll, null, $completion);
  }

  // Deletes by base_website_id, not by a Redirect's own id: deleteById(3) removes every redirect
  // whose base website is 3, and matching no row is an ordinary outcome.
  @Override
  public Object deleteById(final long websiteId, final Continuation<? super Unit> $completion) {
    return executeStatement(__preparedStmtOfDeleteById, websiteId, $completion);
  }

  // A null id means the statement takes no parameter; otherwise it is bound to the first
  // placeholder.
  private Object executeStatement(final SharedSQLiteStatement statement, final Long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (id != null) {
          _stmt.bindLong(1, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in the outer finally so the shared statement goes back for reuse even
          // when the update or the transaction fails.
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<String>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT redirect_url FROM Redirect", 0);
    // The LiveData runs the query when observed and again each time the invalidation tracker
    // reports a change to Redirect; false means the query runs outside a transaction. The query
    // has no ORDER BY, so rows arrive in whatever order SQLite returns them, and an empty table
    // yields an empty list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Redirect"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is finalized, because the LiveData
        // may re-run it for as long as it lives.
        _statement.release();
      }
    });
  }

  // These queries need no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
