/*
 * Implements HeartRateDao on a RoomDatabase. The constructor builds one insertion adapter and two
 * shared delete statements, and the methods bind their arguments to these, to pooled queries or to
 * a freshly compiled update. Reads turn cursor rows into HeartRateEntity objects or a single
 * average, while each write runs in its own transaction and commits only if execution returns
 * normally. Every method first checks that it is not called from within a suspending transaction.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.HeartRateEntity;

import java.util.ArrayList;
import java.util.List;

public final class HeartRateDaoImpl implements HeartRateDao {
  private final RoomDatabase database;

  /**
   * Holds the INSERT OR REPLACE for all five columns; bind must keep the same index order as the
   * column list.
   */
  private final EntityInsertionAdapter<HeartRateEntity> insertionAdapterOfHeartRateEntity;

  /**
   * Shared compiled statements; each method that acquires one releases it in its finally block.
   */
  private final SharedSQLiteStatement deleteByFlowIdAdapter;

  private final SharedSQLiteStatement deleteByRangeAdapter;

  public HeartRateDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfHeartRateEntity = new EntityInsertionAdapter<HeartRateEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HeartRateEntity` (`id`,`flowId`,`time`,`value`,`isPauseLocation`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HeartRateEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getFlowId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFlowId());
        }
        if (value.getTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getTime());
        }
        if (value.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getValue());
        }
        if (value.isPauseLocation() == null) {
          statement.bindNull(5);
        } else {
          // isPauseLocation is stored as a whole number, or as NULL when it is unset.
          statement.bindLong(5, value.isPauseLocation());
        }
      }
    };
    this.deleteByFlowIdAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HeartRateEntity WHERE flowId = ?";
        return _query;
      }
    };
    this.deleteByRangeAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The three placeholders are flowId, startTime and endTime in that order, matching the
        // bind indices in deleteByFlowIdAndTimeRange.
        final String _query = "DELETE FROM HeartRateEntity WHERE flowId = ? AND (time <? OR time >?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(HeartRateEntity heartRateEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If the adapter throws, endTransaction runs without success being set and the insert is
      // rolled back.
      insertionAdapterOfHeartRateEntity.insert(heartRateEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<HeartRateEntity> getByFlowId(String flowId) {
    final String _sql = "SELECT * FROM HeartRateEntity WHERE flowId =? order by time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfIsPauseLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isPauseLocation");
      final List<HeartRateEntity> _result = new ArrayList<HeartRateEntity>(_cursor.getCount());
      // Each row yields one HeartRateEntity; the isNull checks keep NULL numeric columns as null
      // instead of 0.
      while(_cursor.moveToNext()) {
        final HeartRateEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        final Integer _tmpIsPauseLocation;
        if (_cursor.isNull(_cursorIndexOfIsPauseLocation)) {
          _tmpIsPauseLocation = null;
        } else {
          _tmpIsPauseLocation = _cursor.getInt(_cursorIndexOfIsPauseLocation);
        }
        _item = new HeartRateEntity(_tmpId,_tmpFlowId,_tmpTime,_tmpValue,_tmpIsPauseLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAvgHeartRate(String flowId) {
    // An aggregate without GROUP BY returns exactly one row, whose value is NULL when no positive
    // sample of that flow exists.
    final String _sql = "SELECT avg(value) avgHr FROM HeartRateEntity WHERE flowId =? and value > 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // The else branch covers an empty cursor. The average is read with getInt, which drops any
      // fraction, so samples 70 and 81, averaging 75.5, give 75.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public void deleteByFlowId(String flowId) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement stmt = deleteByFlowIdAdapter.acquire();
    if (flowId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, flowId);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByFlowIdAdapter.release(stmt);
    }
  }

  @Override
  public void deleteByFlowIdAndTimeRange(String flowId, long startTime, long endTime) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement stmt = deleteByRangeAdapter.acquire();
    // A null flowId binds NULL, which matches no row under flowId = ?, so nothing is deleted.
    if (flowId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, flowId);
    }
    // Index 2 is the lower bound and index 3 the upper; with startTime 100 and endTime 200
    // swapped, the test becomes time < 200 OR time > 100 and every row of the flow would be
    // deleted.
    int _argIndex = 2;
    stmt.bindLong(_argIndex, startTime);
    _argIndex = 3;
    stmt.bindLong(_argIndex, endTime);
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByRangeAdapter.release(stmt);
    }
  }

  @Override
  public void updateFlowId(final String flowId, final long startTime, final long endTime) {
    database.assertNotSuspendingTransaction();
    // Compiles its own statement on each call rather than using a shared holder. The WHERE clause
    // has no flowId test, so every row in the window takes the new flowId whatever flow it had
    // before.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement("UPDATE HeartRateEntity SET flowId = ? WHERE time >= ? AND time <= ?");
    if (flowId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, flowId);
    }
    _stmt.bindLong(2, startTime);
    _stmt.bindLong(3, endTime);
    // The update commits only if executeUpdateDelete returns normally; otherwise endTransaction
    // rolls it back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
