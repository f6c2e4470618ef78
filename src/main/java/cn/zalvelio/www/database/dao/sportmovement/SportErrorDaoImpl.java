/*
 * Implements SportErrorDao on a RoomDatabase for error intervals, each a row with errorStartTime
 * and errorEndTime tied to a flowId. The constructor prepares two shared delete statements, which
 * deleteByFlowId and deleteByFlowIdAndTimeRange acquire, bind, run in a transaction and release.
 * findByFlowId reads a flow's intervals through a pooled query ordered by start time and rebuilds
 * them as entities. Every method first checks that it is not called from within a suspending
 * transaction.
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

import cn.zalvelio.www.database.entity.SportErrorEntity;

import java.util.ArrayList;
import java.util.List;

public final class SportErrorDaoImpl implements SportErrorDao {
  private final RoomDatabase database;

  /**
   * Shared compiled deletes; each acquire in a method is paired with a release in its finally
   * block.
   */
  private final SharedSQLiteStatement deleteByFlowIdAdapter;

  private final SharedSQLiteStatement deleteByRangeAdapter;

  public SportErrorDaoImpl(RoomDatabase database) {
    this.database = database;
    // The insertion adapter is built but not kept.
    new EntityInsertionAdapter<SportErrorEntity>(database) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indices 1 to 4 used in bind.
        return "INSERT OR REPLACE INTO `SportErrorEntity` (`id`,`flowId`,`errorStartTime`,`errorEndTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SportErrorEntity value) {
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
        if (value.getErrorStartTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getErrorStartTime());
        }
        if (value.getErrorEndTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getErrorEndTime());
        }
      }
    };
    this.deleteByFlowIdAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SportErrorEntity WHERE flowId =?";
        return _query;
      }
    };
    this.deleteByRangeAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes a flow's intervals that leave the window or run backwards. With window 100 to
        // 200, (120, 180) and (100, 200) stay because the bounds are inclusive, (150, 250) goes
        // because its end passes 200, and (180, 120) goes because its start exceeds its end.
        final String _query = "DELETE FROM SportErrorEntity WHERE flowId =? AND (errorStartTime <? OR errorStartTime >? OR errorStartTime > errorEndTime  OR errorEndTime <? OR errorEndTime >?)";
        return _query;
      }
    };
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
    if (flowId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, flowId);
    }
    // Bind order follows the placeholders: indices 2 and 4 take startTime and indices 3 and 5 take
    // endTime, so each bound is bound twice.
    int _argIndex = 2;
    stmt.bindLong(_argIndex, startTime);
    _argIndex = 3;
    stmt.bindLong(_argIndex, endTime);
    _argIndex = 4;
    stmt.bindLong(_argIndex, startTime);
    _argIndex = 5;
    stmt.bindLong(_argIndex, endTime);
    // If executeUpdateDelete throws, no success is set and endTransaction rolls the delete back.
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
  public List<SportErrorEntity> findByFlowId(String flowId) {
    // Intervals come back sorted by errorStartTime; rows with equal start times have no fixed
    // order among themselves.
    final String _sql = "SELECT * FROM SportErrorEntity WHERE flowId =? order by errorStartTime";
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
      final int _cursorIndexOfErrorStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStartTime");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final List<SportErrorEntity> _result = new ArrayList<SportErrorEntity>(_cursor.getCount());
      // One entity per row; the isNull checks keep NULL ids and times as null instead of 0.
      while(_cursor.moveToNext()) {
        final SportErrorEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        final Long _tmpErrorStartTime;
        if (_cursor.isNull(_cursorIndexOfErrorStartTime)) {
          _tmpErrorStartTime = null;
        } else {
          _tmpErrorStartTime = _cursor.getLong(_cursorIndexOfErrorStartTime);
        }
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item = new SportErrorEntity(_tmpId,_tmpFlowId,_tmpErrorStartTime,_tmpErrorEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
