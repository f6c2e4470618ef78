/*
 * Implements StepCountDao over a RoomDatabase with hand-bound SQLite statements for per-day step
 * rows keyed by user, device type, device UUID, day and time zone. The constructor builds three
 * reusable statements (insert-or-replace, delete by key, assign a device id) that the write
 * methods acquire, bind, run in a transaction and release; updateSyncTime builds its SQL on each
 * call because its IN list varies in length. Reads acquire a pooled RoomSQLiteQuery, map each
 * cursor row to a new StepCount by column name, and release the cursor and query in finally
 * blocks. Rows with deviceId 0 stay out of getUnsyncedSteps until updateDeviceId assigns one, and
 * updateSyncTime with a nonzero time removes them again.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.StepCount;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StepCountDaoImpl implements StepCountDao {
  // Database that every statement, transaction and query in this class goes through.
  private final RoomDatabase __db;

  // Writes whole StepCount objects with INSERT OR REPLACE, binding eleven placeholders in the
  // order of the column list.
  private final EntityInsertionAdapter<StepCount> __insertionAdapterOfStepCount;

  // Delete by the full day key, acquired and released around each deleteByDevice call so one
  // compiled statement is reused.
  private final SharedSQLiteStatement __deletionAdapterOfStepCount;

  // Assigns a device id only to rows that still hold deviceId 0.
  private final SharedSQLiteStatement __updateAdapterOfStepCount;

  // Wires the three statement helpers to the same database; each supplies its SQL through a
  // createQuery override.
  public StepCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStepCount = new EntityInsertionAdapter<StepCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StepCount` (`id`,`deviceTypeId`,`deviceId`,`deviceUUID`,`userId`,`day`,`timeZone`,`stepDetail`,`syncTime`,`kcal`,`totalKcal`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StepCount value) {
        // Placeholder 1 receives the id, or SQL NULL when the entity has none. With OR REPLACE, a
        // row that clashes on a unique key is deleted before this one is written.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        statement.bindLong(2, value.getDeviceTypeId());
        statement.bindLong(3, value.getDeviceId());
        // A null string is bound as SQL NULL. The equality filters in the read queries never match
        // NULL, so such a row cannot be found by those lookups.
        if (value.getDeviceUUID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDeviceUUID());
        }
        if (value.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUserId());
        }
        if (value.getDay() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDay());
        }
        if (value.getTimeZone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTimeZone());
        }
        if (value.getStepDetail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStepDetail());
        }
        // Positions 9 to 11 must follow the column list: syncTime, kcal, totalKcal.
        statement.bindLong(9, value.getSyncTime());
        statement.bindLong(10, value.getKcal());
        statement.bindLong(11, value.getTotalKcal());
      }
    };
    this.__deletionAdapterOfStepCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL bound to any of these placeholders makes that comparison unknown, so
        // deleteByDevice with a null argument deletes nothing.
        return "DELETE FROM StepCount WHERE deviceTypeId =? AND deviceUUID =? AND day =? AND timeZone =? AND userId =?";
      }
    };
    this.__updateAdapterOfStepCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new deviceId. The deviceId = 0 guard means a later call never
        // overwrites an id that was already assigned.
        return "UPDATE StepCount SET deviceId=?  WHERE userId =? AND deviceTypeId=? AND deviceUUID=? AND deviceId = 0";
      }
    };
  }

  @Override
  public void insert(final StepCount... stepCounts) {
    // Fails fast when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs entities go in one transaction. If any bind or insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch; three
      // entities with the second one failing leave none stored.
      __insertionAdapterOfStepCount.insert(stepCounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDevice(long deviceTypeId, String deviceUUID, String day, String timeZone,
      String userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement, which must be released in the finally block below
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __deletionAdapterOfStepCount.acquire();
    // Binding order follows the placeholders: type id, UUID, day, time zone, user id.
    _stmt.bindLong(1, deviceTypeId);
    if (deviceUUID == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, deviceUUID);
    }
    if (day == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, day);
    }
    if (timeZone == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, timeZone);
    }
    if (userId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, userId);
    }
    // The delete runs in its own transaction; without setTransactionSuccessful the end call would
    // roll it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement is returned even when
      // executeUpdateDelete throws.
      __deletionAdapterOfStepCount.release(_stmt);
    }
  }

  // deviceMac is matched against the deviceUUID column, and id becomes the new deviceId.
  @Override
  public void updateDeviceId(String userId, int deviceTypeId, String deviceMac, long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfStepCount.acquire();
    // Example: id 42, userId "u1", type 3 and mac "AA" turn every u1/3/AA row with deviceId 0 into
    // deviceId 42. Rows that already carry another id are untouched.
    _stmt.bindLong(1, id);
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    _stmt.bindLong(3, deviceTypeId);
    if (deviceMac == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, deviceMac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfStepCount.release(_stmt);
    }
  }

  @Override
  public void updateSyncTime(long time, String userId, List<Integer> idList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is rebuilt on each call because the IN list needs one placeholder per id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE StepCount SET syncTime=");
    _stringBuilder.append("?");
    _stringBuilder.append("  WHERE userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ID in (");
    // Example: idList [5, 8, 9] yields "AND ID in (?,?,?)", with time bound at 1, userId at 2 and
    // the ids at 3, 4 and 5.
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly instead of through a shared statement, because its text changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    for (Integer _item : idList) {
      // A null element binds NULL, which never equals an ID, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Once time is nonzero, the updated rows drop out of getUnsyncedSteps, which selects
      // syncTime = 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up the row for one exact day. day is bound to both the lower and the upper bound, so day
  // >= ? AND day <= ? reduces to equality, and limit 1 keeps the first match.
  @Override
  public StepCount getFirstForDay(String userId, String deviceType, String deviceMac, String day,
      int timezone) {
    // Six placeholders: user, type, UUID, the day twice and the time zone; the count passed to
    // acquire must match them.
    final String _sql = "SELECT * FROM StepCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? AND day >=? AND day <=? AND timeZone =? ORDER BY day limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceType);
    }
    _argIndex = 3;
    if (deviceMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMac);
    }
    _argIndex = 4;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    _argIndex = 5;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    _argIndex = 6;
    // timezone is bound as an integer against the timeZone column.
    _statement.bindLong(_argIndex, timezone);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal; the cursor is read
    // directly and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query; getColumnIndexOrThrow throws if the
      // result lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfStepDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "stepDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfTotalKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcal");
      final StepCount _result;
      // Only the first row is read, and an empty result returns null, so callers must handle a
      // missing day.
      if(_cursor.moveToFirst()) {
        _result = new StepCount();
        final Integer _tmpId;
        // id is the only column read as a nullable Integer; the other numeric columns go through
        // primitive getters.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setDeviceTypeId(_cursor.getLong(_cursorIndexOfDeviceTypeId));
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _result.setDeviceUUID(_cursor.getString(_cursorIndexOfDeviceUUID));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setDay(_cursor.getString(_cursorIndexOfDay));
        _result.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        _result.setStepDetail(_cursor.getString(_cursorIndexOfStepDetail));
        _result.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _result.setKcal(_cursor.getInt(_cursorIndexOfKcal));
        _result.setTotalKcal(_cursor.getInt(_cursorIndexOfTotalKcal));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object after the cursor is closed, even when mapping throws.
      _statement.release();
    }
  }

  // Selects rows still at syncTime 0 that have a device assigned; rows with deviceId 0 wait for
  // updateDeviceId first. There is no ORDER BY, so the row order is whatever SQLite returns.
  @Override
  public List<StepCount> getUnsyncedSteps(String userId) {
    final String _sql = "SELECT * FROM StepCount WHERE userId =? AND syncTime = 0 AND deviceId != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfStepDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "stepDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfTotalKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcal");
      // getCount sizes the list to the row count up front; an empty result yields an empty list,
      // never null.
      final List<StepCount> _result = new ArrayList<StepCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepCount _item;
        _item = new StepCount();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setDeviceTypeId(_cursor.getLong(_cursorIndexOfDeviceTypeId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setDeviceUUID(_cursor.getString(_cursorIndexOfDeviceUUID));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setDay(_cursor.getString(_cursorIndexOfDay));
        _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        _item.setStepDetail(_cursor.getString(_cursorIndexOfStepDetail));
        _item.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _item.setKcal(_cursor.getInt(_cursorIndexOfKcal));
        _item.setTotalKcal(_cursor.getInt(_cursorIndexOfTotalKcal));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as getFirstForDay but with separate start and end days, both inclusive, returning
  // every match in ascending day order. Days compare as text, so the range is chronological only
  // if all days share one fixed-width format.
  @Override
  public List<StepCount> getStepsForWatchInRange(String userId, String deviceType, String deviceId,
      String start, String end, int timezone) {
    final String _sql = "SELECT * FROM StepCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? AND day >=? AND day <=? AND timeZone =? ORDER BY day";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceType);
    }
    _argIndex = 3;
    // deviceId is matched against the deviceUUID column, not the numeric deviceId column.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 4;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 5;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, timezone);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfStepDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "stepDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfTotalKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcal");
      final List<StepCount> _result = new ArrayList<StepCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepCount _item;
        _item = new StepCount();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setDeviceTypeId(_cursor.getLong(_cursorIndexOfDeviceTypeId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setDeviceUUID(_cursor.getString(_cursorIndexOfDeviceUUID));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setDay(_cursor.getString(_cursorIndexOfDay));
        _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        _item.setStepDetail(_cursor.getString(_cursorIndexOfStepDetail));
        _item.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _item.setKcal(_cursor.getInt(_cursorIndexOfKcal));
        _item.setTotalKcal(_cursor.getInt(_cursorIndexOfTotalKcal));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of the user across devices, days and time zones, with no filter on sync
  // state and no ordering.
  @Override
  public List<StepCount> getAllByUser(String userId) {
    final String _sql = "SELECT * FROM StepCount WHERE userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfStepDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "stepDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfTotalKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcal");
      final List<StepCount> _result = new ArrayList<StepCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepCount _item;
        _item = new StepCount();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setDeviceTypeId(_cursor.getLong(_cursorIndexOfDeviceTypeId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setDeviceUUID(_cursor.getString(_cursorIndexOfDeviceUUID));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setDay(_cursor.getString(_cursorIndexOfDay));
        _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        _item.setStepDetail(_cursor.getString(_cursorIndexOfStepDetail));
        _item.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _item.setKcal(_cursor.getInt(_cursorIndexOfKcal));
        _item.setTotalKcal(_cursor.getInt(_cursorIndexOfTotalKcal));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the greatest day text for this user and device across all time zones, or
  // null when the device has no rows.
  @Override
  public StepCount getLatestForDevice(String userId, String deviceTypeId, String deviceId) {
    final String _sql = "SELECT * FROM StepCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? ORDER BY day DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceTypeId);
    }
    _argIndex = 3;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfStepDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "stepDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
      final int _cursorIndexOfTotalKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKcal");
      final StepCount _result;
      if(_cursor.moveToFirst()) {
        _result = new StepCount();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setDeviceTypeId(_cursor.getLong(_cursorIndexOfDeviceTypeId));
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _result.setDeviceUUID(_cursor.getString(_cursorIndexOfDeviceUUID));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setDay(_cursor.getString(_cursorIndexOfDay));
        _result.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        _result.setStepDetail(_cursor.getString(_cursorIndexOfStepDetail));
        _result.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _result.setKcal(_cursor.getInt(_cursorIndexOfKcal));
        _result.setTotalKcal(_cursor.getInt(_cursorIndexOfTotalKcal));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
