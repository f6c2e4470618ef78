/*
 * Implements sport summary storage on a Room database. Inserts go through a reusable INSERT OR
 * REPLACE adapter inside a transaction, and deletes reuse one shared prepared statement inside a
 * transaction. Both lookups bind their arguments and hand the pooled query to one private reader,
 * which turns each cursor row into an entity. The adapter and the shared statement are built once
 * in the constructor and kept for the object's lifetime, so both write methods go through them.
 * The read paths open no transaction but refuse to run inside a suspending one.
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

import cn.zalvelio.www.database.entity.SportDataEntity;

import java.util.ArrayList;
import java.util.List;

public final class SportDataDaoImpl implements SportDataDao {
    /**
     * Database shared by the adapter, the shared statement and every query; each transaction here
     * begins and ends on it.
     */
    private final RoomDatabase __db;

    /**
     * Reusable insert helper: it prepares the INSERT OR REPLACE statement and binds an entity's
     * fields on each insert.
     */
    private final EntityInsertionAdapter<SportDataEntity> __insertionAdapterOfSportDataEntity;

    /**
     * acquire hands out a reusable compiled DELETE, which must be released after each use so that
     * later calls can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFlowId;

    public SportDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSportDataEntity = new EntityInsertionAdapter<SportDataEntity>(__db) {
            @Override
            public String createQuery() {
                // Twenty-three columns map to twenty-three placeholders in this exact order, and
                // bind numbers positions 1 through 23 to match. REPLACE overwrites a row with a
                // conflicting key instead of failing.
                return "INSERT OR REPLACE INTO `SportDataEntity` (`id`,`flowId`,`sportTimeSec`,`timeZone`,`startSportStartupTime`,`endSportStartupTime`,`startSportTime`,`endSportTime`,`sportLineDistance`,`sportType`,`aerobicTraining`,`anaerobicTraining`,`maxSpeed`,`maxPace`,`trainingModel`,`minPace`,`minSpeed`,`sportGroup`,`extData1`,`extData2`,`extData3`,`extData4`,`extData5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    SportDataEntity entity) {
                // Boxed fields that may be null bind SQL NULL. Otherwise integer fields go through
                // bindLong, and distance and training values go through bindDouble.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getFlowId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFlowId());
                }
                if (entity.getSportTimeSec() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getSportTimeSec());
                }
                if (entity.getTimeZone() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getTimeZone());
                }
                if (entity.getStartSportStartupTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getStartSportStartupTime());
                }
                if (entity.getEndSportStartupTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getEndSportStartupTime());
                }
                if (entity.getStartSportTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getStartSportTime());
                }
                if (entity.getEndSportTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getEndSportTime());
                }
                if (entity.getSportLineDistance() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, entity.getSportLineDistance());
                }
                if (entity.getSportType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getSportType());
                }
                if (entity.getAerobicTraining() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindDouble(11, entity.getAerobicTraining());
                }
                if (entity.getAnaerobicTraining() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, entity.getAnaerobicTraining());
                }
                // maxSpeed through minSpeed and extData1 through extData5 are bound without a null
                // check, matching the plain int values that query reads back with getInt.
                statement.bindLong(13, entity.getMaxSpeed());
                statement.bindLong(14, entity.getMaxPace());
                statement.bindLong(15, entity.getTrainingModel());
                statement.bindLong(16, entity.getMinPace());
                statement.bindLong(17, entity.getMinSpeed());
                // sportGroup is the only text column besides flowId and is bound at position 18.
                if (entity.getSportGroup() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getSportGroup());
                }
                statement.bindLong(19, entity.getExtData1());
                statement.bindLong(20, entity.getExtData2());
                statement.bindLong(21, entity.getExtData3());
                statement.bindLong(22, entity.getExtData4());
                statement.bindLong(23, entity.getExtData5());
            }
        };
        this.__preparedStmtOfDeleteByFlowId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SportDataEntity WHERE flowId =?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SportDataEntity entity) {
        // Fails fast when called inside a suspending transaction context, before any transaction
        // is opened.
        __db.assertNotSuspendingTransaction();
        // The transaction is marked successful only after the insert returns, so an exception
        // skips that step and endTransaction rolls the write back. Because endTransaction sits in
        // finally, the transaction opened here is always closed.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSportDataEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByFlowId(final String flowId) {
        __db.assertNotSuspendingTransaction();
        // The shared DELETE is bound fresh on every call, so the argument from the previous call
        // is replaced at index 1.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFlowId.acquire();
        int _argIndex = 1;
        // A null flow id binds NULL, and flowId = NULL matches no rows, so nothing is deleted.
        if (flowId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, flowId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of affected rows, which this method does not
            // use.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release happens in finally after the transaction ends, so the statement is returned
            // for reuse even when the delete throws.
            __preparedStmtOfDeleteByFlowId.release(_stmt);
        }
    }

    @Override
    public List<SportDataEntity> findByFlowId(final String flowId) {
        final String _sql = "SELECT * FROM SportDataEntity WHERE flowId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (flowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, flowId);
        }
        // From here the helper owns the query and releases it after reading; as with the delete, a
        // null id matches no rows and gives an empty list.
        return query(_statement);
    }

    @Override
    public List<SportDataEntity> findAll() {
        final String _sql = "SELECT * FROM SportDataEntity";
        // With no arguments the pooled query is sized zero, and rows come back in whatever order
        // SQLite scans the table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return query(_statement);
    }

    /**
     * Shared reader for both lookups. It checks the transaction context, runs the query and maps
     * every row, and it always closes the cursor and releases the statement.
     */
    private List<SportDataEntity> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are resolved by column name once per query, so the loop does not depend on
            // the column order of SELECT *; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
            final int _cursorIndexOfSportTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sportTimeSec");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfStartSportStartupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startSportStartupTime");
            final int _cursorIndexOfEndSportStartupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endSportStartupTime");
            final int _cursorIndexOfStartSportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startSportTime");
            final int _cursorIndexOfEndSportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endSportTime");
            final int _cursorIndexOfSportLineDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "sportLineDistance");
            final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
            final int _cursorIndexOfAerobicTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "aerobicTraining");
            final int _cursorIndexOfAnaerobicTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "anaerobicTraining");
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
            final int _cursorIndexOfMaxPace = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPace");
            final int _cursorIndexOfTrainingModel = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModel");
            final int _cursorIndexOfMinPace = CursorUtil.getColumnIndexOrThrow(_cursor, "minPace");
            final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "minSpeed");
            final int _cursorIndexOfSportGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "sportGroup");
            final int _cursorIndexOfExtData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extData1");
            final int _cursorIndexOfExtData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extData2");
            final int _cursorIndexOfExtData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extData3");
            final int _cursorIndexOfExtData4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extData4");
            final int _cursorIndexOfExtData5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extData5");
            // getCount presizes the list to the row count. With no rows the method returns an
            // empty list, never null.
            final List<SportDataEntity> _result = new ArrayList<SportDataEntity>(_cursor.getCount());
            // moveToNext starts from the position before the first row and visits each row exactly
            // once.
            while (_cursor.moveToNext()) {
                final SportDataEntity _item;
                final Integer _tmpId;
                // Nullable columns are tested with isNull first because primitive getters cannot
                // represent NULL, so those values stay null in the entity.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpFlowId;
                _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
                final Integer _tmpSportTimeSec;
                if (_cursor.isNull(_cursorIndexOfSportTimeSec)) {
                    _tmpSportTimeSec = null;
                } else {
                    _tmpSportTimeSec = _cursor.getInt(_cursorIndexOfSportTimeSec);
                }
                final Integer _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
                }
                // The start and end times are read as Long, so values beyond the int range survive
                // the round trip.
                final Long _tmpStartSportStartupTime;
                if (_cursor.isNull(_cursorIndexOfStartSportStartupTime)) {
                    _tmpStartSportStartupTime = null;
                } else {
                    _tmpStartSportStartupTime = _cursor.getLong(_cursorIndexOfStartSportStartupTime);
                }
                final Long _tmpEndSportStartupTime;
                if (_cursor.isNull(_cursorIndexOfEndSportStartupTime)) {
                    _tmpEndSportStartupTime = null;
                } else {
                    _tmpEndSportStartupTime = _cursor.getLong(_cursorIndexOfEndSportStartupTime);
                }
                final Long _tmpStartSportTime;
                if (_cursor.isNull(_cursorIndexOfStartSportTime)) {
                    _tmpStartSportTime = null;
                } else {
                    _tmpStartSportTime = _cursor.getLong(_cursorIndexOfStartSportTime);
                }
                final Long _tmpEndSportTime;
                if (_cursor.isNull(_cursorIndexOfEndSportTime)) {
                    _tmpEndSportTime = null;
                } else {
                    _tmpEndSportTime = _cursor.getLong(_cursorIndexOfEndSportTime);
                }
                // sportLineDistance, aerobicTraining and anaerobicTraining are bound as doubles
                // but read with getFloat, so they come back at float precision.
                final Float _tmpSportLineDistance;
                if (_cursor.isNull(_cursorIndexOfSportLineDistance)) {
                    _tmpSportLineDistance = null;
                } else {
                    _tmpSportLineDistance = _cursor.getFloat(_cursorIndexOfSportLineDistance);
                }
                final Integer _tmpSportType;
                if (_cursor.isNull(_cursorIndexOfSportType)) {
                    _tmpSportType = null;
                } else {
                    _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
                }
                final Float _tmpAerobicTraining;
                if (_cursor.isNull(_cursorIndexOfAerobicTraining)) {
                    _tmpAerobicTraining = null;
                } else {
                    _tmpAerobicTraining = _cursor.getFloat(_cursorIndexOfAerobicTraining);
                }
                final Float _tmpAnaerobicTraining;
                if (_cursor.isNull(_cursorIndexOfAnaerobicTraining)) {
                    _tmpAnaerobicTraining = null;
                } else {
                    _tmpAnaerobicTraining = _cursor.getFloat(_cursorIndexOfAnaerobicTraining);
                }
                // These columns are read as plain int with no isNull check, mirroring the
                // unconditional bindLong calls in the adapter.
                final int _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
                final int _tmpMaxPace;
                _tmpMaxPace = _cursor.getInt(_cursorIndexOfMaxPace);
                final int _tmpTrainingModel;
                _tmpTrainingModel = _cursor.getInt(_cursorIndexOfTrainingModel);
                final int _tmpMinPace;
                _tmpMinPace = _cursor.getInt(_cursorIndexOfMinPace);
                final int _tmpMinSpeed;
                _tmpMinSpeed = _cursor.getInt(_cursorIndexOfMinSpeed);
                final String _tmpSportGroup;
                // getString yields null for a NULL sportGroup, so no isNull check is needed.
                _tmpSportGroup = _cursor.getString(_cursorIndexOfSportGroup);
                final int _tmpExtData1;
                _tmpExtData1 = _cursor.getInt(_cursorIndexOfExtData1);
                final int _tmpExtData2;
                _tmpExtData2 = _cursor.getInt(_cursorIndexOfExtData2);
                final int _tmpExtData3;
                _tmpExtData3 = _cursor.getInt(_cursorIndexOfExtData3);
                final int _tmpExtData4;
                _tmpExtData4 = _cursor.getInt(_cursorIndexOfExtData4);
                final int _tmpExtData5;
                _tmpExtData5 = _cursor.getInt(_cursorIndexOfExtData5);
                // Arguments are positional and many share a type, so a misordering compiles but
                // fills the wrong fields; the order must follow the entity constructor.
                _item = new SportDataEntity(_tmpId,_tmpFlowId,_tmpSportTimeSec,_tmpTimeZone,_tmpStartSportStartupTime,_tmpEndSportStartupTime,_tmpStartSportTime,_tmpEndSportTime,_tmpSportLineDistance,_tmpSportType,_tmpAerobicTraining,_tmpAnaerobicTraining,_tmpMaxSpeed,_tmpMaxPace,_tmpTrainingModel,_tmpMinPace,_tmpMinSpeed,_tmpSportGroup,_tmpExtData1,_tmpExtData2,_tmpExtData3,_tmpExtData4,_tmpExtData5);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws. The cursor closes first, then the pooled
            // query is released and must not be reused.
            _cursor.close();
            _statement.release();
        }
    }
}
