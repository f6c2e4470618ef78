/*
 * Stores, reads and deletes lap rows of the GPSLapInfoEntity table, each row tied to a flowId
 * string. The constructor builds one insertion adapter and one shared delete statement on the
 * given RoomDatabase, and the three methods reuse them. insert binds an entity's sixteen fields
 * and writes it, deleteByFlowId removes the rows of one flowId, and findByFlowId reads them back
 * in id order and rebuilds the entities. Each write runs in its own transaction on the shared
 * database, and every method first checks that it is not called from within a suspending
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

import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;

import java.util.ArrayList;
import java.util.List;

public final class GpsLapInfoDaoImpl implements GpsLapInfoDao {
  /**
   * The database that all statements compile against and whose transactions wrap every write.
   */
  private final RoomDatabase database;

  /**
   * Holds the INSERT OR REPLACE statement and its field binding; with REPLACE, a row that clashes
   * on a key is removed and the new one is written instead of the insert failing.
   */
  private final EntityInsertionAdapter<GPSLapInfoEntity> insertAdapter;

  /**
   * One compiled DELETE reused across calls; each acquire must be followed by a release so the
   * next call can get it again.
   */
  private final SharedSQLiteStatement deleteAdapter;

  public GpsLapInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<GPSLapInfoEntity>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below, from id at 1 and flowId at 2 up to
        // segment at 16, so adding or moving a column means renumbering every later bind call.
        return "INSERT OR REPLACE INTO `GPSLapInfoEntity` (`id`,`flowId`,`longtitude`,`latitude`,`altitude`,`metres`,`kcal`,`steps`,`duration`,`actual_duration`,`avg_pace`,`avg_hr`,`avg_step_freq`,`auto`,`loop`,`segment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GPSLapInfoEntity value) {
        // Each boxed field is checked for null first because passing a null to bindLong or
        // bindDouble would throw on unboxing; a null field becomes SQL NULL at its index.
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
        if (value.getLongtitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, value.getLongtitude());
        }
        if (value.getLatitude() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, value.getLatitude());
        }
        if (value.getAltitude() == null) {
          statement.bindNull(5);
        } else {
          // altitude and metres are bound as whole numbers, while longtitude, latitude and kcal go
          // in as doubles.
          statement.bindLong(5, value.getAltitude());
        }
        if (value.getMetres() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getMetres());
        }
        if (value.getKcal() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, value.getKcal());
        }
        if (value.getSteps() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getSteps());
        }
        if (value.getDuration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getDuration());
        }
        if (value.getActual_duration() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getActual_duration());
        }
        if (value.getAvg_pace() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getAvg_pace());
        }
        if (value.getAvg_hr() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.getAvg_hr());
        }
        if (value.getAvg_step_freq() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getAvg_step_freq());
        }
        if (value.getAuto() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getAuto());
        }
        if (value.getLoop() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, value.getLoop());
        }
        if (value.getSegment() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, value.getSegment());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GPSLapInfoEntity WHERE flowId =?";
        return _query;
      }
    };
  }

  @Override
  public void deleteByFlowId(String flowId) {
    // Throws if called within a suspending transaction context, before any statement is acquired.
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement stmt = deleteAdapter.acquire();
    // A null flowId binds NULL, and since flowId = NULL is never true in SQL, such a call deletes
    // nothing.
    if (flowId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, flowId);
    }
    // If executeUpdateDelete throws, endTransaction is reached without setTransactionSuccessful
    // and the delete is rolled back.
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released in finally so the shared statement is handed back even after a failure and the
      // next acquire can reuse it.
      deleteAdapter.release(stmt);
    }
  }

  @Override
  public void insert(GPSLapInfoEntity info) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds info through bind above and executes the insert; the transaction commits
      // only if this returns normally.
      insertAdapter.insert(info);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<GPSLapInfoEntity> findByFlowId(String flowId) {
    // Rows come back sorted by id ascending; the only argument is flowId.
    final String _sql = "SELECT * FROM GPSLapInfoEntity WHERE flowId =? order by id ";
    // Takes a query object from Room's pool with room for one bind argument; it is given back by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfLongtitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longtitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "metres");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration");
      final int _cursorIndexOfAvgPace = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_pace");
      final int _cursorIndexOfAvgHr = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_hr");
      final int _cursorIndexOfAvgStepFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_step_freq");
      final int _cursorIndexOfAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "auto");
      final int _cursorIndexOfLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "loop");
      final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
      // Sized to the row count; with no matching rows the loop never runs and an empty list is
      // returned.
      final List<GPSLapInfoEntity> _result = new ArrayList<GPSLapInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GPSLapInfoEntity _item;
        final Integer _tmpId;
        // Nullable columns are tested with isNull because getInt and the other getters return
        // primitives; this keeps a NULL id as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFlowId;
        // flowId is read without an isNull check, unlike the numeric columns.
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        final Double _tmpLongtitude;
        if (_cursor.isNull(_cursorIndexOfLongtitude)) {
          _tmpLongtitude = null;
        } else {
          _tmpLongtitude = _cursor.getDouble(_cursorIndexOfLongtitude);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        final Integer _tmpMetres;
        if (_cursor.isNull(_cursorIndexOfMetres)) {
          _tmpMetres = null;
        } else {
          _tmpMetres = _cursor.getInt(_cursorIndexOfMetres);
        }
        final Float _tmpKcal;
        if (_cursor.isNull(_cursorIndexOfKcal)) {
          _tmpKcal = null;
        } else {
          _tmpKcal = _cursor.getFloat(_cursorIndexOfKcal);
        }
        final Integer _tmpSteps;
        if (_cursor.isNull(_cursorIndexOfSteps)) {
          _tmpSteps = null;
        } else {
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
        }
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        // actual_duration and avg_pace are read as longs, while the other whole-number columns are
        // read as ints.
        final Long _tmpActual_duration;
        if (_cursor.isNull(_cursorIndexOfActualDuration)) {
          _tmpActual_duration = null;
        } else {
          _tmpActual_duration = _cursor.getLong(_cursorIndexOfActualDuration);
        }
        final Long _tmpAvg_pace;
        if (_cursor.isNull(_cursorIndexOfAvgPace)) {
          _tmpAvg_pace = null;
        } else {
          _tmpAvg_pace = _cursor.getLong(_cursorIndexOfAvgPace);
        }
        final Integer _tmpAvg_hr;
        if (_cursor.isNull(_cursorIndexOfAvgHr)) {
          _tmpAvg_hr = null;
        } else {
          _tmpAvg_hr = _cursor.getInt(_cursorIndexOfAvgHr);
        }
        final Integer _tmpAvg_step_freq;
        if (_cursor.isNull(_cursorIndexOfAvgStepFreq)) {
          _tmpAvg_step_freq = null;
        } else {
          _tmpAvg_step_freq = _cursor.getInt(_cursorIndexOfAvgStepFreq);
        }
        final Integer _tmpAuto;
        if (_cursor.isNull(_cursorIndexOfAuto)) {
          _tmpAuto = null;
        } else {
          _tmpAuto = _cursor.getInt(_cursorIndexOfAuto);
        }
        final Integer _tmpLoop;
        if (_cursor.isNull(_cursorIndexOfLoop)) {
          _tmpLoop = null;
        } else {
          _tmpLoop = _cursor.getInt(_cursorIndexOfLoop);
        }
        final Integer _tmpSegment;
        if (_cursor.isNull(_cursorIndexOfSegment)) {
          _tmpSegment = null;
        } else {
          _tmpSegment = _cursor.getInt(_cursorIndexOfSegment);
        }
        // Values are passed in the same order as the columns of the insert statement.
        _item = new GPSLapInfoEntity(_tmpId,_tmpFlowId,_tmpLongtitude,_tmpLatitude,_tmpAltitude,_tmpMetres,_tmpKcal,_tmpSteps,_tmpDuration,_tmpActual_duration,_tmpAvg_pace,_tmpAvg_hr,_tmpAvg_step_freq,_tmpAuto,_tmpLoop,_tmpSegment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if building a row throws; the
      // query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }
}
