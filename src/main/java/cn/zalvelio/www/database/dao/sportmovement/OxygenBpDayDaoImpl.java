/*
 * Implements the oxygen and blood-pressure day DAO using Room's runtime classes. Writes go through
 * one insertion adapter and two shared delete statements, all created in the constructor against a
 * single database, and each write runs in its own transaction. Reads acquire a pooled
 * RoomSQLiteQuery, bind the arguments, map the cursor into entities, and then close the cursor and
 * release the query in finally. Null arguments are bound as SQL NULL, and because a comparison
 * with NULL is never true, a null uid, date or serverId matches no row. getLatestBPDayData keeps
 * its query alive so the invalidation tracker can rerun it whenever the table changes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class OxygenBpDayDaoImpl implements OxygenBpDayDao {
    /**
     * The database that every statement and query runs against; it also supplies the transaction
     * calls and the invalidation tracker.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE statement and binds one entity to it per call.
     */
    private final EntityInsertionAdapter<OxygenBPDayDataEntity> __insertionAdapterOfOxygenBPDayDataEntity;
    /**
     * A reusable statement: it must be acquired, bound and then released, so that the next caller
     * can take it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndDate;

    /**
     * Only wires the adapter and the statements to the given database; no SQL runs here.
     */
    public OxygenBpDayDaoImpl(final RoomDatabase __db2) {
        this.__db = __db2;
        this.__insertionAdapterOfOxygenBPDayDataEntity = new EntityInsertionAdapter<OxygenBPDayDataEntity>(__db2) {

            @Override
            public String createQuery() {
                // The order of columns here fixes the placeholder indices that bind uses, so
                // adding a column means updating both places together.
                return "INSERT OR REPLACE INTO `OxygenBPDayDataEntity` (`id`,`oxygenMinData`,`bloodPressureMinData`,`uid`,`date`,`update_time`,`serverId`,`isDeleted`,`avgOxygenData`,`avgSBPData`,`avgDBPData`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OxygenBPDayDataEntity value) {
                // A null id is bound as NULL; otherwise the boxed Integer is unboxed and widened
                // to long.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getOxygenMinData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getOxygenMinData());
                }
                if (value.getBloodPressureMinData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getBloodPressureMinData());
                }
                if (value.getUid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUid());
                }
                if (value.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDate());
                }
                // update_time, isDeleted and the three averages are primitives, so they are bound
                // without a null check; the DAO queries treat isDeleted 0 as a live row.
                statement.bindLong(6, value.getUpdate_time());
                if (value.getServerId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getServerId());
                }
                statement.bindLong(8, value.isDeleted());
                statement.bindLong(9, value.getAvgOxygenData());
                statement.bindLong(10, value.getAvgSBPData());
                statement.bindLong(11, value.getAvgDBPData());
            }
        };
        // A DELETE statement keyed by uid plus date; it is shared so that repeated deletes reuse
        // the same statement object.
        this.__preparedStmtOfDeleteByUidAndDate = new SharedSQLiteStatement(__db2) {

            @Override
            public String createQuery() {
                return "DELETE FROM OxygenBPDayDataEntity WHERE uid = ? and date =?";
            }
        };
        // A DELETE statement keyed only by serverId.
        this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db2) {

            @Override
            public String createQuery() {
                return "DELETE FROM OxygenBPDayDataEntity WHERE serverId = ?";
            }
        };
    }

    @Override
    public void insert(OxygenBPDayDataEntity entity) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // The transaction makes the insert atomic: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the work back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfOxygenBPDayDataEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByUidAndDate(String uid, String date) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is reused across calls, so it is bound fresh each time and must be
        // released even when execution fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUidAndDate.acquire();
        // With NULL bound, uid = ? is never true, so a null uid or date deletes nothing rather
        // than every row.
        if (uid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uid);
        }
        if (date == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, date);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releasing in finally returns the statement for reuse even when executeUpdateDelete
            // throws.
            this.__preparedStmtOfDeleteByUidAndDate.release(_stmt);
        }
    }

    @Override
    public void deleteByServerId(String serverId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByServerId.acquire();
        // A null serverId deletes nothing; a non-null one removes matching rows for every uid.
        if (serverId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, serverId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByServerId.release(_stmt);
        }
    }

    @Override
    public long getLastUpdateTime(String uid) {
        // The second argument is the number of bind slots, and it must equal the count of ? in the
        // SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT update_time FROM OxygenBPDayDataEntity WHERE uid=? order by update_time desc limit 1", 1);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        // The guard runs before the query, so a call from the wrong context fails before any
        // cursor is opened.
        this.__db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null means there is no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // An empty result gives 0, so a uid with no rows looks the same as a stored
            // update_time of 0.
            if (_cursor.moveToFirst()) {
                return _cursor.getLong(0);
            }
            return 0;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFirstOxygenDate(String uid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT date FROM OxygenBPDayDataEntity WHERE uid =? AND isDeleted=0 AND avgOxygenData > 0 order by date asc limit 1", 1);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Stays null when no row matches, and that null is returned to the caller.
            String _result = null;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFirstBPDate(String uid) {
        // date is ordered as stored text, so the earliest pick follows calendar order only when
        // the date strings sort that way, for example zero-padded year-month-day.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT date FROM OxygenBPDayDataEntity WHERE uid =? AND isDeleted=0 AND avgSBPData>0 AND avgDBPData>0 order by date asc limit 1", 1);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OxygenBPDayDataEntity> getOxygenListByMonth(String month, String uid) {
        // Reused on each row to carry the nullable id.
        Integer _tmpId;
        // month reaches LIKE unchanged, so a value ending in % matches every date that starts with
        // that prefix.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OxygenBPDayDataEntity WHERE date LIKE ? AND uid =? AND avgOxygenData > 0 AND isDeleted=0", 2);
        if (month == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, month);
        }
        if (uid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, uid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks one of these columns.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfOxygenMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "oxygenMinData");
            int _cursorIndexOfBloodPressureMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressureMinData");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            int _cursorIndexOfAvgOxygenData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgOxygenData");
            int _cursorIndexOfAvgSBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSBPData");
            int _cursorIndexOfAvgDBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgDBPData");
            // Presized to the row count; an empty cursor produces an empty list, never null.
            List<OxygenBPDayDataEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Checked with isNull so that a NULL id stays null in the entity instead of being
                // read as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                }
                // The argument order follows the entity constructor: id, the two minute-data
                // strings, uid, date, update_time, serverId, isDeleted, and then the oxygen,
                // systolic and diastolic averages.
                _result.add(new OxygenBPDayDataEntity(_tmpId, _cursor.getString(_cursorIndexOfOxygenMinData), _cursor.getString(_cursorIndexOfBloodPressureMinData), _cursor.getString(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getString(_cursorIndexOfServerId), _cursor.getInt(_cursorIndexOfIsDeleted), _cursor.getInt(_cursorIndexOfAvgOxygenData), _cursor.getInt(_cursorIndexOfAvgSBPData), _cursor.getInt(_cursorIndexOfAvgDBPData)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OxygenBPDayDataEntity> getBPListByMonth(String month, String uid) {
        Integer _tmpId;
        // Uses the same mapping as getOxygenListByMonth; only the filter differs, and it requires
        // both blood-pressure averages to be above 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OxygenBPDayDataEntity WHERE date LIKE ? AND uid =? AND avgSBPData>0 AND avgDBPData>0 AND isDeleted=0", 2);
        if (month == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, month);
        }
        if (uid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, uid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfOxygenMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "oxygenMinData");
            int _cursorIndexOfBloodPressureMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressureMinData");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            int _cursorIndexOfAvgOxygenData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgOxygenData");
            int _cursorIndexOfAvgSBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSBPData");
            int _cursorIndexOfAvgDBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgDBPData");
            List<OxygenBPDayDataEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                }
                _result.add(new OxygenBPDayDataEntity(_tmpId, _cursor.getString(_cursorIndexOfOxygenMinData), _cursor.getString(_cursorIndexOfBloodPressureMinData), _cursor.getString(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getString(_cursorIndexOfServerId), _cursor.getInt(_cursorIndexOfIsDeleted), _cursor.getInt(_cursorIndexOfAvgOxygenData), _cursor.getInt(_cursorIndexOfAvgSBPData), _cursor.getInt(_cursorIndexOfAvgDBPData)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<OxygenBPDayDataEntity> getLatestBPDayData(String uid) {
        // Unlike the other reads, this query is not released after its first run, because the
        // LiveData runs it again on each refresh.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OxygenBPDayDataEntity WHERE uid =? AND avgSBPData>0 AND avgDBPData>0 ORDER BY date DESC limit 1", 1);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        // The tracker watches OxygenBPDayDataEntity and reruns the callable on Room's query
        // executor after each change while the LiveData is active; false means the query is not
        // wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"OxygenBPDayDataEntity"}, false, new Callable<OxygenBPDayDataEntity>() {

            @Override
            public OxygenBPDayDataEntity call() throws Exception {
                // Stays null when no row matches, and the LiveData then holds null.
                OxygenBPDayDataEntity _result = null;
                // Each rerun uses the uid bound once above, so that binding stays valid for the
                // whole lifetime of the LiveData.
                Cursor _cursor = DBUtil.query(OxygenBpDayDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfOxygenMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "oxygenMinData");
                    int _cursorIndexOfBloodPressureMinData = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressureMinData");
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
                    int _cursorIndexOfAvgOxygenData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgOxygenData");
                    int _cursorIndexOfAvgSBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSBPData");
                    int _cursorIndexOfAvgDBPData = CursorUtil.getColumnIndexOrThrow(_cursor, "avgDBPData");
                    // Only the first row is read, which is the newest date under the DESC order,
                    // and isDeleted rows are not excluded.
                    if (_cursor.moveToFirst()) {
                        _result = new OxygenBPDayDataEntity(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)), _cursor.getString(_cursorIndexOfOxygenMinData), _cursor.getString(_cursorIndexOfBloodPressureMinData), _cursor.getString(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getString(_cursorIndexOfServerId), _cursor.getInt(_cursorIndexOfIsDeleted), _cursor.getInt(_cursorIndexOfAvgOxygenData), _cursor.getInt(_cursorIndexOfAvgSBPData), _cursor.getInt(_cursorIndexOfAvgDBPData));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, because the query must survive for later
                    // reruns.
                    _cursor.close();
                }
            }

            // The query is reused for every LiveData refresh, so it is released only when the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
