/*
 * Stores one step count per day string in the PhoneDayStepEntity table and reads rows back by
 * their upload flag. The constructor builds a single insertion adapter over the shared
 * RoomDatabase. insert runs that adapter inside a transaction. getByUploaded binds the flag as 1
 * or 0 into a pooled query, walks the cursor and builds a new PhoneDayStepEntity for each row.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.PhoneDayStepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of PhoneDayStepDao.
 */
public final class PhoneDayStepDaoImpl implements PhoneDayStepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneDayStepEntity> __insertionAdapterOfPhoneDayStepEntity;

  public PhoneDayStepDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The three columns in this SQL fix bind positions 1 to 3 below. OR REPLACE makes a row that
    // clashes with an existing key overwrite it instead of failing the insert.
    this.__insertionAdapterOfPhoneDayStepEntity = new EntityInsertionAdapter<PhoneDayStepEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PhoneDayStepEntity` (`day`,`step`,`isUploaded`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneDayStepEntity value) {
        // A null day is bound as SQL NULL, so positions 2 and 3 still line up.
        if (value.getDay() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDay());
        }
        stmt.bindLong(2, value.getStep());
        final int _tmp_3;
        // The flag is stored as an integer, 1 for true and 0 for false; getByUploaded filters and
        // decodes with the same encoding.
        _tmp_3 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(3, _tmp_3);
      }
    };
  }

  @Override
  public void insert(final PhoneDayStepEntity step) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if the adapter call returns normally. On an exception
    // setTransactionSuccessful is skipped, and endTransaction in finally rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneDayStepEntity.insert(step);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PhoneDayStepEntity> getByUploaded(final boolean uploaded) {
    final String _sql = "SELECT * FROM PhoneDayStepEntity WHERE isUploaded =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp_0;
    // This uses the same 1/0 encoding as the insert: uploaded false binds 0 and matches rows
    // written with isUploaded false.
    _tmp_0 = uploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      // The list is presized to the row count; no matching rows gives an empty list, never null.
      final List<PhoneDayStepEntity> _result = new ArrayList<PhoneDayStepEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneDayStepEntity _item;
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        final boolean _tmpIsUploaded;
        final int _tmpIsUploaded_1;
        _tmpIsUploaded_1 = _cursor.getInt(_cursorIndexOfIsUploaded);
        // Any nonzero stored value decodes as true.
        _tmpIsUploaded = _tmpIsUploaded_1 != 0;
        _item = new PhoneDayStepEntity(_tmpDay,_tmpStep,_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even when mapping throws, so the cursor is closed and the pooled statement
      // returned in every case.
      _cursor.close();
      _statement.release();
    }
  }
}
