/*
 * Stores and reads per-user daily indicator rows in the SQLite table IndicatorDayEntity through
 * Room, and maps each row to and from IndicatorDayEntity objects. The insert path goes through one
 * shared insertion adapter that binds the entity's 21 fields to placeholders in a fixed column
 * order. Every read binds its string arguments, runs the query through DBUtil, finds each column
 * index by name, and copies cursor values into a new entity, turning SQL NULL into Java null. Each
 * blocking method closes its cursor and releases its pooled statement in a finally block. The one
 * observable query instead keeps its statement alive for the life of the LiveData and re-runs
 * whenever the table changes.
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

import cn.zalvelio.www.database.entity.IndicatorDayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements IndicatorDayDao against one RoomDatabase; it holds no mutable state of its own, so
 * each call depends only on its arguments and the database contents.
 */
public final class IndicatorDayDaoImpl implements IndicatorDayDao {
  /**
   * Database handle used for every query and transaction; the live query's callable also captures
   * it and uses it on later re-runs.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by insert; it owns the SQL text and the
   * field-to-placeholder mapping, so a new column must be added to both createQuery and bind
   * together.
   */
  private final EntityInsertionAdapter<IndicatorDayEntity> insertAdapter;

  /**
   * Only stores the database and builds the insertion adapter; no SQL runs until a DAO method is
   * called.
   */
  public IndicatorDayDaoImpl(RoomDatabase database) {
    this.database = database;
    // The anonymous adapter is bound to this database, so the statement it compiles belongs to
    // that connection and is reused across inserts.
    this.insertAdapter = new EntityInsertionAdapter<IndicatorDayEntity>(database) {
      // INSERT OR REPLACE means that a new row that clashes with an existing row on a primary key
      // or unique constraint deletes the old row first and then inserts the new one, rather than
      // failing. The 21 column names and 21 placeholders are positional, so the n-th name receives
      // the value bound at index n in bind.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IndicatorDayEntity` (`date`,`lthr_up`,`lthr_down`,`uid`,`stamina_value`,`stamina_bight_value`,`radar_1`,`radar_2`,`radar_3`,`radar_4`,`radar_5`,`aerobic_te`,`anaerobic_te`,`avg_te`,`te_level`,`vo2_value`,`vo2_bight_value`,`sport_load`,`sport_load_lower`,`sport_load_upper`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 21 placeholders in exactly the order of the column list. For example, uid is the
      // fourth column, so it is bound at index 4, and updateTime is the last, at index 21. Binding
      // a value at the wrong index would silently store it in a neighbouring column.
      @Override
      public void bind(SupportSQLiteStatement statement, IndicatorDayEntity entity) {
        // Each boxed field is checked for null first because the primitive bind calls cannot take
        // null; a null field becomes SQL NULL instead of throwing on unboxing.
        if (entity.getDate() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDate());
        }
        // The Integer is widened to long for bindLong, so a value such as 165 is stored as the
        // integer 165 with no loss.
        if (entity.getLthr_up() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getLthr_up());
        }
        if (entity.getLthr_down() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLthr_down());
        }
        // uid goes in as text, so later lookups must pass the same string; the reads bind it with
        // bindString and compare with =.
        if (entity.getUid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUid());
        }
        // Float fields are widened to double for bindDouble. A float such as 0.1f is stored as its
        // exact float value, which prints as 0.10000000149011612 rather than 0.1, and reading it
        // back with getFloat returns the original float.
        if (entity.getStamina_value() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getStamina_value());
        }
        if (entity.getStamina_bight_value() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getStamina_bight_value());
        }
        if (entity.getRadar_1() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getRadar_1());
        }
        if (entity.getRadar_2() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getRadar_2());
        }
        if (entity.getRadar_3() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getRadar_3());
        }
        if (entity.getRadar_4() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getRadar_4());
        }
        if (entity.getRadar_5() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getRadar_5());
        }
        if (entity.getAerobic_te() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getAerobic_te());
        }
        if (entity.getAnaerobic_te() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getAnaerobic_te());
        }
        if (entity.getAvg_te() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.getAvg_te());
        }
        // te_level is an Integer and is stored as an integer, unlike the neighbouring effect
        // values, which go in as floating point.
        if (entity.getTe_level() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getTe_level());
        }
        if (entity.getVo2_value() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getVo2_value());
        }
        if (entity.getVo2_bight_value() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.getVo2_bight_value());
        }
        if (entity.getSport_load() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getSport_load());
        }
        if (entity.getSport_load_lower() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getSport_load_lower());
        }
        if (entity.getSport_load_upper() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getSport_load_upper());
        }
        // updateTime is a Long bound as a 64-bit integer. getLatestUpdateTime later takes the MAX
        // of this column per uid.
        if (entity.getUpdateTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getUpdateTime());
        }
      }
    };
  }

  /**
   * Writes one entity inside its own transaction, so the insert is atomic. If the adapter throws,
   * the transaction is never marked successful and ends in a rollback.
   */
  @Override
  public void insert(IndicatorDayEntity indicatorDayEntity) {
    // Room's check that the blocking call is not being made from a context inherited from a
    // suspending transaction; in that case it throws instead of running the insert.
    database.assertNotSuspendingTransaction();
    // Begins before the adapter runs, so the REPLACE's delete-then-insert happens as one unit.
    database.beginTransaction();
    try {
      // Compiles or reuses the INSERT OR REPLACE statement, calls bind with this entity, and
      // executes it.
      insertAdapter.insert(indicatorDayEntity);
      // Only reached if the insert did not throw; without this mark, endTransaction would roll the
      // write back.
      database.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is never left open on the connection.
      database.endTransaction();
    }
  }

  /**
   * Returns the single row for this uid whose date is strictly earlier than the given date and the
   * latest among those, or null when there is none.
   */
  @Override
  public IndicatorDayEntity getLatestBeforeDate(String date, String uid) {
    // date is compared as text, so < and DESC follow character order. That matches time order only
    // while every stored date has the same width with its most significant part first; for
    // instance, '9' sorts after '10'. LIMIT 1 keeps only the top row after sorting, and a row
    // whose date equals the argument is excluded.
    final String sql = "SELECT * FROM IndicatorDayEntity WHERE date < ? AND uid =? ORDER BY date desc limit 1";
    // Takes a pooled query object sized for two arguments; it must be handed back with release,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    int _argIndex = 1;
    // A null date is bound as SQL NULL, and date < NULL is never true, so the query then returns
    // no rows and the method returns null.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    // Likewise, uid = NULL never matches, so a null uid also leads to a null result rather than to
    // the rows with a null uid.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Same Room guard as in insert, applied before the blocking read.
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled; the cursor stays open until the finally block.
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indices are looked up by column name once, before any row is read. If a column were
      // missing from the result set, getColumnIndexOrThrow would throw instead of reading the
      // wrong column.
      final int cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
      final int cursorIndexOfLthrUp = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_up");
      final int cursorIndexOfLthrDown = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_down");
      final int cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
      final int cursorIndexOfStaminaValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_value");
      final int cursorIndexOfStaminaBightValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_bight_value");
      final int cursorIndexOfRadar1 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_1");
      final int cursorIndexOfRadar2 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_2");
      final int cursorIndexOfRadar3 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_3");
      final int cursorIndexOfRadar4 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_4");
      final int cursorIndexOfRadar5 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_5");
      final int cursorIndexOfAerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "aerobic_te");
      final int cursorIndexOfAnaerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "anaerobic_te");
      final int cursorIndexOfAvgTe = CursorUtil.getColumnIndexOrThrow(cursor, "avg_te");
      final int cursorIndexOfTeLevel = CursorUtil.getColumnIndexOrThrow(cursor, "te_level");
      final int cursorIndexOfVo2Value = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_value");
      final int cursorIndexOfVo2BightValue = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_bight_value");
      final int cursorIndexOfSportLoad = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load");
      final int cursorIndexOfSportLoadLower = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_lower");
      final int cursorIndexOfSportLoadUpper = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_upper");
      final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
      // Assigned exactly once on each branch below, so the result is either a fully built entity
      // or null.
      final IndicatorDayEntity _result;
      // moveToFirst returns false on an empty result, which is the only case that yields null
      // here.
      if (cursor.moveToFirst()) {
        final String _tmpDate;
        // getString already returns null for a NULL column, so the string fields need no isNull
        // check.
        _tmpDate = cursor.getString(cursorIndexOfDate);
        final Integer _tmpLthr_up;
        // getInt returns 0 for NULL, so the isNull check is what keeps a missing value (null)
        // apart from a real 0.
        if (cursor.isNull(cursorIndexOfLthrUp)) {
          _tmpLthr_up = null;
        } else {
          _tmpLthr_up = cursor.getInt(cursorIndexOfLthrUp);
        }
        final Integer _tmpLthr_down;
        if (cursor.isNull(cursorIndexOfLthrDown)) {
          _tmpLthr_down = null;
        } else {
          _tmpLthr_down = cursor.getInt(cursorIndexOfLthrDown);
        }
        final String _tmpUid;
        _tmpUid = cursor.getString(cursorIndexOfUid);
        final Float _tmpStamina_value;
        if (cursor.isNull(cursorIndexOfStaminaValue)) {
          _tmpStamina_value = null;
        } else {
          // SQLite holds floating values as 8-byte doubles; getFloat narrows them back to float,
          // which restores a value that was written from a Float.
          _tmpStamina_value = cursor.getFloat(cursorIndexOfStaminaValue);
        }
        final Float _tmpStamina_bight_value;
        if (cursor.isNull(cursorIndexOfStaminaBightValue)) {
          _tmpStamina_bight_value = null;
        } else {
          _tmpStamina_bight_value = cursor.getFloat(cursorIndexOfStaminaBightValue);
        }
        final Float _tmpRadar_1;
        if (cursor.isNull(cursorIndexOfRadar1)) {
          _tmpRadar_1 = null;
        } else {
          _tmpRadar_1 = cursor.getFloat(cursorIndexOfRadar1);
        }
        final Float _tmpRadar_2;
        if (cursor.isNull(cursorIndexOfRadar2)) {
          _tmpRadar_2 = null;
        } else {
          _tmpRadar_2 = cursor.getFloat(cursorIndexOfRadar2);
        }
        final Float _tmpRadar_3;
        if (cursor.isNull(cursorIndexOfRadar3)) {
          _tmpRadar_3 = null;
        } else {
          _tmpRadar_3 = cursor.getFloat(cursorIndexOfRadar3);
        }
        final Float _tmpRadar_4;
        if (cursor.isNull(cursorIndexOfRadar4)) {
          _tmpRadar_4 = null;
        } else {
          _tmpRadar_4 = cursor.getFloat(cursorIndexOfRadar4);
        }
        final Float _tmpRadar_5;
        if (cursor.isNull(cursorIndexOfRadar5)) {
          _tmpRadar_5 = null;
        } else {
          _tmpRadar_5 = cursor.getFloat(cursorIndexOfRadar5);
        }
        final Float _tmpAerobic_te;
        if (cursor.isNull(cursorIndexOfAerobicTe)) {
          _tmpAerobic_te = null;
        } else {
          _tmpAerobic_te = cursor.getFloat(cursorIndexOfAerobicTe);
        }
        final Float _tmpAnaerobic_te;
        if (cursor.isNull(cursorIndexOfAnaerobicTe)) {
          _tmpAnaerobic_te = null;
        } else {
          _tmpAnaerobic_te = cursor.getFloat(cursorIndexOfAnaerobicTe);
        }
        final Float _tmpAvg_te;
        if (cursor.isNull(cursorIndexOfAvgTe)) {
          _tmpAvg_te = null;
        } else {
          _tmpAvg_te = cursor.getFloat(cursorIndexOfAvgTe);
        }
        final Integer _tmpTe_level;
        if (cursor.isNull(cursorIndexOfTeLevel)) {
          _tmpTe_level = null;
        } else {
          _tmpTe_level = cursor.getInt(cursorIndexOfTeLevel);
        }
        final Float _tmpVo2_value;
        if (cursor.isNull(cursorIndexOfVo2Value)) {
          _tmpVo2_value = null;
        } else {
          _tmpVo2_value = cursor.getFloat(cursorIndexOfVo2Value);
        }
        final Float _tmpVo2_bight_value;
        if (cursor.isNull(cursorIndexOfVo2BightValue)) {
          _tmpVo2_bight_value = null;
        } else {
          _tmpVo2_bight_value = cursor.getFloat(cursorIndexOfVo2BightValue);
        }
        final Float _tmpSport_load;
        if (cursor.isNull(cursorIndexOfSportLoad)) {
          _tmpSport_load = null;
        } else {
          _tmpSport_load = cursor.getFloat(cursorIndexOfSportLoad);
        }
        final Float _tmpSport_load_lower;
        if (cursor.isNull(cursorIndexOfSportLoadLower)) {
          _tmpSport_load_lower = null;
        } else {
          _tmpSport_load_lower = cursor.getFloat(cursorIndexOfSportLoadLower);
        }
        final Float _tmpSport_load_upper;
        if (cursor.isNull(cursorIndexOfSportLoadUpper)) {
          _tmpSport_load_upper = null;
        } else {
          _tmpSport_load_upper = cursor.getFloat(cursorIndexOfSportLoadUpper);
        }
        final Long _tmpUpdateTime;
        if (cursor.isNull(cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          // getLong keeps the full 64-bit value written by bindLong at index 21.
          _tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
        }
        // Arguments follow the entity constructor's order, with uid fourth, and not the cursor's
        // column order. Swapping two arguments of the same type, such as radar_1 and radar_2,
        // would still compile but would mix the values up.
        _result = new IndicatorDayEntity(_tmpDate,_tmpLthr_up,_tmpLthr_down,_tmpUid,_tmpStamina_value,_tmpStamina_bight_value,_tmpRadar_1,_tmpRadar_2,_tmpRadar_3,_tmpRadar_4,_tmpRadar_5,_tmpAerobic_te,_tmpAnaerobic_te,_tmpAvg_te,_tmpTe_level,_tmpVo2_value,_tmpVo2_bight_value,_tmpSport_load,_tmpSport_load_lower,_tmpSport_load_upper,_tmpUpdateTime);
      } else {
        // No row was found before the given date for this uid.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because the cursor was produced
      // from that statement; both steps run even when mapping throws.
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Averages this uid's rows dated before the given date per month key and returns one such
   * averaged row as an entity, or null when no row qualifies.
   */
  @Override
  public IndicatorDayEntity getMonthlyAverageBefore(String date, String uid) {
    // Rows are grouped by the first six characters of date and each metric is averaged per group
    final String sql = "SELECT SUBSTR(date,0,7) date,AVG(lthr_up) lthr_up,AVG(lthr_down) lthr_down,AVG(stamina_value) stamina_value,AVG(stamina_bight_value) stamina_bight_value,AVG(radar_1) radar_1,AVG(radar_2) radar_2,AVG(radar_3) radar_3,AVG(radar_4) radar_4,AVG(radar_5) radar_5,AVG(aerobic_te) aerobic_te,AVG(anaerobic_te) anaerobic_te,AVG(avg_te) avg_te,AVG(te_level) te_level,AVG(vo2_value) vo2_value,AVG(vo2_bight_value) vo2_bight_value,AVG(sport_load) sport_load,AVG(sport_load_lower) sport_load_lower,AVG(sport_load_upper) sport_load_upper,uid,updateTime FROM IndicatorDayEntity WHERE date < ? AND uid =? GROUP BY SUBSTR(date,0,7) limit 1";
    // Two arguments again: the exclusive upper date and the uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    int _argIndex = 1;
    // A null date makes date < NULL false for every row, so no group forms and the method returns
    // null.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The aggregate query is also a blocking read, so it gets the same guard.
    database.assertNotSuspendingTransaction();
    // With GROUP BY and no matching rows, SQLite returns zero rows, not a single all-NULL row, so
    // moveToFirst below is false in that case.
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The SQL lists uid and updateTime after the averages, unlike SELECT *. That order does not
      // matter here because every index is resolved by the alias name given in the select list.
      final int cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
      final int cursorIndexOfLthrUp = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_up");
      final int cursorIndexOfLthrDown = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_down");
      final int cursorIndexOfStaminaValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_value");
      final int cursorIndexOfStaminaBightValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_bight_value");
      final int cursorIndexOfRadar1 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_1");
      final int cursorIndexOfRadar2 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_2");
      final int cursorIndexOfRadar3 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_3");
      final int cursorIndexOfRadar4 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_4");
      final int cursorIndexOfRadar5 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_5");
      final int cursorIndexOfAerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "aerobic_te");
      final int cursorIndexOfAnaerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "anaerobic_te");
      final int cursorIndexOfAvgTe = CursorUtil.getColumnIndexOrThrow(cursor, "avg_te");
      final int cursorIndexOfTeLevel = CursorUtil.getColumnIndexOrThrow(cursor, "te_level");
      final int cursorIndexOfVo2Value = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_value");
      final int cursorIndexOfVo2BightValue = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_bight_value");
      final int cursorIndexOfSportLoad = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load");
      final int cursorIndexOfSportLoadLower = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_lower");
      final int cursorIndexOfSportLoadUpper = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_upper");
      final int cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
      final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
      final IndicatorDayEntity _result;
      // LIMIT 1 keeps one group; the query sets no ORDER BY among the groups, so which month key
      // comes back is whatever row SQLite produces first.
      if (cursor.moveToFirst()) {
        final String _tmpDate;
        // Here date holds the month key rather than a full date. SQLite counts string positions
        // from 1, so SUBSTR(date,0,7) covers positions 0 to 6, and only 1 to 6 exist; a stored
        // value 12345678 therefore gives 123456.
        _tmpDate = cursor.getString(cursorIndexOfDate);
        final Integer _tmpLthr_up;
        if (cursor.isNull(cursorIndexOfLthrUp)) {
          _tmpLthr_up = null;
        } else {
          // AVG returns a floating value, and getInt drops its fractional part. For example,
          // averaging 150 and 151 gives 150.5, which is read back as 150.
          _tmpLthr_up = cursor.getInt(cursorIndexOfLthrUp);
        }
        final Integer _tmpLthr_down;
        if (cursor.isNull(cursorIndexOfLthrDown)) {
          _tmpLthr_down = null;
        } else {
          _tmpLthr_down = cursor.getInt(cursorIndexOfLthrDown);
        }
        final Float _tmpStamina_value;
        if (cursor.isNull(cursorIndexOfStaminaValue)) {
          _tmpStamina_value = null;
        } else {
          // AVG ignores NULLs, so a month with values 2.0 and NULL averages to 2.0. A month whose
          // values are all NULL averages to NULL and arrives here as null.
          _tmpStamina_value = cursor.getFloat(cursorIndexOfStaminaValue);
        }
        final Float _tmpStamina_bight_value;
        if (cursor.isNull(cursorIndexOfStaminaBightValue)) {
          _tmpStamina_bight_value = null;
        } else {
          _tmpStamina_bight_value = cursor.getFloat(cursorIndexOfStaminaBightValue);
        }
        final Float _tmpRadar_1;
        if (cursor.isNull(cursorIndexOfRadar1)) {
          _tmpRadar_1 = null;
        } else {
          _tmpRadar_1 = cursor.getFloat(cursorIndexOfRadar1);
        }
        final Float _tmpRadar_2;
        if (cursor.isNull(cursorIndexOfRadar2)) {
          _tmpRadar_2 = null;
        } else {
          _tmpRadar_2 = cursor.getFloat(cursorIndexOfRadar2);
        }
        final Float _tmpRadar_3;
        if (cursor.isNull(cursorIndexOfRadar3)) {
          _tmpRadar_3 = null;
        } else {
          _tmpRadar_3 = cursor.getFloat(cursorIndexOfRadar3);
        }
        final Float _tmpRadar_4;
        if (cursor.isNull(cursorIndexOfRadar4)) {
          _tmpRadar_4 = null;
        } else {
          _tmpRadar_4 = cursor.getFloat(cursorIndexOfRadar4);
        }
        final Float _tmpRadar_5;
        if (cursor.isNull(cursorIndexOfRadar5)) {
          _tmpRadar_5 = null;
        } else {
          _tmpRadar_5 = cursor.getFloat(cursorIndexOfRadar5);
        }
        final Float _tmpAerobic_te;
        if (cursor.isNull(cursorIndexOfAerobicTe)) {
          _tmpAerobic_te = null;
        } else {
          _tmpAerobic_te = cursor.getFloat(cursorIndexOfAerobicTe);
        }
        final Float _tmpAnaerobic_te;
        if (cursor.isNull(cursorIndexOfAnaerobicTe)) {
          _tmpAnaerobic_te = null;
        } else {
          _tmpAnaerobic_te = cursor.getFloat(cursorIndexOfAnaerobicTe);
        }
        final Float _tmpAvg_te;
        if (cursor.isNull(cursorIndexOfAvgTe)) {
          _tmpAvg_te = null;
        } else {
          _tmpAvg_te = cursor.getFloat(cursorIndexOfAvgTe);
        }
        final Integer _tmpTe_level;
        if (cursor.isNull(cursorIndexOfTeLevel)) {
          _tmpTe_level = null;
        } else {
          // te_level is averaged as a real number and truncated on read, so levels 2 and 3 come
          // back as 2.
          _tmpTe_level = cursor.getInt(cursorIndexOfTeLevel);
        }
        final Float _tmpVo2_value;
        if (cursor.isNull(cursorIndexOfVo2Value)) {
          _tmpVo2_value = null;
        } else {
          _tmpVo2_value = cursor.getFloat(cursorIndexOfVo2Value);
        }
        final Float _tmpVo2_bight_value;
        if (cursor.isNull(cursorIndexOfVo2BightValue)) {
          _tmpVo2_bight_value = null;
        } else {
          _tmpVo2_bight_value = cursor.getFloat(cursorIndexOfVo2BightValue);
        }
        final Float _tmpSport_load;
        if (cursor.isNull(cursorIndexOfSportLoad)) {
          _tmpSport_load = null;
        } else {
          _tmpSport_load = cursor.getFloat(cursorIndexOfSportLoad);
        }
        final Float _tmpSport_load_lower;
        if (cursor.isNull(cursorIndexOfSportLoadLower)) {
          _tmpSport_load_lower = null;
        } else {
          _tmpSport_load_lower = cursor.getFloat(cursorIndexOfSportLoadLower);
        }
        final Float _tmpSport_load_upper;
        if (cursor.isNull(cursorIndexOfSportLoadUpper)) {
          _tmpSport_load_upper = null;
        } else {
          _tmpSport_load_upper = cursor.getFloat(cursorIndexOfSportLoadUpper);
        }
        final String _tmpUid;
        // uid is not aggregated. Because WHERE already fixes a single uid, every row in the group
        // carries that same value.
        _tmpUid = cursor.getString(cursorIndexOfUid);
        final Long _tmpUpdateTime;
        if (cursor.isNull(cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          // updateTime is not aggregated either, so SQLite takes it from one row of the group; it
          // is not the group's latest time.
          _tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
        }
        _result = new IndicatorDayEntity(_tmpDate,_tmpLthr_up,_tmpLthr_down,_tmpUid,_tmpStamina_value,_tmpStamina_bight_value,_tmpRadar_1,_tmpRadar_2,_tmpRadar_3,_tmpRadar_4,_tmpRadar_5,_tmpAerobic_te,_tmpAnaerobic_te,_tmpAvg_te,_tmpTe_level,_tmpVo2_value,_tmpVo2_bight_value,_tmpSport_load,_tmpSport_load_lower,_tmpSport_load_upper,_tmpUpdateTime);
      } else {
        // No row before the given date exists for this uid.
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one averaged entity per month key for this uid, using rows whose date lies within the
   * inclusive range from startDate to endDate; the list is empty when nothing matches.
   */
  @Override
  public List<IndicatorDayEntity> getMonthlyAverages(String startDate, String endDate, String uid) {
    // Rows are grouped by the first six characters of date and each metric is averaged per group
    final String sql = "SELECT SUBSTR(date,0,7) date,AVG(lthr_up) lthr_up,AVG(lthr_down) lthr_down,AVG(stamina_value) stamina_value,AVG(stamina_bight_value) stamina_bight_value,AVG(radar_1) radar_1,AVG(radar_2) radar_2,AVG(radar_3) radar_3,AVG(radar_4) radar_4,AVG(radar_5) radar_5,AVG(aerobic_te) aerobic_te,AVG(anaerobic_te) anaerobic_te,AVG(avg_te) avg_te,AVG(te_level) te_level,AVG(vo2_value) vo2_value,AVG(vo2_bight_value) vo2_bight_value,AVG(sport_load) sport_load,AVG(sport_load_lower) sport_load_lower,AVG(sport_load_upper) sport_load_upper,uid,updateTime FROM IndicatorDayEntity WHERE date>=? AND date<=? AND uid =? GROUP BY SUBSTR(date,0,7)";
    // Three arguments in the order start date, end date, uid, matching the three placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    int _argIndex = 1;
    // Bounds are compared against the full date text before grouping. If startDate falls
    // mid-month, that month's average covers only the days from startDate on.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    // A null in any of the three arguments makes its comparison never true, so the list comes back
    // empty rather than unfiltered.
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Same Room guard before the blocking read.
    database.assertNotSuspendingTransaction();
    // Not copied and not cancellable; closed in the finally block below.
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Resolved once outside the loop and reused for every row, since the column layout is the
      // same for all rows of one cursor.
      final int cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
      final int cursorIndexOfLthrUp = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_up");
      final int cursorIndexOfLthrDown = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_down");
      final int cursorIndexOfStaminaValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_value");
      final int cursorIndexOfStaminaBightValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_bight_value");
      final int cursorIndexOfRadar1 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_1");
      final int cursorIndexOfRadar2 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_2");
      final int cursorIndexOfRadar3 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_3");
      final int cursorIndexOfRadar4 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_4");
      final int cursorIndexOfRadar5 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_5");
      final int cursorIndexOfAerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "aerobic_te");
      final int cursorIndexOfAnaerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "anaerobic_te");
      final int cursorIndexOfAvgTe = CursorUtil.getColumnIndexOrThrow(cursor, "avg_te");
      final int cursorIndexOfTeLevel = CursorUtil.getColumnIndexOrThrow(cursor, "te_level");
      final int cursorIndexOfVo2Value = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_value");
      final int cursorIndexOfVo2BightValue = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_bight_value");
      final int cursorIndexOfSportLoad = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load");
      final int cursorIndexOfSportLoadLower = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_lower");
      final int cursorIndexOfSportLoadUpper = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_upper");
      final int cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
      final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
      // getCount sizes the list up front to the number of month groups returned; a result of zero
      // gives an empty list.
      final List<IndicatorDayEntity> _result = new ArrayList<IndicatorDayEntity>(cursor.getCount());
      // moveToNext starts before the first row, so every group is visited once and the loop ends
      // after the last one.
      while(cursor.moveToNext()) {
        final IndicatorDayEntity _item;
        final String _tmpDate;
        // Here too the date field holds the six-character month key, not a full date.
        _tmpDate = cursor.getString(cursorIndexOfDate);
        final Integer _tmpLthr_up;
        if (cursor.isNull(cursorIndexOfLthrUp)) {
          _tmpLthr_up = null;
        } else {
          // The averaged value is truncated by getInt just as in the single-month query: 150.5
          // becomes 150.
          _tmpLthr_up = cursor.getInt(cursorIndexOfLthrUp);
        }
        final Integer _tmpLthr_down;
        if (cursor.isNull(cursorIndexOfLthrDown)) {
          _tmpLthr_down = null;
        } else {
          _tmpLthr_down = cursor.getInt(cursorIndexOfLthrDown);
        }
        final Float _tmpStamina_value;
        if (cursor.isNull(cursorIndexOfStaminaValue)) {
          _tmpStamina_value = null;
        } else {
          _tmpStamina_value = cursor.getFloat(cursorIndexOfStaminaValue);
        }
        final Float _tmpStamina_bight_value;
        if (cursor.isNull(cursorIndexOfStaminaBightValue)) {
          _tmpStamina_bight_value = null;
        } else {
          _tmpStamina_bight_value = cursor.getFloat(cursorIndexOfStaminaBightValue);
        }
        final Float _tmpRadar_1;
        if (cursor.isNull(cursorIndexOfRadar1)) {
          _tmpRadar_1 = null;
        } else {
          _tmpRadar_1 = cursor.getFloat(cursorIndexOfRadar1);
        }
        final Float _tmpRadar_2;
        if (cursor.isNull(cursorIndexOfRadar2)) {
          _tmpRadar_2 = null;
        } else {
          _tmpRadar_2 = cursor.getFloat(cursorIndexOfRadar2);
        }
        final Float _tmpRadar_3;
        if (cursor.isNull(cursorIndexOfRadar3)) {
          _tmpRadar_3 = null;
        } else {
          _tmpRadar_3 = cursor.getFloat(cursorIndexOfRadar3);
        }
        final Float _tmpRadar_4;
        if (cursor.isNull(cursorIndexOfRadar4)) {
          _tmpRadar_4 = null;
        } else {
          _tmpRadar_4 = cursor.getFloat(cursorIndexOfRadar4);
        }
        final Float _tmpRadar_5;
        if (cursor.isNull(cursorIndexOfRadar5)) {
          _tmpRadar_5 = null;
        } else {
          _tmpRadar_5 = cursor.getFloat(cursorIndexOfRadar5);
        }
        final Float _tmpAerobic_te;
        if (cursor.isNull(cursorIndexOfAerobicTe)) {
          _tmpAerobic_te = null;
        } else {
          _tmpAerobic_te = cursor.getFloat(cursorIndexOfAerobicTe);
        }
        final Float _tmpAnaerobic_te;
        if (cursor.isNull(cursorIndexOfAnaerobicTe)) {
          _tmpAnaerobic_te = null;
        } else {
          _tmpAnaerobic_te = cursor.getFloat(cursorIndexOfAnaerobicTe);
        }
        final Float _tmpAvg_te;
        if (cursor.isNull(cursorIndexOfAvgTe)) {
          _tmpAvg_te = null;
        } else {
          _tmpAvg_te = cursor.getFloat(cursorIndexOfAvgTe);
        }
        final Integer _tmpTe_level;
        if (cursor.isNull(cursorIndexOfTeLevel)) {
          _tmpTe_level = null;
        } else {
          _tmpTe_level = cursor.getInt(cursorIndexOfTeLevel);
        }
        final Float _tmpVo2_value;
        if (cursor.isNull(cursorIndexOfVo2Value)) {
          _tmpVo2_value = null;
        } else {
          _tmpVo2_value = cursor.getFloat(cursorIndexOfVo2Value);
        }
        final Float _tmpVo2_bight_value;
        if (cursor.isNull(cursorIndexOfVo2BightValue)) {
          _tmpVo2_bight_value = null;
        } else {
          _tmpVo2_bight_value = cursor.getFloat(cursorIndexOfVo2BightValue);
        }
        final Float _tmpSport_load;
        if (cursor.isNull(cursorIndexOfSportLoad)) {
          _tmpSport_load = null;
        } else {
          _tmpSport_load = cursor.getFloat(cursorIndexOfSportLoad);
        }
        final Float _tmpSport_load_lower;
        if (cursor.isNull(cursorIndexOfSportLoadLower)) {
          _tmpSport_load_lower = null;
        } else {
          _tmpSport_load_lower = cursor.getFloat(cursorIndexOfSportLoadLower);
        }
        final Float _tmpSport_load_upper;
        if (cursor.isNull(cursorIndexOfSportLoadUpper)) {
          _tmpSport_load_upper = null;
        } else {
          _tmpSport_load_upper = cursor.getFloat(cursorIndexOfSportLoadUpper);
        }
        final String _tmpUid;
        // Each group has the one uid bound in the WHERE clause, so every item in the list carries
        // the same uid.
        _tmpUid = cursor.getString(cursorIndexOfUid);
        final Long _tmpUpdateTime;
        if (cursor.isNull(cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          // Taken from one row of the group, as in getMonthlyAverageBefore, not a maximum or an
          // average.
          _tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
        }
        _item = new IndicatorDayEntity(_tmpDate,_tmpLthr_up,_tmpLthr_down,_tmpUid,_tmpStamina_value,_tmpStamina_bight_value,_tmpRadar_1,_tmpRadar_2,_tmpRadar_3,_tmpRadar_4,_tmpRadar_5,_tmpAerobic_te,_tmpAnaerobic_te,_tmpAvg_te,_tmpTe_level,_tmpVo2_value,_tmpVo2_bight_value,_tmpSport_load,_tmpSport_load_lower,_tmpSport_load_upper,_tmpUpdateTime);
        // Items are appended in the order SQLite returns the groups; the SQL has no ORDER BY.
        _result.add(_item);
      }
      // The caller gets a new list each call and never null.
      return _result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the raw rows for this uid whose date text lies between startDate and endDate
   * inclusive, one entity per stored row.
   */
  @Override
  public List<IndicatorDayEntity> getByDateRange(String startDate, String endDate, String uid) {
    // Both bounds are inclusive under text comparison, and there is no ORDER BY, so callers must
    // not rely on the order of the rows.
    final String sql = "SELECT * FROM IndicatorDayEntity WHERE date>=? AND date<=? AND uid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    // A null uid or bound means no row matches, giving an empty list.
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Same Room guard before the blocking read.
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
      final int cursorIndexOfLthrUp = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_up");
      final int cursorIndexOfLthrDown = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_down");
      final int cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
      final int cursorIndexOfStaminaValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_value");
      final int cursorIndexOfStaminaBightValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_bight_value");
      final int cursorIndexOfRadar1 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_1");
      final int cursorIndexOfRadar2 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_2");
      final int cursorIndexOfRadar3 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_3");
      final int cursorIndexOfRadar4 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_4");
      final int cursorIndexOfRadar5 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_5");
      final int cursorIndexOfAerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "aerobic_te");
      final int cursorIndexOfAnaerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "anaerobic_te");
      final int cursorIndexOfAvgTe = CursorUtil.getColumnIndexOrThrow(cursor, "avg_te");
      final int cursorIndexOfTeLevel = CursorUtil.getColumnIndexOrThrow(cursor, "te_level");
      final int cursorIndexOfVo2Value = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_value");
      final int cursorIndexOfVo2BightValue = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_bight_value");
      final int cursorIndexOfSportLoad = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load");
      final int cursorIndexOfSportLoadLower = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_lower");
      final int cursorIndexOfSportLoadUpper = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_upper");
      // Every stored column is selected by SELECT *, so all 21 names must resolve or
      // getColumnIndexOrThrow throws.
      final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
      // Presized to the matching row count; the list is empty but not null when nothing is in
      // range.
      final List<IndicatorDayEntity> _result = new ArrayList<IndicatorDayEntity>(cursor.getCount());
      // One entity is built per cursor row, in whatever order SQLite returned them.
      while(cursor.moveToNext()) {
        final IndicatorDayEntity _item;
        final String _tmpDate;
        _tmpDate = cursor.getString(cursorIndexOfDate);
        final Integer _tmpLthr_up;
        if (cursor.isNull(cursorIndexOfLthrUp)) {
          _tmpLthr_up = null;
        } else {
          _tmpLthr_up = cursor.getInt(cursorIndexOfLthrUp);
        }
        final Integer _tmpLthr_down;
        if (cursor.isNull(cursorIndexOfLthrDown)) {
          _tmpLthr_down = null;
        } else {
          _tmpLthr_down = cursor.getInt(cursorIndexOfLthrDown);
        }
        final String _tmpUid;
        // uid is read without an isNull check because getString already yields null for NULL.
        _tmpUid = cursor.getString(cursorIndexOfUid);
        final Float _tmpStamina_value;
        if (cursor.isNull(cursorIndexOfStaminaValue)) {
          _tmpStamina_value = null;
        } else {
          _tmpStamina_value = cursor.getFloat(cursorIndexOfStaminaValue);
        }
        final Float _tmpStamina_bight_value;
        if (cursor.isNull(cursorIndexOfStaminaBightValue)) {
          _tmpStamina_bight_value = null;
        } else {
          _tmpStamina_bight_value = cursor.getFloat(cursorIndexOfStaminaBightValue);
        }
        final Float _tmpRadar_1;
        if (cursor.isNull(cursorIndexOfRadar1)) {
          _tmpRadar_1 = null;
        } else {
          _tmpRadar_1 = cursor.getFloat(cursorIndexOfRadar1);
        }
        final Float _tmpRadar_2;
        if (cursor.isNull(cursorIndexOfRadar2)) {
          _tmpRadar_2 = null;
        } else {
          _tmpRadar_2 = cursor.getFloat(cursorIndexOfRadar2);
        }
        final Float _tmpRadar_3;
        if (cursor.isNull(cursorIndexOfRadar3)) {
          _tmpRadar_3 = null;
        } else {
          _tmpRadar_3 = cursor.getFloat(cursorIndexOfRadar3);
        }
        final Float _tmpRadar_4;
        if (cursor.isNull(cursorIndexOfRadar4)) {
          _tmpRadar_4 = null;
        } else {
          _tmpRadar_4 = cursor.getFloat(cursorIndexOfRadar4);
        }
        final Float _tmpRadar_5;
        if (cursor.isNull(cursorIndexOfRadar5)) {
          _tmpRadar_5 = null;
        } else {
          _tmpRadar_5 = cursor.getFloat(cursorIndexOfRadar5);
        }
        final Float _tmpAerobic_te;
        if (cursor.isNull(cursorIndexOfAerobicTe)) {
          _tmpAerobic_te = null;
        } else {
          _tmpAerobic_te = cursor.getFloat(cursorIndexOfAerobicTe);
        }
        final Float _tmpAnaerobic_te;
        if (cursor.isNull(cursorIndexOfAnaerobicTe)) {
          _tmpAnaerobic_te = null;
        } else {
          _tmpAnaerobic_te = cursor.getFloat(cursorIndexOfAnaerobicTe);
        }
        final Float _tmpAvg_te;
        if (cursor.isNull(cursorIndexOfAvgTe)) {
          _tmpAvg_te = null;
        } else {
          _tmpAvg_te = cursor.getFloat(cursorIndexOfAvgTe);
        }
        final Integer _tmpTe_level;
        if (cursor.isNull(cursorIndexOfTeLevel)) {
          _tmpTe_level = null;
        } else {
          _tmpTe_level = cursor.getInt(cursorIndexOfTeLevel);
        }
        final Float _tmpVo2_value;
        if (cursor.isNull(cursorIndexOfVo2Value)) {
          _tmpVo2_value = null;
        } else {
          _tmpVo2_value = cursor.getFloat(cursorIndexOfVo2Value);
        }
        final Float _tmpVo2_bight_value;
        if (cursor.isNull(cursorIndexOfVo2BightValue)) {
          _tmpVo2_bight_value = null;
        } else {
          _tmpVo2_bight_value = cursor.getFloat(cursorIndexOfVo2BightValue);
        }
        final Float _tmpSport_load;
        if (cursor.isNull(cursorIndexOfSportLoad)) {
          _tmpSport_load = null;
        } else {
          _tmpSport_load = cursor.getFloat(cursorIndexOfSportLoad);
        }
        final Float _tmpSport_load_lower;
        if (cursor.isNull(cursorIndexOfSportLoadLower)) {
          _tmpSport_load_lower = null;
        } else {
          _tmpSport_load_lower = cursor.getFloat(cursorIndexOfSportLoadLower);
        }
        final Float _tmpSport_load_upper;
        if (cursor.isNull(cursorIndexOfSportLoadUpper)) {
          _tmpSport_load_upper = null;
        } else {
          _tmpSport_load_upper = cursor.getFloat(cursorIndexOfSportLoadUpper);
        }
        final Long _tmpUpdateTime;
        if (cursor.isNull(cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          // updateTime is kept as stored on each raw row, unlike in the grouped queries.
          _tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
        }
        _item = new IndicatorDayEntity(_tmpDate,_tmpLthr_up,_tmpLthr_down,_tmpUid,_tmpStamina_value,_tmpStamina_bight_value,_tmpRadar_1,_tmpRadar_2,_tmpRadar_3,_tmpRadar_4,_tmpRadar_5,_tmpAerobic_te,_tmpAnaerobic_te,_tmpAvg_te,_tmpTe_level,_tmpVo2_value,_tmpVo2_bight_value,_tmpSport_load,_tmpSport_load_lower,_tmpSport_load_upper,_tmpUpdateTime);
        // Each row becomes its own entity with its full date, so several rows may share a month.
        _result.add(_item);
      }
      // The cursor and statement are released in the finally block after this return value is
      // computed.
      return _result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Wraps a query for this uid in LiveData that re-reads when the table changes; each emission is
   * a single entity or null.
   */
  @Override
  public LiveData<IndicatorDayEntity> observeAllByUid(String uid) {
    // Rows sort by date text in ascending order, and only the first is mapped below, so each
    // emission is the uid's row with the smallest date.
    final String sql = "SELECT * FROM IndicatorDayEntity WHERE uid =? order by date";
    // Acquired once and reused on every re-run of the callable; it is not released per query, only
    // when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, so every run finds no row and the LiveData emits null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The invalidation tracker re-runs the callable while the LiveData is active and a write
    // touches IndicatorDayEntity. false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"IndicatorDayEntity"}, false, new Callable<IndicatorDayEntity>() {
      @Override
      public IndicatorDayEntity call() throws Exception {
        // Runs on Room's query executor rather than the caller's thread, which is why this path
        // has no assertNotSuspendingTransaction.
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
          final int cursorIndexOfLthrUp = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_up");
          final int cursorIndexOfLthrDown = CursorUtil.getColumnIndexOrThrow(cursor, "lthr_down");
          final int cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
          final int cursorIndexOfStaminaValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_value");
          final int cursorIndexOfStaminaBightValue = CursorUtil.getColumnIndexOrThrow(cursor, "stamina_bight_value");
          final int cursorIndexOfRadar1 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_1");
          final int cursorIndexOfRadar2 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_2");
          final int cursorIndexOfRadar3 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_3");
          final int cursorIndexOfRadar4 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_4");
          final int cursorIndexOfRadar5 = CursorUtil.getColumnIndexOrThrow(cursor, "radar_5");
          final int cursorIndexOfAerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "aerobic_te");
          final int cursorIndexOfAnaerobicTe = CursorUtil.getColumnIndexOrThrow(cursor, "anaerobic_te");
          final int cursorIndexOfAvgTe = CursorUtil.getColumnIndexOrThrow(cursor, "avg_te");
          final int cursorIndexOfTeLevel = CursorUtil.getColumnIndexOrThrow(cursor, "te_level");
          final int cursorIndexOfVo2Value = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_value");
          final int cursorIndexOfVo2BightValue = CursorUtil.getColumnIndexOrThrow(cursor, "vo2_bight_value");
          final int cursorIndexOfSportLoad = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load");
          final int cursorIndexOfSportLoadLower = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_lower");
          final int cursorIndexOfSportLoadUpper = CursorUtil.getColumnIndexOrThrow(cursor, "sport_load_upper");
          final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
          final IndicatorDayEntity _result;
          // An empty table for this uid yields null, which is emitted as the LiveData value.
          if (cursor.moveToFirst()) {
            final String _tmpDate;
            _tmpDate = cursor.getString(cursorIndexOfDate);
            final Integer _tmpLthr_up;
            if (cursor.isNull(cursorIndexOfLthrUp)) {
              _tmpLthr_up = null;
            } else {
              _tmpLthr_up = cursor.getInt(cursorIndexOfLthrUp);
            }
            final Integer _tmpLthr_down;
            if (cursor.isNull(cursorIndexOfLthrDown)) {
              _tmpLthr_down = null;
            } else {
              _tmpLthr_down = cursor.getInt(cursorIndexOfLthrDown);
            }
            final String _tmpUid;
            _tmpUid = cursor.getString(cursorIndexOfUid);
            final Float _tmpStamina_value;
            if (cursor.isNull(cursorIndexOfStaminaValue)) {
              _tmpStamina_value = null;
            } else {
              _tmpStamina_value = cursor.getFloat(cursorIndexOfStaminaValue);
            }
            final Float _tmpStamina_bight_value;
            if (cursor.isNull(cursorIndexOfStaminaBightValue)) {
              _tmpStamina_bight_value = null;
            } else {
              _tmpStamina_bight_value = cursor.getFloat(cursorIndexOfStaminaBightValue);
            }
            final Float _tmpRadar_1;
            if (cursor.isNull(cursorIndexOfRadar1)) {
              _tmpRadar_1 = null;
            } else {
              _tmpRadar_1 = cursor.getFloat(cursorIndexOfRadar1);
            }
            final Float _tmpRadar_2;
            if (cursor.isNull(cursorIndexOfRadar2)) {
              _tmpRadar_2 = null;
            } else {
              _tmpRadar_2 = cursor.getFloat(cursorIndexOfRadar2);
            }
            final Float _tmpRadar_3;
            if (cursor.isNull(cursorIndexOfRadar3)) {
              _tmpRadar_3 = null;
            } else {
              _tmpRadar_3 = cursor.getFloat(cursorIndexOfRadar3);
            }
            final Float _tmpRadar_4;
            if (cursor.isNull(cursorIndexOfRadar4)) {
              _tmpRadar_4 = null;
            } else {
              _tmpRadar_4 = cursor.getFloat(cursorIndexOfRadar4);
            }
            final Float _tmpRadar_5;
            if (cursor.isNull(cursorIndexOfRadar5)) {
              _tmpRadar_5 = null;
            } else {
              _tmpRadar_5 = cursor.getFloat(cursorIndexOfRadar5);
            }
            final Float _tmpAerobic_te;
            if (cursor.isNull(cursorIndexOfAerobicTe)) {
              _tmpAerobic_te = null;
            } else {
              _tmpAerobic_te = cursor.getFloat(cursorIndexOfAerobicTe);
            }
            final Float _tmpAnaerobic_te;
            if (cursor.isNull(cursorIndexOfAnaerobicTe)) {
              _tmpAnaerobic_te = null;
            } else {
              _tmpAnaerobic_te = cursor.getFloat(cursorIndexOfAnaerobicTe);
            }
            final Float _tmpAvg_te;
            if (cursor.isNull(cursorIndexOfAvgTe)) {
              _tmpAvg_te = null;
            } else {
              _tmpAvg_te = cursor.getFloat(cursorIndexOfAvgTe);
            }
            final Integer _tmpTe_level;
            if (cursor.isNull(cursorIndexOfTeLevel)) {
              _tmpTe_level = null;
            } else {
              _tmpTe_level = cursor.getInt(cursorIndexOfTeLevel);
            }
            final Float _tmpVo2_value;
            if (cursor.isNull(cursorIndexOfVo2Value)) {
              _tmpVo2_value = null;
            } else {
              _tmpVo2_value = cursor.getFloat(cursorIndexOfVo2Value);
            }
            final Float _tmpVo2_bight_value;
            if (cursor.isNull(cursorIndexOfVo2BightValue)) {
              _tmpVo2_bight_value = null;
            } else {
              _tmpVo2_bight_value = cursor.getFloat(cursorIndexOfVo2BightValue);
            }
            final Float _tmpSport_load;
            if (cursor.isNull(cursorIndexOfSportLoad)) {
              _tmpSport_load = null;
            } else {
              _tmpSport_load = cursor.getFloat(cursorIndexOfSportLoad);
            }
            final Float _tmpSport_load_lower;
            if (cursor.isNull(cursorIndexOfSportLoadLower)) {
              _tmpSport_load_lower = null;
            } else {
              _tmpSport_load_lower = cursor.getFloat(cursorIndexOfSportLoadLower);
            }
            final Float _tmpSport_load_upper;
            if (cursor.isNull(cursorIndexOfSportLoadUpper)) {
              _tmpSport_load_upper = null;
            } else {
              _tmpSport_load_upper = cursor.getFloat(cursorIndexOfSportLoadUpper);
            }
            final Long _tmpUpdateTime;
            if (cursor.isNull(cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
            }
            // The same constructor order applies: uid is the fourth argument even though date
            // sorts first.
            _result = new IndicatorDayEntity(_tmpDate,_tmpLthr_up,_tmpLthr_down,_tmpUid,_tmpStamina_value,_tmpStamina_bight_value,_tmpRadar_1,_tmpRadar_2,_tmpRadar_3,_tmpRadar_4,_tmpRadar_5,_tmpAerobic_te,_tmpAnaerobic_te,_tmpAvg_te,_tmpTe_level,_tmpVo2_value,_tmpVo2_bight_value,_tmpSport_load,_tmpSport_load_lower,_tmpSport_load_upper,_tmpUpdateTime);
          } else {
            // Emitted when this uid has no rows at the time of the run.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement has to survive for the next
          // invalidation, so it is not released at this point.
          cursor.close();
        }
      }

      // Returns the pooled statement once the callable is garbage collected, because no single run
      // can tell that it is the last one; when this happens depends on the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the largest updateTime stored for this uid, or 0 when the uid has no rows or only NULL
   * times.
   */
  @Override
  public long getLatestUpdateTime(String uid) {
    // MAX without GROUP BY always produces one row, and that row holds NULL when no row matches
    // the uid.
    final String sql = "SELECT MAX(updateTime) maxTime FROM IndicatorDayEntity WHERE uid =?";
    // One argument, the uid; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null uid matches nothing, so MAX gives NULL and the method returns 0.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The return type is a primitive long, so the missing-value case has to be expressed as a
      // number, not as null.
      final long _result;
      // Always true for this aggregate query, since it returns exactly one row even on an empty
      // match.
      if (cursor.moveToFirst()) {
        // Column 0 is maxTime, the only selected column. On Android, getLong returns 0 for a NULL
        // cell, so a uid with no rows yields 0 here.
        _result = cursor.getLong(0);
      } else {
        // Kept as a fallback if the cursor has no row; the value 0 matches what the NULL case
        // already gives.
        _result = 0l;
      }
      return _result;
    } finally {
      // Closed before the statement is released, in the same order as the other blocking queries.
      cursor.close();
      _statement.release();
    }
  }
}
