/*
 * Stores and reads per-day step records in the StepDayDataEntity table through Room. Writes go
 * through two pieces built once in the constructor: an insertion adapter that uses INSERT OR
 * REPLACE, and a reusable delete statement. Each write runs inside its own transaction. Reads bind
 * nullable string parameters, run a query through DBUtil, and map each cursor row to a
 * StepDayDataEntity through its ten-argument constructor. The two LiveData finders give a Callable
 * to the invalidation tracker, so their query runs again whenever the StepDayDataEntity table
 * changes. The plain finders run once on the calling thread and release their query object at
 * once.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.StepDayDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation of StepDayDataDao.
 */
public final class StepDayDataDaoImpl implements StepDayDataDao {
  /**
   * Database shared by every method here; it supplies transactions, the invalidation tracker and
   * query execution.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it compiles the INSERT statement and fills its ten
   * parameters from an entity through bind.
   */
  private final EntityInsertionAdapter<StepDayDataEntity> __insertionAdapterOfStepDayDataEntity;

  /**
   * One compiled DELETE that is reused across calls; deleteByDateAndUid acquires it and must hand
   * it back through release when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDateAndUid;

  public StepDayDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStepDayDataEntity = new EntityInsertionAdapter<StepDayDataEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that conflicts on a primary or unique
        // key and then inserts the new row, so a repeated insert overwrites rather than fails.
        return "INSERT OR REPLACE INTO `StepDayDataEntity` (`id`,`value`,`hour_step_list`,`update_time`,`date`,`uid`,`serverId`,`isDeleted`,`kcal`,`hiddenDetail`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepDayDataEntity value) {
        // Each boxed getter is null-checked first: a null binds SQL NULL, while unboxing a null
        // Integer or Long into bindLong would throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getValue());
        }
        if (value.getHour_step_list() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHour_step_list());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUpdate_time());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUid());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServerId());
        }
        // isDeleted is stored as a number; every finder except findLatestUpdateTime filters on
        // isDeleted=0, so a row written with NULL here is never returned by them, because NULL=0
        // is not true in SQL.
        if (value.isDeleted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isDeleted());
        }
        // kcal and hiddenDetail have no null branch, so every insert writes a concrete number into
        // both columns.
        stmt.bindLong(9, value.getKcal());
        final int _tmp_10;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn any
        // non-zero value back into true.
        _tmp_10 = value.getHiddenDetail() ? 1 : 0;
        stmt.bindLong(10, _tmp_10);
      }
    };
    // The placeholders are in the order uid, then date, which is the reverse of the method's
    // parameter order; the binding in deleteByDateAndUid follows the SQL order.
    this.__preparedStmtOfDeleteByDateAndUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StepDayDataEntity WHERE uid=? and date =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StepDayDataEntity entity) {
    // Room's guard that throws if this blocking call is made while a coroutine-style transaction
    // is suspended on the thread.
    __db.assertNotSuspendingTransaction();
    // If setTransactionSuccessful is not reached, because insert throws, endTransaction rolls
    // back, so a failed insert leaves nothing behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStepDayDataEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDateAndUid(final String date, final String uid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken from its pool here; the release in the finally block returns
    // it even when the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDateAndUid.acquire();
    int _argIndex = 1;
    // uid goes to index 1 because the SQL names uid first. Swapping the two indexes would compare
    // the date against the uid column and delete nothing, or the wrong rows.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so matching no rows is silent and not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDateAndUid.release(_stmt);
    }
  }

  @Override
  public LiveData<StepDayDataEntity> findLiveByDate(final String startDate, final String uid) {
    // Without an ORDER BY, when several live rows share the date and uid, which one LIMIT 1
    // returns is up to SQLite. A null startDate binds NULL, and date=NULL never matches, so the
    // LiveData then holds null.
    final String _sql = "SELECT * FROM StepDayDataEntity WHERE date=? AND uid=? AND isDeleted=0 limit 1";
    // The query is taken from Room's pool with two argument slots. Its lifetime is tied to the
    // LiveData, not to this call, which is why it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The table name is what the tracker watches: any insert or delete on StepDayDataEntity marks
    // it changed, and an active observer then runs call again. The false argument means the query
    // is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StepDayDataEntity"}, false, new Callable<StepDayDataEntity>() {
      @Override
      public StepDayDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order SELECT * returns them in does not matter; a
          // column missing from the table throws IllegalArgumentException here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfHour_step_list = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_step_list");
          final int _cursorIndexOfUpdate_time = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
          final int _cursorIndexOfHiddenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenDetail");
          final StepDayDataEntity _result;
          // When no row matches, moveToFirst is false and the LiveData emits null instead of an
          // entity, so observers must handle null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            // Numeric boxed fields need an isNull check because getInt and getLong return
            // primitives; string columns skip it because getString already returns null for SQL
            // NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            }
            final String _tmpHour_step_list;
            _tmpHour_step_list = _cursor.getString(_cursorIndexOfHour_step_list);
            final Long _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdate_time)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdate_time);
            }
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final int _tmpKcal;
            _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
            final boolean _tmpHiddenDetail;
            final int _tmpHiddenDetail_1;
            _tmpHiddenDetail_1 = _cursor.getInt(_cursorIndexOfHiddenDetail);
            // Reverses the 1/0 encoding used by bind; for example, a stored 1 gives true and 0
            // gives false.
            _tmpHiddenDetail = _tmpHiddenDetail_1 != 0;
            _result = new StepDayDataEntity(_tmpId,_tmpValue,_tmpHour_step_list,_tmpUpdate_time,_tmpDate,_tmpUid,_tmpServerId,_tmpIsDeleted,_tmpKcal,_tmpHiddenDetail);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the query object stays bound, because the
          // tracker may call this Callable again after each change.
          _cursor.close();
        }
      }

      // The bound query is needed for as long as the LiveData can still run it, so it goes back to
      // the pool only when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<StepDayDataEntity>> findLiveByDateRange(final String startDate, final String endDate, final String uid) {
    // Both ends are inclusive and compared as strings, so the range only follows calendar order if
    // dates are stored in a fixed-width, zero-padded text form; a null bound matches nothing.
    final String _sql = "SELECT * FROM StepDayDataEntity WHERE date>=? AND date<=? and uid=? AND isDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Same observation scheme as findLiveByDate: every change to the table reruns the range query
    // and emits a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StepDayDataEntity"}, false, new Callable<List<StepDayDataEntity>>() {
      @Override
      public List<StepDayDataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfHour_step_list = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_step_list");
          final int _cursorIndexOfUpdate_time = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
          final int _cursorIndexOfHiddenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenDetail");
          // The list is sized from the row count up front; with no matches the loop never runs and
          // observers get an empty list, never null.
          final List<StepDayDataEntity> _result = new ArrayList<StepDayDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StepDayDataEntity _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            }
            final String _tmpHour_step_list;
            _tmpHour_step_list = _cursor.getString(_cursorIndexOfHour_step_list);
            final Long _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdate_time)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdate_time);
            }
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final int _tmpKcal;
            _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
            final boolean _tmpHiddenDetail;
            final int _tmpHiddenDetail_1;
            _tmpHiddenDetail_1 = _cursor.getInt(_cursorIndexOfHiddenDetail);
            _tmpHiddenDetail = _tmpHiddenDetail_1 != 0;
            _item = new StepDayDataEntity(_tmpId,_tmpValue,_tmpHour_step_list,_tmpUpdate_time,_tmpDate,_tmpUid,_tmpServerId,_tmpIsDeleted,_tmpKcal,_tmpHiddenDetail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in findLiveByDate, the query stays bound for reruns and is released only when this
      // Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<StepDayDataEntity> findByDateRange(final String startDate, final String endDate, final String uid) {
    // Same filter as findLiveByDateRange, but run once on the calling thread, so it blocks and
    // must not be called where blocking is not allowed.
    final String _sql = "SELECT * FROM StepDayDataEntity WHERE date>=? AND date<=? and uid=? AND isDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The parameters are bound before this guard runs, so a failing guard throws before the query
    // is executed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfHour_step_list = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_step_list");
      final int _cursorIndexOfUpdate_time = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfHiddenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenDetail");
      // An empty match yields an empty list rather than null.
      final List<StepDayDataEntity> _result = new ArrayList<StepDayDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepDayDataEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        final String _tmpHour_step_list;
        _tmpHour_step_list = _cursor.getString(_cursorIndexOfHour_step_list);
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdate_time)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdate_time);
        }
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final int _tmpKcal;
        _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
        final boolean _tmpHiddenDetail;
        final int _tmpHiddenDetail_1;
        _tmpHiddenDetail_1 = _cursor.getInt(_cursorIndexOfHiddenDetail);
        _tmpHiddenDetail = _tmpHiddenDetail_1 != 0;
        _item = new StepDayDataEntity(_tmpId,_tmpValue,_tmpHour_step_list,_tmpUpdate_time,_tmpDate,_tmpUid,_tmpServerId,_tmpIsDeleted,_tmpKcal,_tmpHiddenDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findLatestUpdateTime(final String uid) {
    // Unlike the other finders this has no isDeleted filter, so soft-deleted rows still count
    // toward the latest time; the descending order with LIMIT 1 picks the largest update_time.
    final String _sql = "SELECT update_time FROM StepDayDataEntity WHERE uid=? order by update_time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the single selected column is read, at index 0. With no rows for the uid the result
      // is 0, so callers cannot tell "no data" from a stored time of 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StepDayDataEntity> findTopByDate(final String date, final String uid) {
    // SQL identifiers ignore case, so VALUE refers to the value column. The result is the live row
    // with the highest value for that date and uid, and when rows tie, which one comes back is up
    // to SQLite.
    final String _sql = "SELECT * FROM StepDayDataEntity WHERE date =? and uid=? AND isDeleted=0 order by VALUE desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfHour_step_list = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_step_list");
      final int _cursorIndexOfUpdate_time = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfHiddenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenDetail");
      // Because of LIMIT 1, this list always has zero or one element; an empty list means no live
      // row exists for that date and uid.
      final List<StepDayDataEntity> _result = new ArrayList<StepDayDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepDayDataEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        final String _tmpHour_step_list;
        _tmpHour_step_list = _cursor.getString(_cursorIndexOfHour_step_list);
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdate_time)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdate_time);
        }
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final int _tmpKcal;
        _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
        final boolean _tmpHiddenDetail;
        final int _tmpHiddenDetail_1;
        _tmpHiddenDetail_1 = _cursor.getInt(_cursorIndexOfHiddenDetail);
        _tmpHiddenDetail = _tmpHiddenDetail_1 != 0;
        _item = new StepDayDataEntity(_tmpId,_tmpValue,_tmpHour_step_list,_tmpUpdate_time,_tmpDate,_tmpUid,_tmpServerId,_tmpIsDeleted,_tmpKcal,_tmpHiddenDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both returned in the finally block, so an exception
      // while mapping does not leak either of them.
      _cursor.close();
      _statement.release();
    }
  }
}
