/*
 * Stores and reads daily HRDayDataEntity rows keyed by uid and a date string through Room. The
 * constructor builds one insert adapter and two delete statements, and every call reuses them.
 * Each query method instead acquires a pooled RoomSQLiteQuery, binds its arguments in placeholder
 * order, maps the cursor into entities, and releases cursor and query in finally. Blocking methods
 * throw on the main thread, while the two LiveData methods hand a bound query to the invalidation
 * tracker, which reruns it whenever the table changes. Every read except latestUpdateTime returns
 * only rows whose isDeleted equals 0.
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

import cn.zalvelio.www.database.entity.HRDayDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method pairs every acquire with a release or close in finally, so pooled queries and
 * statements go back even when SQLite throws.
 */
public final class HrDayDataDaoImpl implements HRDayDataDao {
  /**
   * Database that compiles every statement here and supplies the transactions wrapping each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert, so the INSERT OR REPLACE text is compiled
   * against this database only through the adapter.
   */
  private final EntityInsertionAdapter<HRDayDataEntity> __insertionAdapterOfHRDayDataEntity;

  /**
   * Cached compiled DELETE by uid and date; acquire and release are always paired in finally so
   * the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndDate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  public HrDayDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHRDayDataEntity = new EntityInsertionAdapter<HRDayDataEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that collides with an existing one on the primary key or a unique constraint
        // replaces it rather than failing, so insert doubles as update.
        return "INSERT OR REPLACE INTO `HRDayDataEntity` (`id`,`value`,`minDatas`,`uid`,`date`,`update_time`,`serverId`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HRDayDataEntity value) {
        // Placeholder positions 1 to 8 follow the column list above, so reordering columns means
        // renumbering every bind here; each nullable field binds SQL NULL instead of being
        // unboxed.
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
        if (value.getMinDatas() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMinDatas());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdate_time());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServerId());
        }
        // isDeleted goes in as an integer; since the reads filter on isDeleted=0, a row saved with
        // null or any nonzero value here is hidden from them, though deleteByUidAndDate and
        // latestUpdateTime still see it.
        if (value.isDeleted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isDeleted());
        }
      }
    };
    this.__preparedStmtOfDeleteByUidAndDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null uid or date binds NULL, and because NULL never equals anything in SQL the delete
        // then removes no rows.
        final String _query = "DELETE FROM HRDayDataEntity WHERE uid = ? and date =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HRDayDataEntity WHERE serverId = ?";
        return _query;
      }
    };
  }

  @Override
  public long latestUpdateTime(String uid) {
    // Taking the first row in descending update_time order gives the largest update_time for the
    // uid, including rows flagged deleted.
    final String _sql = "SELECT update_time FROM HRDayDataEntity WHERE uid=? order by update_time desc limit 1";
    // Borrowed from Room's pool with room for one argument; it goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Throws when called on the main thread unless the database was configured to allow
    // main-thread queries.
    __db.assertNotMainThread();
    // false means the cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // With no rows for the uid the method returns 0, so 0 also stands for nothing stored yet.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByUidAndDate(String uid, String date) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUidAndDate.acquire();
    int _argIndex = 1;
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
    // The delete runs in a transaction: if executeUpdateDelete throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, and the statement is released only after the
    // transaction ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUidAndDate.release(_stmt);
    }
  }

  @Override
  public void deleteByServerId(String serverId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerId.acquire();
    int _argIndex = 1;
    // A null serverId binds NULL, which matches no row, so the call deletes nothing.
    if (serverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByServerId.release(_stmt);
    }
  }

  @Override
  public List<HRDayDataEntity> getRange(String startDate, String endDate, String uid) {
    // Dates are compared as text and both ends are inclusive, so the range follows calendar order
    // only when every date string has the same zero-padded layout; for example "10" sorts before
    // "9". With no ORDER BY, rows come back in no stated order.
    final String _sql = "SELECT * FROM HRDayDataEntity WHERE date>=? AND date<=? AND uid =? AND isDeleted=0";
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
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query, before the loop, and throw if the
      // result lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfMinDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "minDatas");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      // Sized from the row count; with no matches an empty list is returned, never null.
      final List<HRDayDataEntity> _result = new ArrayList<HRDayDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HRDayDataEntity _item;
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
        final String _tmpMinDatas;
        _tmpMinDatas = _cursor.getString(_cursorIndexOfMinDatas);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final Long _tmpUpdate_time;
        // Nullable numeric columns are checked with isNull first, so a stored NULL stays null in
        // the entity instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        // Arguments go positionally into HRDayDataEntity's constructor, so their order must match
        // its parameter list.
        _item = new HRDayDataEntity(_tmpId,_tmpValue,_tmpMinDatas,_tmpUid,_tmpDate,_tmpUpdate_time,_tmpServerId,_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HRDayDataEntity getByDate(String date, String uid) {
    // Several rows may share a date and uid; ordering by update_time descending with limit 1 keeps
    // the most recently updated one.
    final String _sql = "SELECT * FROM HRDayDataEntity WHERE date=? AND uid =? AND isDeleted=0 order by update_time desc limit 1";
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
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfMinDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "minDatas");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final HRDayDataEntity _result;
      // Only the first row is read, and limit 1 already caps the result at one.
      if (_cursor.moveToFirst()) {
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
        final String _tmpMinDatas;
        _tmpMinDatas = _cursor.getString(_cursorIndexOfMinDatas);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final Long _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        final Integer _tmpIsDeleted;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _result = new HRDayDataEntity(_tmpId,_tmpValue,_tmpMinDatas,_tmpUid,_tmpDate,_tmpUpdate_time,_tmpServerId,_tmpIsDeleted);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HRDayDataEntity>> getRangeLive(String startDate, String endDate, String uid) {
    final String _sql = "SELECT * FROM HRDayDataEntity WHERE date>=? AND date<=? AND uid =? AND isDeleted=0";
    // The query is acquired and bound now, on the caller's thread, but executed later inside the
    // callable.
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
    // The table name tells the tracker which writes trigger a rerun, and false means the query is
    // not wrapped in a transaction; the callable runs on Room's query executor, so no main-thread
    // check is made here.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HRDayDataEntity"}, false, new Callable<List<HRDayDataEntity>>() {
      @Override
      public List<HRDayDataEntity> call() throws Exception {
        // Each run opens a fresh cursor over the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfMinDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "minDatas");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final List<HRDayDataEntity> _result = new ArrayList<HRDayDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HRDayDataEntity _item;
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
            final String _tmpMinDatas;
            _tmpMinDatas = _cursor.getString(_cursorIndexOfMinDatas);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final Long _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _item = new HRDayDataEntity(_tmpId,_tmpValue,_tmpMinDatas,_tmpUid,_tmpDate,_tmpUpdate_time,_tmpServerId,_tmpIsDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound statement must stay alive because every
          // rerun reuses it.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is garbage-collected, since the
      // LiveData may rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<HRDayDataEntity> getLatestValidLive(String uid, String date) {
    // value > 0 drops rows with a zero or null value, and date <= ? with descending date order
    // picks the latest such day on or before the given date; with "05" at value 60 and "06" at
    // value 0, asking for "06" returns the "05" row.
    final String _sql = "SELECT * FROM HRDayDataEntity WHERE uid =? AND isDeleted=0 AND value > 0 AND date <= ? order by date desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Same tracker setup as getRangeLive, observing a single row instead of a list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HRDayDataEntity"}, false, new Callable<HRDayDataEntity>() {
      @Override
      public HRDayDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfMinDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "minDatas");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final HRDayDataEntity _result;
          if (_cursor.moveToFirst()) {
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
            final String _tmpMinDatas;
            _tmpMinDatas = _cursor.getString(_cursorIndexOfMinDatas);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final Long _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _result = new HRDayDataEntity(_tmpId,_tmpValue,_tmpMinDatas,_tmpUid,_tmpDate,_tmpUpdate_time,_tmpServerId,_tmpIsDeleted);
          } else {
            // The LiveData emits null when no row qualifies.
            _result = null;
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
  public void insert(HRDayDataEntity item) {
    // The insert runs in its own transaction, so a failure inside the adapter leaves the table
    // unchanged.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHRDayDataEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
