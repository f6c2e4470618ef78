/*
 * Stores and reads AdEntity rows in a Room database behind the AdDao interface. Writes go through
 * an INSERT OR REPLACE adapter and a shared delete statement that empties the table, and each
 * write runs in its own transaction. Reads select ads whose startTime..endTime window contains a
 * given time string. observeByLocations returns them for several location ids as a LiveData list
 * that re-runs whenever the AdEntity table changes, and findLatestByLocation returns the single
 * latest match for one location. Both readers map each row by column name into the same
 * fifteen-argument AdEntity constructor, in the column order the insert binds.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AdDaoImpl implements AdDao {
  /**
   * Every statement here is compiled against this database and every transaction begins on it; its
   * invalidation tracker also drives the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Built once per instance and reused by every insertAll call, so the INSERT text is compiled
   * only once.
   */
  private final EntityInsertionAdapter<AdEntity> __insertionAdapterOfAdEntity;

  /**
   * Held for reuse: deleteAll acquires it and releases it after each call instead of compiling the
   * DELETE again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdEntity = new EntityInsertionAdapter<AdEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based indexes in bind below, from id at 1 to
        // shareContent at 15; a column added here needs a matching bind at the same position.
        return "INSERT OR REPLACE INTO `AdEntity` (`id`,`locationId`,`type`,`webUrl`,`title`,`content`,`picPath`,`picMd5`,`startTime`,`endTime`,`showSecond`,`showRepeatDay`,`showRepeatCount`,`isShare`,`shareContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdEntity value) {
        // id, locationId, type and the three show counters are bound with no null check because
        // their getters return primitives. The text columns and the boxed isShare check for null
        // and bind SQL NULL instead.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLocationId());
        stmt.bindLong(3, value.getType());
        if (value.getWebUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWebUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getPicPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPicPath());
        }
        if (value.getPicMd5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicMd5());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEndTime());
        }
        stmt.bindLong(11, value.getShowSecond());
        stmt.bindLong(12, value.getShowRepeatDay());
        stmt.bindLong(13, value.getShowRepeatCount());
        if (value.isShare() == null) {
          stmt.bindNull(14);
        } else {
          // isShare is a boxed Integer: null is stored as NULL, and any other value is stored as
          // that integer, e.g. 1.
          stmt.bindLong(14, value.isShare());
        }
        if (value.getShareContent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShareContent());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The condition 1 = 1 matches every row, so each call removes all ads.
        final String _query = "DELETE FROM AdEntity WHERE 1 = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final AdEntity[] temps) {
    // Throws before touching the database if the call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole array. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdEntity.insert(temps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block, so it
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AdEntity>> observeByLocations(final String time, final int[] id) {
    // The SQL is built at call time because the IN list needs one placeholder per location id. For
    // example, id = {3, 7} gives "locationId in (?,?)" and 2 + 2 = 4 arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM AdEntity WHERE startTime<=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND endTime>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND locationId in (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY startTime DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The same time string fills both window bounds, so a row matches when startTime <= time and
    // time <= endTime, compared as stored text. A null time binds NULL, and comparisons with NULL
    // are never true, so no rows come back.
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 2;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    // Location ids take arguments 3 onward, in array order.
    _argIndex = 3;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The tracker re-runs call whenever the AdEntity table is invalidated, for example after
    // insertAll or deleteAll, and posts the new list. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AdEntity"}, false, new Callable<List<AdEntity>>() {
      @Override
      public List<AdEntity> call() throws Exception {
        // Every refresh reuses this one bound statement, so it is not released after a run;
        // finalize releases it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "picPath");
          final int _cursorIndexOfPicMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "picMd5");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfShowSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "showSecond");
          final int _cursorIndexOfShowRepeatDay = CursorUtil.getColumnIndexOrThrow(_cursor, "showRepeatDay");
          final int _cursorIndexOfShowRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "showRepeatCount");
          final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "isShare");
          final int _cursorIndexOfShareContent = CursorUtil.getColumnIndexOrThrow(_cursor, "shareContent");
          // The list is sized from the row count; no matches give an empty list, not null.
          final List<AdEntity> _result = new ArrayList<AdEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpLocationId;
            _tmpLocationId = _cursor.getInt(_cursorIndexOfLocationId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpWebUrl;
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpPicPath;
            _tmpPicPath = _cursor.getString(_cursorIndexOfPicPath);
            final String _tmpPicMd5;
            _tmpPicMd5 = _cursor.getString(_cursorIndexOfPicMd5);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final int _tmpShowSecond;
            _tmpShowSecond = _cursor.getInt(_cursorIndexOfShowSecond);
            final int _tmpShowRepeatDay;
            _tmpShowRepeatDay = _cursor.getInt(_cursorIndexOfShowRepeatDay);
            final int _tmpShowRepeatCount;
            _tmpShowRepeatCount = _cursor.getInt(_cursorIndexOfShowRepeatCount);
            final Integer _tmpIsShare;
            // isShare is the only column read with an explicit null check, so a stored NULL stays
            // null instead of becoming a number.
            if (_cursor.isNull(_cursorIndexOfIsShare)) {
              _tmpIsShare = null;
            } else {
              _tmpIsShare = _cursor.getInt(_cursorIndexOfIsShare);
            }
            final String _tmpShareContent;
            _tmpShareContent = _cursor.getString(_cursorIndexOfShareContent);
            _item = new AdEntity(_tmpId,_tmpLocationId,_tmpType,_tmpWebUrl,_tmpTitle,_tmpContent,_tmpPicPath,_tmpPicMd5,_tmpStartTime,_tmpEndTime,_tmpShowSecond,_tmpShowRepeatDay,_tmpShowRepeatCount,_tmpIsShare,_tmpShareContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the bound query to Room once this callable is collected, since it stays in use for
      // as long as the LiveData can refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AdEntity findLatestByLocation(String time, int id) {
    // Applies the same window filter for one location. ORDER BY startTime DESC with limit 1 keeps
    // the match that started most recently: if two ads both cover time, the one with the larger
    // startTime text is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AdEntity WHERE startTime<=? AND endTime>=? AND locationId =? ORDER BY startTime DESC limit 1", 3);
    int _argIndex = 1;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 2;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, id);
    // Unlike the LiveData query, this one runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "picPath");
      final int _cursorIndexOfPicMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "picMd5");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfShowSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "showSecond");
      final int _cursorIndexOfShowRepeatDay = CursorUtil.getColumnIndexOrThrow(_cursor, "showRepeatDay");
      final int _cursorIndexOfShowRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "showRepeatCount");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "isShare");
      final int _cursorIndexOfShareContent = CursorUtil.getColumnIndexOrThrow(_cursor, "shareContent");
      final AdEntity _result;
      // When nothing matches, moveToFirst is false and the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpLocationId;
        _tmpLocationId = _cursor.getInt(_cursorIndexOfLocationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpWebUrl;
        _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpPicPath;
        _tmpPicPath = _cursor.getString(_cursorIndexOfPicPath);
        final String _tmpPicMd5;
        _tmpPicMd5 = _cursor.getString(_cursorIndexOfPicMd5);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        final int _tmpShowSecond;
        _tmpShowSecond = _cursor.getInt(_cursorIndexOfShowSecond);
        final int _tmpShowRepeatDay;
        _tmpShowRepeatDay = _cursor.getInt(_cursorIndexOfShowRepeatDay);
        final int _tmpShowRepeatCount;
        _tmpShowRepeatCount = _cursor.getInt(_cursorIndexOfShowRepeatCount);
        final Integer _tmpIsShare;
        if (_cursor.isNull(_cursorIndexOfIsShare)) {
          _tmpIsShare = null;
        } else {
          _tmpIsShare = _cursor.getInt(_cursorIndexOfIsShare);
        }
        final String _tmpShareContent;
        _tmpShareContent = _cursor.getString(_cursorIndexOfShareContent);
        _result = new AdEntity(_tmpId,_tmpLocationId,_tmpType,_tmpWebUrl,_tmpTitle,_tmpContent,_tmpPicPath,_tmpPicMd5,_tmpStartTime,_tmpEndTime,_tmpShowSecond,_tmpShowRepeatDay,_tmpShowRepeatCount,_tmpIsShare,_tmpShareContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here, because this statement serves a
      // single call.
      _cursor.close();
      _statement.release();
    }
  }
}
