/*
 * Implements MensesComeDao on a RoomDatabase, keeping rows per deviceId and mapping every result
 * row to a MensesComeEntity in the same way. Writes go through a reused insertion adapter or one
 * of two shared delete statements, each run in its own transaction. The plain reads bind a pooled
 * query, map the cursor and release the query before returning. getAllLiveData and
 * getLiveByStartDate hand a Callable to the invalidation tracker, which re-runs it after
 * MensesComeEntity changes; their pooled queries are released only when the Callable is finalized.
 * Date arguments are strings compared in text order.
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

import cn.zalvelio.www.database.entity.MensesComeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation of MensesComeDao.
 */
public final class MensesComeDaoImpl implements MensesComeDao {
  /**
   * Database shared by every adapter, statement, query and LiveData in this class.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE for MensesComeEntity, reused by every insert call.
   */
  private final EntityInsertionAdapter<MensesComeEntity> __insertionAdapterOfMensesComeEntity;

  /**
   * Shared DELETE by deviceId and endDate; each acquire must be paired with a release so that the
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByEndDate;

  /**
   * Shared DELETE of every row for one deviceId, with the same acquire and release pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MensesComeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMensesComeEntity = new EntityInsertionAdapter<MensesComeEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 8 used by bind below; changing one means
        // changing the other.
        return "INSERT OR REPLACE INTO `MensesComeEntity` (`id`,`deviceId`,`indexValue`,`startDate`,`endDate`,`startDateEditStatus`,`endDateEditStatus`,`sendPush`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MensesComeEntity value) {
        // Only id, startDate and endDate are nullable, and a null binds SQL NULL; the other five
        // fields are primitives bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getDeviceId());
        stmt.bindLong(3, value.getIndexValue());
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndDate());
        }
        // The two edit statuses and sendPush are stored as plain integers, with no range check
        // here.
        stmt.bindLong(6, value.getStartDateEditStatus());
        stmt.bindLong(7, value.getEndDateEditStatus());
        stmt.bindLong(8, value.getSendPush());
      }
    };
    this.__preparedStmtOfDeleteByEndDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MensesComeEntity WHERE deviceId =? AND endDate =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MensesComeEntity WHERE deviceId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MensesComeEntity data) {
    // Checks that the call is not made inside a suspending Room transaction before any blocking
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMensesComeEntity.insert(data);
      // Reached only if the insert returns; an exception skips it, and endTransaction in finally
      // rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByEndDate(final long deviceId, final String endDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEndDate.acquire();
    int _argIndex = 1;
    // deviceId is position 1 and endDate is position 2, in the order the SQL names them.
    _stmt.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // A null endDate binds SQL NULL; endDate = NULL is never true, so nothing is deleted, not even
    // rows whose endDate is NULL.
    if (endDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, endDate);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back in finally, after the transaction closes, so the shared statement is free for
      // the next call even when the delete fails.
      __preparedStmtOfDeleteByEndDate.release(_stmt);
    }
  }

  /**
   * Removes every row of the given device and no others; a device with no rows makes this a no-op.
   */
  @Override
  public void deleteAll(final long deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deviceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * No query runs here. The statement is bound now, and the returned LiveData executes it while
   * observed and again after each write to MensesComeEntity.
   */
  @Override
  public LiveData<List<MensesComeEntity>> getAllLiveData(final long deviceId) {
    final String _sql = "SELECT * FROM MensesComeEntity WHERE deviceId =? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    // The table-name array tells the tracker which writes invalidate the result; false means the
    // Callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MensesComeEntity"}, false, new Callable<List<MensesComeEntity>>() {
      @Override
      public List<MensesComeEntity> call() throws Exception {
        // Each run queries the same bound statement again; the cursor lives only for that run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfIndexValue = CursorUtil.getColumnIndexOrThrow(_cursor, "indexValue");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfStartDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateEditStatus");
          final int _cursorIndexOfEndDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateEditStatus");
          final int _cursorIndexOfSendPush = CursorUtil.getColumnIndexOrThrow(_cursor, "sendPush");
          // Each run builds a new list sized to the row count, so observers get an empty list, not
          // null, when the device has no rows.
          final List<MensesComeEntity> _result = new ArrayList<MensesComeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MensesComeEntity _item;
            final Integer _tmpId;
            // Only id is null-checked; deviceId, indexValue and the status fields are primitives
            // read without an isNull check, and the dates come back as the cursor's strings.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final int _tmpIndexValue;
            _tmpIndexValue = _cursor.getInt(_cursorIndexOfIndexValue);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final int _tmpStartDateEditStatus;
            _tmpStartDateEditStatus = _cursor.getInt(_cursorIndexOfStartDateEditStatus);
            final int _tmpEndDateEditStatus;
            _tmpEndDateEditStatus = _cursor.getInt(_cursorIndexOfEndDateEditStatus);
            final int _tmpSendPush;
            _tmpSendPush = _cursor.getInt(_cursorIndexOfSendPush);
            // Arguments follow the same column order as the insert binding, so a new column must
            // be added in both places.
            _item = new MensesComeEntity(_tmpId,_tmpDeviceId,_tmpIndexValue,_tmpStartDate,_tmpEndDate,_tmpStartDateEditStatus,_tmpEndDateEditStatus,_tmpSendPush);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, because the
      // LiveData may re-run it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as getAllLiveData once, on the caller's thread, and returns the rows
   * ordered by startDate in text order.
   */
  @Override
  public List<MensesComeEntity> getAll(final long deviceId) {
    final String _sql = "SELECT * FROM MensesComeEntity WHERE deviceId =? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIndexValue = CursorUtil.getColumnIndexOrThrow(_cursor, "indexValue");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateEditStatus");
      final int _cursorIndexOfEndDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateEditStatus");
      final int _cursorIndexOfSendPush = CursorUtil.getColumnIndexOrThrow(_cursor, "sendPush");
      // Sized to the row count; a device with no rows gives an empty list, never null.
      final List<MensesComeEntity> _result = new ArrayList<MensesComeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MensesComeEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final int _tmpIndexValue;
        _tmpIndexValue = _cursor.getInt(_cursorIndexOfIndexValue);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final int _tmpStartDateEditStatus;
        _tmpStartDateEditStatus = _cursor.getInt(_cursorIndexOfStartDateEditStatus);
        final int _tmpEndDateEditStatus;
        _tmpEndDateEditStatus = _cursor.getInt(_cursorIndexOfEndDateEditStatus);
        final int _tmpSendPush;
        _tmpSendPush = _cursor.getInt(_cursorIndexOfSendPush);
        _item = new MensesComeEntity(_tmpId,_tmpDeviceId,_tmpIndexValue,_tmpStartDate,_tmpEndDate,_tmpStartDateEditStatus,_tmpEndDateEditStatus,_tmpSendPush);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away here, since nothing re-runs this query.
      _statement.release();
    }
  }

  /**
   * Picks the newest cycle by sorting startDate descending as text and keeping one row.
   */
  @Override
  public MensesComeEntity getLatest(final long deviceId) {
    final String _sql = "SELECT * FROM MensesComeEntity WHERE deviceId =? ORDER BY startDate DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIndexValue = CursorUtil.getColumnIndexOrThrow(_cursor, "indexValue");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateEditStatus");
      final int _cursorIndexOfEndDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateEditStatus");
      final int _cursorIndexOfSendPush = CursorUtil.getColumnIndexOrThrow(_cursor, "sendPush");
      final MensesComeEntity _result;
      // LIMIT 1 leaves at most one row; moveToFirst is false when the device has no rows, and the
      // method then returns null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final int _tmpIndexValue;
        _tmpIndexValue = _cursor.getInt(_cursorIndexOfIndexValue);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final int _tmpStartDateEditStatus;
        _tmpStartDateEditStatus = _cursor.getInt(_cursorIndexOfStartDateEditStatus);
        final int _tmpEndDateEditStatus;
        _tmpEndDateEditStatus = _cursor.getInt(_cursorIndexOfEndDateEditStatus);
        final int _tmpSendPush;
        _tmpSendPush = _cursor.getInt(_cursorIndexOfSendPush);
        _result = new MensesComeEntity(_tmpId,_tmpDeviceId,_tmpIndexValue,_tmpStartDate,_tmpEndDate,_tmpStartDateEditStatus,_tmpEndDateEditStatus,_tmpSendPush);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches startDate as exact text, so the argument must be formatted exactly as stored. The SQL
   * has no ORDER BY, so if several rows match, which one LIMIT 1 returns is not fixed.
   */
  @Override
  public MensesComeEntity getByStartDate(final long deviceId, final String startDate) {
    final String _sql = "SELECT * FROM MensesComeEntity WHERE deviceId =? AND startDate =? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // A null startDate binds SQL NULL, which matches nothing, so the method returns null.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIndexValue = CursorUtil.getColumnIndexOrThrow(_cursor, "indexValue");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateEditStatus");
      final int _cursorIndexOfEndDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateEditStatus");
      final int _cursorIndexOfSendPush = CursorUtil.getColumnIndexOrThrow(_cursor, "sendPush");
      final MensesComeEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final int _tmpIndexValue;
        _tmpIndexValue = _cursor.getInt(_cursorIndexOfIndexValue);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final int _tmpStartDateEditStatus;
        _tmpStartDateEditStatus = _cursor.getInt(_cursorIndexOfStartDateEditStatus);
        final int _tmpEndDateEditStatus;
        _tmpEndDateEditStatus = _cursor.getInt(_cursorIndexOfEndDateEditStatus);
        final int _tmpSendPush;
        _tmpSendPush = _cursor.getInt(_cursorIndexOfSendPush);
        _result = new MensesComeEntity(_tmpId,_tmpDeviceId,_tmpIndexValue,_tmpStartDate,_tmpEndDate,_tmpStartDateEditStatus,_tmpEndDateEditStatus,_tmpSendPush);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * With rows whose startDate texts sort A < B < C, an argument equal to B or between B and C
   * yields B. An argument at or after C yields C, and one before A yields null.
   */
  @Override
  public LiveData<MensesComeEntity> getLiveByStartDate(final long deviceId, final String startDate) {
    final String _sql = "SELECT * FROM MensesComeEntity WHERE deviceId =? AND startDate <=? ORDER BY startDate DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // A null argument binds SQL NULL; startDate <= NULL is never true, so observers always receive
    // null.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    // Re-evaluated after every write to MensesComeEntity, so inserting a later cycle start that is
    // still at or before the argument switches the observed value to that row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MensesComeEntity"}, false, new Callable<MensesComeEntity>() {
      @Override
      public MensesComeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfIndexValue = CursorUtil.getColumnIndexOrThrow(_cursor, "indexValue");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfStartDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateEditStatus");
          final int _cursorIndexOfEndDateEditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateEditStatus");
          final int _cursorIndexOfSendPush = CursorUtil.getColumnIndexOrThrow(_cursor, "sendPush");
          final MensesComeEntity _result;
          // The returned LiveData itself is always present; its value is null whenever no row of
          // the device starts on or before the argument.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final int _tmpIndexValue;
            _tmpIndexValue = _cursor.getInt(_cursorIndexOfIndexValue);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final int _tmpStartDateEditStatus;
            _tmpStartDateEditStatus = _cursor.getInt(_cursorIndexOfStartDateEditStatus);
            final int _tmpEndDateEditStatus;
            _tmpEndDateEditStatus = _cursor.getInt(_cursorIndexOfEndDateEditStatus);
            final int _tmpSendPush;
            _tmpSendPush = _cursor.getInt(_cursorIndexOfSendPush);
            _result = new MensesComeEntity(_tmpId,_tmpDeviceId,_tmpIndexValue,_tmpStartDate,_tmpEndDate,_tmpStartDateEditStatus,_tmpEndDateEditStatus,_tmpSendPush);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the bound statement stays alive for the next
          // run.
          _cursor.close();
        }
      }

      // Releasing here rather than after each run keeps the bound query usable for as long as the
      // LiveData can still re-run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
