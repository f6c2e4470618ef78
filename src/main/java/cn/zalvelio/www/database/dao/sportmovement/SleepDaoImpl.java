/*
 * Reads and writes sleep records in the SleepEntity table through one shared RoomDatabase. The
 * constructor builds two adapters once: an INSERT OR REPLACE over all ten columns and a DELETE
 * keyed on id alone. insert and delete each wrap their adapter in a transaction that commits only
 * if the call returns normally. findOne and loadAll bind arguments into a pooled RoomSQLiteQuery,
 * run it, resolve column indexes by name once, and map rows to SleepEntity with identical column
 * reads. Both close the cursor and release the statement in finally.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.SleepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of SleepDao.
 */
public final class SleepDaoImpl implements SleepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SleepEntity> __insertionAdapterOfSleepEntity;

  private final EntityDeletionOrUpdateAdapter<SleepEntity> __deletionAdapterOfSleepEntity;

  public SleepDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list fixes the bind positions used below: userId is 1 and id is 10. Adding or
    // reordering a column means updating the SQL, every bind index and the reads in findOne and
    // loadAll together.
    this.__insertionAdapterOfSleepEntity = new EntityInsertionAdapter<SleepEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SleepEntity` (`userId`,`deviceId`,`startTime`,`endTime`,`timeZone`,`qualityList`,`hrList`,`updateTime`,`sleepQulity`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepEntity value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getDeviceId());
        // The nullable text fields startTime, endTime, qualityList and hrList are bound as SQL
        // NULL when absent, which keeps later positions aligned.
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndTime());
        }
        // timeZone, updateTime and sleepQulity are bound with no null check, so they are always
        // written as numbers through bindLong.
        stmt.bindLong(5, value.getTimeZone());
        if (value.getQualityList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQualityList());
        }
        if (value.getHrList() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHrList());
        }
        stmt.bindLong(8, value.getUpdateTime());
        stmt.bindLong(9, value.getSleepQulity());
        // id may be null; such an entity is inserted with NULL in the id column.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    // Deletion matches on id only and ignores every other field of the passed entity. An entity
    // with the right id but stale data still removes the stored row.
    this.__deletionAdapterOfSleepEntity = new EntityDeletionOrUpdateAdapter<SleepEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SleepEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepEntity value) {
        // SQL never treats id = NULL as true, so deleting an entity whose id is null removes no
        // rows.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final SleepEntity sleepEntity) {
    // This is Room's check that the blocking call is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single adapter insert. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSleepEntity.insert(sleepEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SleepEntity findOne(final long userId, final long deviceId, final String startTime, final int timeZone) {
    final String _sql = "SELECT * FROM SleepEntity WHERE userId =? AND deviceId =? AND startTime =? AND timeZone =? limit 1";
    // The pooled statement has four argument slots, bound in placeholder order: userId 1, deviceId
    // 2, startTime 3, timeZone 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    // A null startTime binds NULL. Because startTime = NULL never matches, the lookup then returns
    // null.
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, timeZone);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, before reading. A column missing from the result
      // throws here rather than silently reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSleepQulity = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepQulity");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final SleepEntity _result;
      // Only the first row is read. moveToFirst is false on an empty result, and the method then
      // returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpSleepQulity;
        _tmpSleepQulity = _cursor.getInt(_cursorIndexOfSleepQulity);
        final Integer _tmpId;
        // isNull is checked first so that a NULL id reads back as null rather than as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The arguments follow the SleepEntity constructor, in the same order as the column list
        // of the insert SQL.
        _result = new SleepEntity(_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpSleepQulity,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SleepEntity> loadAll() {
    final String _sql = "SELECT * FROM SleepEntity";
    // The query has no placeholders, so the statement is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSleepQulity = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepQulity");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<SleepEntity> _result = new ArrayList<SleepEntity>(_cursor.getCount());
      // Each row maps the same way as in findOne, including the null check on id.
      while(_cursor.moveToNext()) {
        final SleepEntity _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpSleepQulity;
        _tmpSleepQulity = _cursor.getInt(_cursorIndexOfSleepQulity);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item = new SleepEntity(_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpSleepQulity,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final SleepEntity sleepEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the id-keyed DELETE for this entity inside the surrounding transaction. The
      // number of rows removed is not passed back to the caller.
      __deletionAdapterOfSleepEntity.handle(sleepEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
