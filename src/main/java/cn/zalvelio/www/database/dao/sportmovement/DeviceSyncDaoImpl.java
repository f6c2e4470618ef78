/*
 * Implements DeviceSyncDao on a RoomDatabase by binding entity fields to positional SQL parameters
 * and mapping cursor rows back into DeviceSyncEntity objects. The constructor builds one insertion
 * adapter that insert reuses on every call. deleteByIds builds its SQL on each call, because the
 * placeholder count follows the list length. getByUserId uses a pooled query object that it
 * releases before returning. Each write runs inside its own transaction on the shared database, so
 * a failed write leaves the table as it was.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.log.DeviceSyncEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of DeviceSyncDao.
 */
public final class DeviceSyncDaoImpl implements DeviceSyncDao {
  /**
   * Database that every statement is compiled against and every transaction is opened on; the
   * insertion adapter shares it.
   */
  private final RoomDatabase __db;

  /**
   * Pairs the INSERT OR REPLACE text with the field binding, built once so each insert reuses the
   * compiled query.
   */
  private final EntityInsertionAdapter<DeviceSyncEntity> __insertionAdapterOfDeviceSyncEntity;

  public DeviceSyncDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSyncEntity = new EntityInsertionAdapter<DeviceSyncEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeviceSyncEntity` (`id`,`syncType`,`syncStatus`,`syncDuration`,`deviceType`,`deviceFmVersion`,`appVersion`,`phoneName`,`userId`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSyncEntity value) {
        // Parameter positions follow the column list in createQuery, from id at 1 to createTime at
        // 10, so adding a column means changing the SQL and every index after it. A null id binds
        // SQL NULL, which leaves the key value to the table's definition.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSyncType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSyncType());
        }
        if (value.getSyncStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSyncStatus());
        }
        // syncDuration and createTime are primitive longs, so they are bound with no null branch.
        stmt.bindLong(4, value.getSyncDuration());
        if (value.getDeviceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceType());
        }
        if (value.getDeviceFmVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceFmVersion());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppVersion());
        }
        if (value.getPhoneName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        stmt.bindLong(10, value.getCreateTime());
      }
    };
  }

  @Override
  public void insert(final DeviceSyncEntity deviceSyncEntity) {
    // Checks that the call is not made inside a suspending Room transaction before any blocking
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceSyncEntity.insert(deviceSyncEntity);
      // Success is marked only after the insert returns; if the insert throws, this is skipped and
      // endTransaction in finally rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Integer> ids) {
    // The SQL is rebuilt on each call because an IN list needs one placeholder per id: three ids
    // give "id in (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DeviceSyncEntity WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in list order starting at position 1, matching the placeholders appended above.
    for (Integer _item : ids) {
      // A null element binds SQL NULL, which equals no id and so removes nothing; a duplicate id
      // only repeats a placeholder, and its row is deleted once.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction opens; only the execution is wrapped, so the delete
    // commits or rolls back as one step.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeviceSyncEntity> getByUserId(final String userId) {
    final String _sql = "SELECT * FROM DeviceSyncEntity WHERE userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user id binds SQL NULL; since userId = NULL is never true, the method then returns an
    // empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSyncType = CursorUtil.getColumnIndexOrThrow(_cursor, "syncType");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfSyncDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDuration");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceFmVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceFmVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfPhoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Sized to the row count; when no rows match, the method returns an empty list, never null.
      final List<DeviceSyncEntity> _result = new ArrayList<DeviceSyncEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceSyncEntity _item;
        final Integer _tmpId;
        // Only id is null-checked because it is boxed; the strings come through as the cursor
        // returns them, and the two longs have no null branch.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpSyncType;
        _tmpSyncType = _cursor.getString(_cursorIndexOfSyncType);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        final long _tmpSyncDuration;
        _tmpSyncDuration = _cursor.getLong(_cursorIndexOfSyncDuration);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpDeviceFmVersion;
        _tmpDeviceFmVersion = _cursor.getString(_cursorIndexOfDeviceFmVersion);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final String _tmpPhoneName;
        _tmpPhoneName = _cursor.getString(_cursorIndexOfPhoneName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item = new DeviceSyncEntity(_tmpId,_tmpSyncType,_tmpSyncStatus,_tmpSyncDuration,_tmpDeviceType,_tmpDeviceFmVersion,_tmpAppVersion,_tmpPhoneName,_tmpUserId,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled object even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
