/*
 * Implements OxygenBPDao on a Room database. deleteByKey and updateDeviceId have fixed SQL, so
 * they reuse shared compiled statements, acquiring and releasing one per call. markSynced compiles
 * new SQL on each call because its IN list grows with the id list. Reads bind their arguments into
 * a pooled query, map each row by column name into an OxygenBPCount, and release the cursor and
 * query in finally. Every write runs inside its own transaction, which commits only if the
 * statement finishes without throwing.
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

import cn.zalvelio.www.database.entity.OxygenBPCount;

import java.util.ArrayList;
import java.util.List;

public final class OxygenBPDaoImpl implements OxygenBPDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertAll call.
   */
  private final EntityInsertionAdapter<OxygenBPCount> __insertionAdapterOfOxygenBPCount;

  /**
   * Backs deleteByKey; acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  /**
   * Backs updateDeviceId; acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceId;

  public OxygenBPDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOxygenBPCount = new EntityInsertionAdapter<OxygenBPCount>(__db) {
      @Override
      public String createQuery() {
        // This order fixes the bind indexes below: id at 1 through syncTime at 10.
        return "INSERT OR REPLACE INTO `OxygenBPCount` (`id`,`deviceTypeId`,`deviceId`,`deviceUUID`,`userId`,`day`,`timeZone`,`oxygenDetail`,`bloodPressureDetail`,`syncTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OxygenBPCount value) {
        // id is a nullable Integer, so a null id is stored as NULL. deviceTypeId, deviceId,
        // timeZone and syncTime are primitives and are bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getDeviceTypeId());
        stmt.bindLong(3, value.getDeviceId());
        if (value.getDeviceUUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceUUID());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getDay() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDay());
        }
        stmt.bindLong(7, value.getTimeZone());
        if (value.getOxygenDetail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOxygenDetail());
        }
        if (value.getBloodPressureDetail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBloodPressureDetail());
        }
        // A row inserted with syncTime 0 is picked up by getUnsynced once its deviceId is nonzero.
        stmt.bindLong(10, value.getSyncTime());
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bind order is deviceTypeId, deviceUUID, day, timeZone, userId, which matches the
        // parameter order of deleteByKey.
        final String _query = "DELETE FROM OxygenBPCount WHERE deviceTypeId = ? AND deviceUUID =? AND day =? AND timeZone =? AND userId =?";
        return _query;
      }
    };
    // Created but not kept; no method here uses this statement.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OxygenBPCount WHERE deviceTypeId = ? AND deviceUUID =? AND day =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The deviceId = 0 guard leaves rows that already hold a device id unchanged, so a
        // repeated call never overwrites an earlier id.
        final String _query = "UPDATE OxygenBPCount SET deviceId=?  WHERE userId =? AND deviceTypeId=? AND deviceUUID=? AND deviceId = 0";
        return _query;
      }
    };
  }

  @Override
  public List<OxygenBPCount> getUnsynced(final String userId) {
    // syncTime = 0 keeps rows not yet stamped by markSynced. deviceId != 0 drops rows whose device
    // id has not been filled in by updateDeviceId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OxygenBPCount WHERE userId =? AND syncTime = 0 AND deviceId != 0", 1);
    int _argIndex = 1;
    // A null userId binds NULL; userId = NULL is never true, so the result is an empty list.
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
      final int _cursorIndexOfOxygenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "oxygenDetail");
      final int _cursorIndexOfBloodPressureDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressureDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      // The list is sized from the row count; no matches give an empty list, not null.
      final List<OxygenBPCount> _result = new ArrayList<OxygenBPCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OxygenBPCount _item;
        final Integer _tmpId;
        // id is read with a null check, so a NULL id comes back as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpOxygenDetail;
        _tmpOxygenDetail = _cursor.getString(_cursorIndexOfOxygenDetail);
        final String _tmpBloodPressureDetail;
        _tmpBloodPressureDetail = _cursor.getString(_cursorIndexOfBloodPressureDetail);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _item = new OxygenBPCount(_tmpId,_tmpDeviceTypeId,_tmpDeviceId,_tmpDeviceUUID,_tmpUserId,_tmpDay,_tmpTimeZone,_tmpOxygenDetail,_tmpBloodPressureDetail,_tmpSyncTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markSynced(final long syncTime, final String userId, final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the IN list needs one placeholder per id. For example, ids
    // [4, 9] gives "ID in (?,?)", with syncTime at 1, userId at 2, and the ids at 3 and 4. ID
    // matches the id column because SQLite identifiers ignore case.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OxygenBPCount SET syncTime=");
    _stringBuilder.append("?");
    _stringBuilder.append("  WHERE userId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ID in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled from the freshly built text rather than taken from a shared statement, because the
    // text changes with ids.size().
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncTime);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no row, so the other ids are still updated.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // All binding is done before the transaction, so the transaction wraps only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceId(final String userId, final int deviceTypeId, final String deviceUUID,
      final long deviceId) {
    __db.assertNotSuspendingTransaction();
    // Every index from 1 to 4 is rebound below, so values left from an earlier call on the shared
    // statement never leak into this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // deviceTypeId is bound as an integer here, while getCounts and deleteByKey receive it as a
    // String.
    _stmt.bindLong(_argIndex, deviceTypeId);
    _argIndex = 4;
    if (deviceUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceUUID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceId.release(_stmt);
    }
  }

  @Override
  public List<OxygenBPCount> getCounts(final String userId, final String deviceTypeId,
      final String uuid, final String day, final String endDay, final int timeZone) {
    // The six arguments bind in this order: userId, deviceTypeId, uuid, day, endDay, timeZone.
    // Rows whose day text lies between day and endDay inclusive are returned in ascending day
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OxygenBPCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? AND day >=? AND day <=? AND timeZone =? ORDER BY day", 6);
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
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 4;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    _argIndex = 5;
    if (endDay == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDay);
    }
    _argIndex = 6;
    // timeZone must match exactly, so rows saved under another offset are left out even when their
    // day falls in range.
    _statement.bindLong(_argIndex, timeZone);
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
      final int _cursorIndexOfOxygenDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "oxygenDetail");
      final int _cursorIndexOfBloodPressureDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressureDetail");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      // The list is sized from the row count; no matches give an empty list.
      final List<OxygenBPCount> _result = new ArrayList<OxygenBPCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OxygenBPCount _item_1;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpDeviceUUID;
        _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpOxygenDetail;
        _tmpOxygenDetail = _cursor.getString(_cursorIndexOfOxygenDetail);
        final String _tmpBloodPressureDetail;
        _tmpBloodPressureDetail = _cursor.getString(_cursorIndexOfBloodPressureDetail);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _item_1 = new OxygenBPCount(_tmpId,_tmpDeviceTypeId,_tmpDeviceId,_tmpDeviceUUID,_tmpUserId,_tmpDay,_tmpTimeZone,_tmpOxygenDetail,_tmpBloodPressureDetail,_tmpSyncTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final OxygenBPCount... counts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All counts go in one transaction, so a failure on any row rolls back the whole call. A row
      // with a clashing key is replaced rather than raising an error.
      __insertionAdapterOfOxygenBPCount.insert(counts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(final String deviceTypeId, final String deviceUUID, final String day,
      final int timeZone, final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally, after endTransaction, so
    // it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    if (deviceTypeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceTypeId);
    }
    _argIndex = 2;
    if (deviceUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceUUID);
    }
    _argIndex = 3;
    if (day == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, day);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, timeZone);
    _argIndex = 5;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Only the execution is inside the transaction; a throw skips setTransactionSuccessful and
    // rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }
}
