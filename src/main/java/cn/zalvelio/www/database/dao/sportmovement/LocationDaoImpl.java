/*
 * Stores and edits timed location points grouped by a flowId string, implementing LocationDao on a
 * RoomDatabase. The constructor prepares one insertion adapter and two shared delete statements,
 * which the write methods acquire, bind and then release in finally. updateFlowId compiles its
 * UPDATE on each call. findByFlowId returns a flow's points in time order. The two time-based
 * writes use the same inclusive bounds: deleteInTimeRange drops a flow's points outside [start,
 * end], and updateFlowId relabels every point inside it. Each write runs in its own transaction.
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

import cn.zalvelio.www.database.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of LocationDao.
 */
public final class LocationDaoImpl implements LocationDao {
  /**
   * Database shared by every statement and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Binds all fourteen LocationEntity columns into one INSERT OR REPLACE, compiled once and reused
   * by insert.
   */
  private final EntityInsertionAdapter<LocationEntity> __insertionAdapterOfLocationEntity;

  /**
   * Reusable DELETE keyed on flowId; every acquire must be followed by a release so that later
   * calls can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFlowId;

  /**
   * Reusable DELETE for the points of one flow outside a time range, with the same acquire and
   * release pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInTimeRange;

  public LocationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationEntity = new EntityInsertionAdapter<LocationEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes parameter positions 1 to 14 used by bind below; the
        // constructor call in findByFlowId follows the same order.
        return "INSERT OR REPLACE INTO `LocationEntity` (`id`,`flowId`,`time`,`speed`,`hasSpeed`,`accuracy`,`bearing`,`lat`,`lng`,`altitude`,`currentPace`,`location_type`,`isPauseLocation`,`distance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
        // Every column here is boxed, so each getter is null-checked and a null binds SQL NULL
        // rather than a default such as 0.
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
        // The Float speed is widened to double for bindDouble; findByFlowId reads it back with
        // getFloat, so the value round-trips unchanged.
        if (value.getSpeed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getSpeed());
        }
        if (value.getHasSpeed() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getHasSpeed());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAccuracy());
        }
        if (value.getBearing() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBearing());
        }
        if (value.getLat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLng());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAltitude());
        }
        if (value.getCurrentPace() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getCurrentPace());
        }
        if (value.getLocation_type() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLocation_type());
        }
        // The pause flag is a boxed integer stored as an integer column, not as a boolean.
        if (value.isPauseLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.isPauseLocation());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getDistance());
        }
      }
    };
    this.__preparedStmtOfDeleteByFlowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocationEntity WHERE flowId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInTimeRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocationEntity WHERE flowId=? AND (time <? OR time >?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocationEntity entity) {
    // Checks that the call is not made inside a suspending Room transaction before any blocking
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the row back.
      __insertionAdapterOfLocationEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByFlowId(final String flowId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement and binds position 1 on every call, so no argument from
    // an earlier call is used.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFlowId.acquire();
    int _argIndex = 1;
    // A null flowId binds SQL NULL; flowId = NULL is never true, so nothing is deleted, and rows
    // whose own flowId is NULL cannot be removed this way.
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
      // Released in finally, after the transaction ends, so the shared statement is handed back
      // even when the delete throws.
      __preparedStmtOfDeleteByFlowId.release(_stmt);
    }
  }

  /**
   * Keeps only the flow's points inside the inclusive range. With start 100 and end 200, points at
   * 99 and 201 are deleted, while those at 100, 150 and 200 stay. A point with a NULL time fails
   * both comparisons and is kept. Points of other flows are never touched.
   */
  @Override
  public void deleteInTimeRange(final String flowId, final long startTime, final long endTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInTimeRange.acquire();
    int _argIndex = 1;
    if (flowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flowId);
    }
    // Positions follow the SQL: 2 is the lower bound tested with time <, and 3 is the upper bound
    // tested with time >.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, endTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInTimeRange.release(_stmt);
    }
  }

  @Override
  public List<LocationEntity> findByFlowId(final String flowId) {
    // Points come back sorted by time ascending; SQLite sorts NULL before every number, so points
    // with no time lead the list.
    final String _sql = "SELECT * FROM LocationEntity WHERE flowId =? order by time ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (flowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flowId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfHasSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSpeed");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfCurrentPace = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPace");
      final int _cursorIndexOfLocation_type = CursorUtil.getColumnIndexOrThrow(_cursor, "location_type");
      final int _cursorIndexOfIsPauseLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isPauseLocation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      // Pre-sized from the row count; an unknown or null flowId gives an empty list.
      final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFlowId;
        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
        final Long _tmpTime;
        // Each boxed column is null-checked before it is read, so a NULL stays null instead of
        // becoming the getter's numeric default.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final Float _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        final Integer _tmpHasSpeed;
        if (_cursor.isNull(_cursorIndexOfHasSpeed)) {
          _tmpHasSpeed = null;
        } else {
          _tmpHasSpeed = _cursor.getInt(_cursorIndexOfHasSpeed);
        }
        final Integer _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getInt(_cursorIndexOfAccuracy);
        }
        final Integer _tmpBearing;
        if (_cursor.isNull(_cursorIndexOfBearing)) {
          _tmpBearing = null;
        } else {
          _tmpBearing = _cursor.getInt(_cursorIndexOfBearing);
        }
        // lat and lng are read as doubles, keeping their stored precision, while speed, altitude,
        // pace and distance are narrowed to float.
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Float _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
        }
        final Float _tmpCurrentPace;
        if (_cursor.isNull(_cursorIndexOfCurrentPace)) {
          _tmpCurrentPace = null;
        } else {
          _tmpCurrentPace = _cursor.getFloat(_cursorIndexOfCurrentPace);
        }
        final Integer _tmpLocation_type;
        if (_cursor.isNull(_cursorIndexOfLocation_type)) {
          _tmpLocation_type = null;
        } else {
          _tmpLocation_type = _cursor.getInt(_cursorIndexOfLocation_type);
        }
        final Integer _tmpIsPauseLocation;
        if (_cursor.isNull(_cursorIndexOfIsPauseLocation)) {
          _tmpIsPauseLocation = null;
        } else {
          _tmpIsPauseLocation = _cursor.getInt(_cursorIndexOfIsPauseLocation);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        // Arguments follow the same column order as the insert binding, so a new column must be
        // added in both places.
        _item = new LocationEntity(_tmpId,_tmpFlowId,_tmpTime,_tmpSpeed,_tmpHasSpeed,_tmpAccuracy,_tmpBearing,_tmpLat,_tmpLng,_tmpAltitude,_tmpCurrentPace,_tmpLocation_type,_tmpIsPauseLocation,_tmpDistance);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object whether or not mapping succeeded.
      _statement.release();
    }
  }

  /**
   * Sets flowId on every row whose time lies in [startTime, endTime] inclusive, whatever its
   * current flowId. With start 100 and end 200, points at 100 and 200 are moved and a point at 201
   * is not. Rows with a NULL time never match.
   */
  @Override
  public void updateFlowId(final String flowId, final long startTime, final long endTime) {
    __db.assertNotSuspendingTransaction();
    // Unlike the two deletes, this statement is compiled on each call instead of being taken from
    // a shared one.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE LocationEntity SET flowId = ? WHERE time >= ? AND time <= ?");
    if (flowId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, flowId);
    }
    // The bounds are primitives, so only flowId has a null branch; a null flowId sets the matched
    // rows' flowId to NULL.
    _stmt.bindLong(2, startTime);
    _stmt.bindLong(3, endTime);
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so either every row in the range is relabelled or none is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
