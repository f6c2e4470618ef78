/*
 * Implements AdShowDao on a Room database. getShowRecord runs a one-argument select and maps at
 * most one row into an AdShowEntity. insert writes a record through an INSERT OR REPLACE adapter
 * inside a transaction. The two methods share only the database handle and keep no state between
 * calls.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.AdShowEntity;

public final class AdShowDaoImpl implements AdShowDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdShowEntity> __insertionAdapterOfAdShowEntity;

  public AdShowDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdShowEntity = new EntityInsertionAdapter<AdShowEntity>(__db) {
      @Override
      public String createQuery() {
        // The three columns are bound in this order, all as longs: adId at 1, lastShowTime at 2
        // and showNum at 3.
        return "INSERT OR REPLACE INTO `AdShowEntity` (`adId`,`lastShowTime`,`showNum`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdShowEntity value) {
        stmt.bindLong(1, value.getAdId());
        stmt.bindLong(2, value.getLastShowTime());
        stmt.bindLong(3, value.getShowNum());
      }
    };
  }

  @Override
  public AdShowEntity getShowRecord(final int id) {
    // With several rows for one adId, ORDER BY lastShowTime DESC limit 1 returns the row with the
    // largest lastShowTime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AdShowEntity WHERE adId =? ORDER BY lastShowTime DESC limit 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfLastShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShowTime");
      final int _cursorIndexOfShowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "showNum");
      final AdShowEntity _result;
      // When the ad has no record, the method returns null, as the @Nullable declaration allows.
      if(_cursor.moveToFirst()) {
        final int _tmpAdId;
        _tmpAdId = _cursor.getInt(_cursorIndexOfAdId);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        final int _tmpShowNum;
        _tmpShowNum = _cursor.getInt(_cursorIndexOfShowNum);
        _result = new AdShowEntity(_tmpAdId,_tmpLastShowTime,_tmpShowNum);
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
  public void insert(final AdShowEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row with a clashing key is replaced rather than raising a constraint error. A throw
      // skips setTransactionSuccessful, so the transaction rolls back.
      __insertionAdapterOfAdShowEntity.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
