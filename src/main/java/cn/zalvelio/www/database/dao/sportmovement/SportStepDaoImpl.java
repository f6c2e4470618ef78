/*
 * Saves time-stamped step samples grouped under a flowId string and reads them back in fixed-size
 * pages. The constructor prepares one insert adapter and two shared delete statements that later
 * calls reuse. Each write runs in its own transaction, and each read borrows a pooled query and
 * releases it with its cursor in finally. updateFlowId moves every sample in a time window onto
 * one flowId, and deleteByFlowAndTime trims a flow down to a window.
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

import cn.zalvelio.www.database.entity.SportStepEntity;

import java.util.ArrayList;
import java.util.List;

public final class SportStepDaoImpl implements SportStepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SportStepEntity> __insertionAdapterOfSportStepEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFlowIdOnly;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOutsideRange;

  public SportStepDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSportStepEntity = new EntityInsertionAdapter<SportStepEntity>(__db) {
      @Override
      public String createQuery() {
        // Conflicting rows are replaced, so inserting a sample again with an existing key
        // overwrites it.
        return "INSERT OR REPLACE INTO `SportStepEntity` (`id`,`flowId`,`time`,`steps`,`isPauseLocation`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportStepEntity value) {
        // Indexes 1 to 5 follow the column list, and nulls are bound as SQL NULL instead of being
        // unboxed.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFlowId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFlowId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTime());
        }
        if (value.getSteps() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSteps());
        }
        if (value.isPauseLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.isPauseLocation());
        }
      }
    };
    this.__preparedStmtOfDeleteByFlowIdOnly = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SportStepEntity WHERE flowId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOutsideRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes a flow's samples whose time lies outside the inclusive window and keeps the
        // bounds: with begin 100 and end 200, samples at 99 and 201 go, while 100 and 200 stay.
        final String _query = "DELETE FROM SportStepEntity WHERE flowId =? AND (time <? OR time >?)";
        return _query;
      }
    };
  }

  @Override
  public void deleteByFlowId(String flowId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFlowIdOnly.acquire();
    int _argIndex = 1;
    // A null flowId binds NULL, which matches no row, so the call deletes nothing.
    if (flowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flowId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFlowIdOnly.release(_stmt);
    }
  }

  @Override
  public void deleteByFlowAndTime(String flowId, long beginTime, long endTime) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutsideRange.acquire();
    int _argIndex = 1;
    if (flowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flowId);
    }
    _argIndex = 2;
    // If beginTime is greater than endTime, every time is either below begin or above end, so the
    // whole flow is deleted.
    _stmt.bindLong(_argIndex, beginTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, endTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOutsideRange.release(_stmt);
    }
  }

  @Override
  public void insert(SportStepEntity item) {
    // The insert runs in its own transaction and rolls back if the adapter throws.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSportStepEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SportStepEntity> getPageByFlowId(String flowId, int pageStart) {
    // pageStart is a row offset, not a page number, and each page holds up to 500 rows in
    // ascending time order: pageStart 500 returns rows 501 to 1000, and a page shorter than 500 is
    // the last one.
    final String _sql = "SELECT * FROM SportStepEntity WHERE flowId =? order by time limit ?,500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageStart);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfIsPauseLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isPauseLocation");
      // Empty list when the flow has no rows past the offset.
      final List<SportStepEntity> _result = new ArrayList<SportStepEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SportStepEntity _item;
        // Unlike HRDayDataEntity, entities here are built empty and filled through setters, and
        // nullable numeric columns stay null through the isNull checks.
        _item = new SportStepEntity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        _item.setFlowId(_tmpFlowId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpSteps;
        if (_cursor.isNull(_cursorIndexOfSteps)) {
          _tmpSteps = null;
        } else {
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
        }
        _item.setSteps(_tmpSteps);
        final Integer _tmpIsPauseLocation;
        if (_cursor.isNull(_cursorIndexOfIsPauseLocation)) {
          _tmpIsPauseLocation = null;
        } else {
          _tmpIsPauseLocation = _cursor.getInt(_cursorIndexOfIsPauseLocation);
        }
        _item.setIsPauseLocation(_tmpIsPauseLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFlowId(final String flowId, final long startTime, final long endTime) {
    // Checks only that no suspending transaction is open on this thread, and unlike the other
    // methods it does not reject the main thread.
    __db.assertNotSuspendingTransaction();
    // A new statement is compiled on every call instead of a shared one. The update matches on
    // time alone, inclusive at both ends, so every sample in the window moves to flowId whatever
    // flow it belonged to.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE SportStepEntity SET flowId = ? WHERE time >= ? AND time <= ?");
    if (flowId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, flowId);
    }
    _stmt.bindLong(2, startTime);
    _stmt.bindLong(3, endTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
