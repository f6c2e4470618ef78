/*
 * Carries out DeviceDao on a RoomDatabase. Writes go through an insertion adapter or a shared
 * delete statement, both created once in the constructor; reads bind the user id into a pooled
 * query and map each cursor row to a DeviceEntity. Every write runs in its own transaction that
 * commits only after setTransactionSuccessful, and statements and cursors are released in finally
 * blocks so pooled objects come back even when SQL fails. The two finders share one row mapping
 * and differ only in their WHERE clause.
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

import cn.zalvelio.www.database.entity.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of DeviceDao.
 */
public final class DeviceDaoImpl implements DeviceDao {
  /**
   * The database that owns every statement, transaction and cursor used here.
   */
  private final RoomDatabase __db;

  /**
   * Created once and reused for every insert, so the insert SQL is prepared once rather than per
   * call.
   */
  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  /**
   * Acquired and released around each delete so the prepared statement can be reused by the next
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  public DeviceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column list, and bind must fill them in the same order;
        // REPLACE removes any stored row that clashes on a key before inserting.
        return "INSERT OR REPLACE INTO `DeviceEntity` (`id`,`type`,`type_id`,`ver`,`uuid`,`name`,`last_sync_time`,`userId`,`deviceId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // Each nullable getter is checked so a null field binds SQL NULL; type_id and deviceId are
        // primitives and always bind a number.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getType_id());
        if (value.getVer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVer());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getLast_sync_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLast_sync_time());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        stmt.bindLong(9, value.getDeviceId());
      }
    };
    this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same text as the @Query on DeviceDao.deleteDevice, with the named parameters turned into
        // positions in the order type, uuid, userId.
        final String _query = "DELETE FROM DeviceEntity WHERE type =? AND uuid =? AND userId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeviceEntity deviceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceEntity.insert(deviceEntity);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDevice(final String type, final String uuid, final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement must be released in the finally block below, or later deletes cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and since NULL never equals anything in SQL, that call deletes
    // no rows.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // Zero matching rows is not an error; the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether or not the delete succeeded.
      __preparedStmtOfDeleteDevice.release(_stmt);
    }
  }

  @Override
  public List<DeviceEntity> findAllByUserId(final String userId) {
    final String _sql = "SELECT * FROM DeviceEntity WHERE userId =?";
    // Takes a query object from Room's pool sized for one argument; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, which matches no row, so the list comes back empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a column missing from the table makes
      // getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfType_id = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLast_sync_time = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      // Sized to the row count; no matching rows give an empty list, never null.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceEntity _item;
        final Integer _tmpId;
        // id is checked with isNull so a NULL key stays null instead of becoming a number; type_id
        // and deviceId are read as plain int and long.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpType_id;
        _tmpType_id = _cursor.getInt(_cursorIndexOfType_id);
        final String _tmpVer;
        _tmpVer = _cursor.getString(_cursorIndexOfVer);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLast_sync_time;
        _tmpLast_sync_time = _cursor.getString(_cursorIndexOfLast_sync_time);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        _item = new DeviceEntity(_tmpId,_tmpType,_tmpType_id,_tmpVer,_tmpUuid,_tmpName,_tmpLast_sync_time,_tmpUserId,_tmpDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceEntity> findUnboundDevices(final String userId) {
    // deviceId = 0 is a literal in the SQL, so only userId is bound.
    final String _sql = "SELECT * FROM DeviceEntity WHERE userId =? AND deviceId = 0";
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
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfType_id = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLast_sync_time = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      // Row mapping here matches findAllByUserId exactly; a change to DeviceEntity's columns must
      // be made in both places.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpType_id;
        _tmpType_id = _cursor.getInt(_cursorIndexOfType_id);
        final String _tmpVer;
        _tmpVer = _cursor.getString(_cursorIndexOfVer);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLast_sync_time;
        _tmpLast_sync_time = _cursor.getString(_cursorIndexOfLast_sync_time);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        _item = new DeviceEntity(_tmpId,_tmpType,_tmpType_id,_tmpVer,_tmpUuid,_tmpName,_tmpLast_sync_time,_tmpUserId,_tmpDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
