/*
 * Reads and writes sleep evaluation rows in the SleepEvalEntity table through one shared
 * RoomDatabase. The constructor builds one INSERT OR REPLACE adapter covering all seventeen
 * columns, and insert runs it inside a transaction. Each blocking query acquires a pooled
 * RoomSQLiteQuery sized to its placeholder count and binds arguments in order, with null strings
 * as SQL NULL. It then runs the query, builds one SleepEvalEntity per row from indexes resolved by
 * name, and closes the cursor and releases the statement in finally. liveBetween instead binds
 * once and hands a mapping callable to the invalidation tracker, which reruns it whenever the
 * table changes.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.SleepEvalEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation of SleepEvalDao.
 */
public final class SleepEvalDaoImpl implements SleepEvalDao {
  /**
   * The insertion adapter and every query share this database; reads and the transaction in insert
   * all go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<SleepEvalEntity> __insertionAdapterOfSleepEvalEntity;

  public SleepEvalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list fixes the bind positions: id is 1, userId 2 and deviceTypeId 17. A schema
    // change must update this SQL, the bind calls and the reads in every query method together. OR
    // REPLACE lets a row that clashes with an existing key overwrite it rather than fail.
    this.__insertionAdapterOfSleepEvalEntity = new EntityInsertionAdapter<SleepEvalEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SleepEvalEntity` (`id`,`userId`,`deviceId`,`startTime`,`endTime`,`timeZone`,`year`,`month`,`day`,`qualityList`,`hrList`,`updateTime`,`lightSleepTime`,`deepSleepTime`,`wakeupTime`,`evalResult`,`deviceTypeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepEvalEntity value) {
        // id, userId and deviceId are bound without a null check, so they are always written as
        // numbers and never as NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getDeviceId());
        // The nullable text columns startTime, endTime, qualityList and hrList become SQL NULL
        // when absent, which keeps the later positions aligned.
        if (value.getStartTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndTime());
        }
        stmt.bindLong(6, value.getTimeZone());
        // year, month and day are stored as separate integers. loadPage and loadRecent filter on
        // these columns rather than on startTime, so those methods find a row only if these were
        // filled in.
        stmt.bindLong(7, value.getYear());
        stmt.bindLong(8, value.getMonth());
        stmt.bindLong(9, value.getDay());
        if (value.getQualityList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getQualityList());
        }
        if (value.getHrList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHrList());
        }
        // The remaining numeric fields, updateTime through deviceTypeId, are bound with bindLong
        // in the same order as the column list.
        stmt.bindLong(12, value.getUpdateTime());
        stmt.bindLong(13, value.getLightSleepTime());
        stmt.bindLong(14, value.getDeepSleepTime());
        stmt.bindLong(15, value.getWakeupTime());
        stmt.bindLong(16, value.getEvalResult());
        stmt.bindLong(17, value.getDeviceTypeId());
      }
    };
  }

  @Override
  public void insert(final SleepEvalEntity sleepEvalEntity) {
    // This is Room's check that the blocking call is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSleepEvalEntity.insert(sleepEvalEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SleepEvalEntity> loadAllByUser(final String userId) {
    final String _sql = "SELECT * FROM SleepEvalEntity WHERE userId =? ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is bound as text while each row's userId is read back with getLong; the comparison
    // follows SQLite's type affinity rules for that column. A null userId binds NULL, which equals
    // nothing, so the list comes back empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // With false, the cursor is used as returned rather than copied into memory first. The null
    // argument passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seventeen indexes are resolved by name before the loop. A column missing from the
      // result throws here instead of misreading another field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLightSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleepTime");
      final int _cursorIndexOfDeepSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleepTime");
      final int _cursorIndexOfWakeupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeupTime");
      final int _cursorIndexOfEvalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "evalResult");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      // The list is presized to the row count; a user with no rows gets an empty list, never null.
      final List<SleepEvalEntity> _result = new ArrayList<SleepEvalEntity>(_cursor.getCount());
      // Rows arrive ordered by startTime ascending, and the list keeps that order.
      while(_cursor.moveToNext()) {
        final SleepEvalEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpLightSleepTime;
        _tmpLightSleepTime = _cursor.getInt(_cursorIndexOfLightSleepTime);
        final int _tmpDeepSleepTime;
        _tmpDeepSleepTime = _cursor.getInt(_cursorIndexOfDeepSleepTime);
        final int _tmpWakeupTime;
        _tmpWakeupTime = _cursor.getInt(_cursorIndexOfWakeupTime);
        final int _tmpEvalResult;
        _tmpEvalResult = _cursor.getInt(_cursorIndexOfEvalResult);
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        // The arguments follow the SleepEvalEntity constructor order, which matches the insert
        // column list. Swapping two same-typed values such as lightSleepTime and deepSleepTime
        // would still compile but store each in the other's field.
        _item = new SleepEvalEntity(_tmpId,_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpYear,_tmpMonth,_tmpDay,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpLightSleepTime,_tmpDeepSleepTime,_tmpWakeupTime,_tmpEvalResult,_tmpDeviceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on both normal return and exception, so the cursor is always closed and the
      // statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findSummary(final String userId) {
    // ASC with limit 1 yields the smallest startTime for the user. SQLite sorts NULL before any
    // other value in ascending order, so a single row with a NULL startTime makes the result null.
    final String _sql = "SELECT startTime FROM SleepEvalEntity WHERE userId =? ORDER BY startTime ASC limit 1";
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
      final String _result;
      // A user with no rows also gets null, so the result alone cannot tell an empty user from a
      // NULL startTime.
      if(_cursor.moveToFirst()) {
        // Only startTime is selected, so it is read from column index 0 without a name lookup.
        _result = _cursor.getString(0);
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
  public long countByUser(final String userId) {
    // COUNT(*) always returns exactly one row, so a user with no rows gets 0 from the query
    // itself. The 0 fallback below only covers a cursor that has no row at all.
    final String _sql = "SELECT COUNT(*) FROM SleepEvalEntity WHERE userId =?";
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
      final long _result;
      // moveToFirst positions on that single aggregate row, and the count is read from column 0 as
      // a long.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
  public List<SleepEvalEntity> loadPage(final String userId, final int year, final int month) {
    // The filter uses exact year and month integers. For example, month 3 matches only rows whose
    // month column holds 3, whatever their startTime text says.
    final String _sql = "SELECT * FROM SleepEvalEntity WHERE userId =? AND year =? AND month =? ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // year and month take positions 2 and 3, after userId at position 1.
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLightSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleepTime");
      final int _cursorIndexOfDeepSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleepTime");
      final int _cursorIndexOfWakeupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeupTime");
      final int _cursorIndexOfEvalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "evalResult");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      // The list is empty when no row has that user, year and month; within the month, rows are
      // ordered by startTime ascending.
      final List<SleepEvalEntity> _result = new ArrayList<SleepEvalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepEvalEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpLightSleepTime;
        _tmpLightSleepTime = _cursor.getInt(_cursorIndexOfLightSleepTime);
        final int _tmpDeepSleepTime;
        _tmpDeepSleepTime = _cursor.getInt(_cursorIndexOfDeepSleepTime);
        final int _tmpWakeupTime;
        _tmpWakeupTime = _cursor.getInt(_cursorIndexOfWakeupTime);
        final int _tmpEvalResult;
        _tmpEvalResult = _cursor.getInt(_cursorIndexOfEvalResult);
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        // The field mapping is the same as in loadAllByUser. A change to the entity must be
        // repeated in each of these loops and in the insert binding.
        _item = new SleepEvalEntity(_tmpId,_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpYear,_tmpMonth,_tmpDay,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpLightSleepTime,_tmpDeepSleepTime,_tmpWakeupTime,_tmpEvalResult,_tmpDeviceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SleepEvalEntity> loadBetween(final String userId, final String startTime, final String endTime) {
    // Both bounds are inclusive and are compared as strings. With text values "10" sorts before
    // "9", so the bounds and the stored values must share one fixed-width format for the range to
    // be chronological.
    final String _sql = "SELECT * FROM SleepEvalEntity WHERE userId =? AND startTime >=? AND startTime <=? ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null bound binds NULL. No comparison with NULL is true, so the query then returns an empty
    // list.
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLightSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleepTime");
      final int _cursorIndexOfDeepSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleepTime");
      final int _cursorIndexOfWakeupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeupTime");
      final int _cursorIndexOfEvalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "evalResult");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      // The list holds every row whose startTime lies between the two bounds, oldest first.
      final List<SleepEvalEntity> _result = new ArrayList<SleepEvalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepEvalEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpLightSleepTime;
        _tmpLightSleepTime = _cursor.getInt(_cursorIndexOfLightSleepTime);
        final int _tmpDeepSleepTime;
        _tmpDeepSleepTime = _cursor.getInt(_cursorIndexOfDeepSleepTime);
        final int _tmpWakeupTime;
        _tmpWakeupTime = _cursor.getInt(_cursorIndexOfWakeupTime);
        final int _tmpEvalResult;
        _tmpEvalResult = _cursor.getInt(_cursorIndexOfEvalResult);
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        _item = new SleepEvalEntity(_tmpId,_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpYear,_tmpMonth,_tmpDay,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpLightSleepTime,_tmpDeepSleepTime,_tmpWakeupTime,_tmpEvalResult,_tmpDeviceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<SleepEvalEntity> liveBetween(final String userId, final String startTime, final String endTime) {
    // This is the same range as loadBetween, but DESC with limit 1 keeps only the latest startTime
    // within it.
    final String _sql = "SELECT * FROM SleepEvalEntity WHERE userId =? AND startTime >=? AND startTime <=? ORDER BY startTime DESC limit 1";
    // The statement is bound once here, and every run of the callable below reuses the same
    // object, so it is not released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    // The table name array tells the invalidation tracker which writes trigger a rerun; false
    // means each run is not wrapped in a transaction. The callable runs on Room's query executor
    // when the LiveData is active, not on the caller's thread, so no
    // assertNotSuspendingTransaction check precedes it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SleepEvalEntity"}, false, new Callable<SleepEvalEntity>() {
      @Override
      public SleepEvalEntity call() throws Exception {
        // Each rerun queries afresh with the arguments bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved again on every run because each run opens a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
          final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfLightSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleepTime");
          final int _cursorIndexOfDeepSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleepTime");
          final int _cursorIndexOfWakeupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeupTime");
          final int _cursorIndexOfEvalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "evalResult");
          final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
          final SleepEvalEntity _result;
          // moveToFirst is false when nothing falls in the range. The LiveData then delivers null,
          // so observers must handle a null value.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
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
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final int _tmpDay;
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            final String _tmpQualityList;
            _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
            final String _tmpHrList;
            _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpLightSleepTime;
            _tmpLightSleepTime = _cursor.getInt(_cursorIndexOfLightSleepTime);
            final int _tmpDeepSleepTime;
            _tmpDeepSleepTime = _cursor.getInt(_cursorIndexOfDeepSleepTime);
            final int _tmpWakeupTime;
            _tmpWakeupTime = _cursor.getInt(_cursorIndexOfWakeupTime);
            final int _tmpEvalResult;
            _tmpEvalResult = _cursor.getInt(_cursorIndexOfEvalResult);
            final long _tmpDeviceTypeId;
            _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
            _result = new SleepEvalEntity(_tmpId,_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpYear,_tmpMonth,_tmpDay,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpLightSleepTime,_tmpDeepSleepTime,_tmpWakeupTime,_tmpEvalResult,_tmpDeviceTypeId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The pooled statement is released when this callable is garbage collected, since the
      // statement must outlive each individual run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SleepEvalEntity> loadRecent(final String userId, final int year) {
    // Returns every row of the given year for the user, oldest startTime first, with no limit on
    // the count.
    final String _sql = "SELECT * FROM SleepEvalEntity WHERE userId =? AND year =? ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // year binds at position 2 as an integer and is compared with the stored year column.
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfHrList = CursorUtil.getColumnIndexOrThrow(_cursor, "hrList");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLightSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleepTime");
      final int _cursorIndexOfDeepSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleepTime");
      final int _cursorIndexOfWakeupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeupTime");
      final int _cursorIndexOfEvalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "evalResult");
      final int _cursorIndexOfDeviceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
      // The list is empty when the user has no rows in that year.
      final List<SleepEvalEntity> _result = new ArrayList<SleepEvalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepEvalEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final String _tmpQualityList;
        _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        final String _tmpHrList;
        _tmpHrList = _cursor.getString(_cursorIndexOfHrList);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpLightSleepTime;
        _tmpLightSleepTime = _cursor.getInt(_cursorIndexOfLightSleepTime);
        final int _tmpDeepSleepTime;
        _tmpDeepSleepTime = _cursor.getInt(_cursorIndexOfDeepSleepTime);
        final int _tmpWakeupTime;
        _tmpWakeupTime = _cursor.getInt(_cursorIndexOfWakeupTime);
        final int _tmpEvalResult;
        _tmpEvalResult = _cursor.getInt(_cursorIndexOfEvalResult);
        final long _tmpDeviceTypeId;
        _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
        _item = new SleepEvalEntity(_tmpId,_tmpUserId,_tmpDeviceId,_tmpStartTime,_tmpEndTime,_tmpTimeZone,_tmpYear,_tmpMonth,_tmpDay,_tmpQualityList,_tmpHrList,_tmpUpdateTime,_tmpLightSleepTime,_tmpDeepSleepTime,_tmpWakeupTime,_tmpEvalResult,_tmpDeviceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
