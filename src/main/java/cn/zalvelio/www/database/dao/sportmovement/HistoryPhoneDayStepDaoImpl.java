/*
 * Implements HistoryPhoneDayStepDao on a RoomDatabase with hand-bound SQL over the day, step, uid
 * and kcal columns of HistoryPhoneDayStepEntity. Writes go through one shared insertion adapter
 * that issues INSERT OR REPLACE inside a transaction. The one-off reads acquire a pooled
 * RoomSQLiteQuery, bind arguments with nulls as SQL NULL, map each row through the four-argument
 * entity constructor, and close the cursor and release the query in finally. The day-range read
 * instead returns LiveData whose query re-runs whenever the table is invalidated, so its statement
 * is held until the callable is finalized.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryPhoneDayStepDaoImpl implements HistoryPhoneDayStepDao {
    /**
     * Every method runs against this database, which also supplies the invalidation tracker for
     * the LiveData read.
     */
    private final RoomDatabase database;

    /**
     * Shared by every insertAll call.
     */
    private final androidx.room.EntityInsertionAdapter<HistoryPhoneDayStepEntity> insertionAdapter;

    public HistoryPhoneDayStepDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<HistoryPhoneDayStepEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on the table's primary or unique key
                // overwrite the stored row instead of failing.
                return "INSERT OR REPLACE INTO `HistoryPhoneDayStepEntity` (`day`,`step`,`uid`,`kcal`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, HistoryPhoneDayStepEntity entity) {
                // Positions follow the column list above (1 day, 2 step, 3 uid, 4 kcal), and a
                // null day or uid goes through bindNull rather than bindString.
                if (entity.getDay() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDay());
                }
                // step and kcal are ints, so they are always bound as numbers and never as NULL.
                statement.bindLong(2, entity.getStep());
                if (entity.getUid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUid());
                }
                statement.bindLong(4, entity.getKcal());
            }
        };
    }

    @Override
    public LiveData<List<HistoryPhoneDayStepEntity>> getByUidAndDayRange(final String startDate,
            final String endDate, final String uid) {
        // Both ends of the range compare as text and are inclusive; three placeholders are
        // reserved, one per argument.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM HistoryPhoneDayStepEntity WHERE day >= ? AND day <= ? AND uid =?", 3);
        if (startDate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, startDate);
        }
        if (endDate == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, endDate);
        }
        if (uid == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, uid);
        }
        // The LiveData watches only this table, and false means the query is not wrapped in a
        // transaction. The callable runs again each time the table is written while the LiveData
        // is active.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"HistoryPhoneDayStepEntity"}, false, new Callable<List<HistoryPhoneDayStepEntity>>() {
            @Override
            public List<HistoryPhoneDayStepEntity> call() throws Exception {
                // Each run opens a fresh cursor on the same bound statement, which is why the
                // statement is not released here.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once per run, and a missing column
                    // throws instead of reading the wrong field.
                    final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
                    final int _cursorIndexOfStep = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "step");
                    final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfKcal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
                    // Presized to the row count; no match yields an empty list, not null.
                    final List<HistoryPhoneDayStepEntity> _result = new ArrayList<HistoryPhoneDayStepEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HistoryPhoneDayStepEntity _item;
                        final String _tmpDay;
                        _tmpDay = _cursor.getString(_cursorIndexOfDay);
                        final int _tmpStep;
                        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        final int _tmpKcal;
                        _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
                        _item = new HistoryPhoneDayStepEntity(_tmpDay,_tmpStep,_tmpUid,_tmpKcal);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back to the pool only when the callable itself is
                // collected, since every later re-run still needs it.
                _statement.release();
            }
        });
    }

    @Override
    public void insertAll(final List<HistoryPhoneDayStepEntity> list) {
        // Room check that throws if a suspending transaction is open, since this method uses
        // blocking transaction calls.
        database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction: if any row throws, endTransaction runs
        // without setTransactionSuccessful and every row of the batch is rolled back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public HistoryPhoneDayStepEntity getLatestByUid(final String uid) {
        // No LIMIT is set. All of the uid's rows are sorted by day descending, compared as text,
        // and only the first is read, so the newest day wins.
        final String _sql = "SELECT * FROM HistoryPhoneDayStepEntity WHERE uid =? ORDER BY day DESC";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfStep = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "step");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfKcal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
            final HistoryPhoneDayStepEntity _result;
            // moveToFirst fails on an empty cursor, and that is how a uid with no rows yields
            // null.
            if (_cursor.moveToFirst()) {
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                final int _tmpStep;
                _tmpStep = _cursor.getInt(_cursorIndexOfStep);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                final int _tmpKcal;
                _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
                _result = new HistoryPhoneDayStepEntity(_tmpDay,_tmpStep,_tmpUid,_tmpKcal);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData read, this query runs once, so it goes back to the pool right
            // after the cursor closes.
            _statement.release();
        }
    }

    @Override
    public List<HistoryPhoneDayStepEntity> getAll() {
        // No placeholders, so every row of every uid is returned.
        final String _sql = "SELECT * FROM HistoryPhoneDayStepEntity";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfStep = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "step");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfKcal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
            final List<HistoryPhoneDayStepEntity> _result = new ArrayList<HistoryPhoneDayStepEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryPhoneDayStepEntity _item;
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                final int _tmpStep;
                _tmpStep = _cursor.getInt(_cursorIndexOfStep);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                final int _tmpKcal;
                _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
                _item = new HistoryPhoneDayStepEntity(_tmpDay,_tmpStep,_tmpUid,_tmpKcal);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoryPhoneDayStepEntity getByDayAndUid(final String day, final String uid) {
        // If several rows share this day and uid, only the first one the cursor returns is used.
        final String _sql = "SELECT * FROM HistoryPhoneDayStepEntity WHERE day = ? AND uid =?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        if (day == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, day);
        }
        if (uid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfStep = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "step");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfKcal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
            final HistoryPhoneDayStepEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                final int _tmpStep;
                _tmpStep = _cursor.getInt(_cursorIndexOfStep);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                final int _tmpKcal;
                _tmpKcal = _cursor.getInt(_cursorIndexOfKcal);
                _result = new HistoryPhoneDayStepEntity(_tmpDay,_tmpStep,_tmpUid,_tmpKcal);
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
