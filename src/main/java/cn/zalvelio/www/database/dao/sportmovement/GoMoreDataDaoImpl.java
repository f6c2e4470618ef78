/*
 * Implements the flow-id lookup against a Room database. It binds the id into a pooled query,
 * reads the first matching row column by column and rebuilds one entity from it. The constructor
 * also builds an INSERT OR REPLACE adapter over all twelve columns and a delete-by-flow-id
 * statement against the same database. Nullable numeric columns are checked with isNull so that
 * SQL NULL stays null instead of turning into a number.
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

import cn.zalvelio.www.database.entity.query.GoMoreDataEntity;

public final class GoMoreDataDaoImpl implements GoMoreDataDao {
    /**
     * Database that every statement and query here is created against; reads also check its
     * suspending-transaction state before running.
     */
    private final RoomDatabase __db;

    public GoMoreDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        new EntityInsertionAdapter<GoMoreDataEntity>(__db) {
            @Override
            public String createQuery() {
                // REPLACE means a row that conflicts with an existing key is overwritten rather
                // than failing the insert. The twelve placeholders follow the column list order,
                // which the bind method numbers against.
                return "INSERT OR REPLACE INTO `GoMoreDataEntity` (`id`,`flowId`,`stamina`,`aerobic`,`anaerobic`,`kcal`,`distanceKm`,`staminaRecoverySeconds`,`teStamina`,`teAnaerobic`,`teAerobic`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    GoMoreDataEntity entity) {
                // Each field goes to the placeholder at its column position, 1 for id through 12
                // for version. A null field binds SQL NULL, and any other value uses the binder
                // that matches its type, so reordering the columns in the query means renumbering
                // every bind here.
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
                if (entity.getStamina() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getStamina());
                }
                if (entity.getAerobic() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, entity.getAerobic());
                }
                if (entity.getAnaerobic() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, entity.getAnaerobic());
                }
                if (entity.getKcal() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getKcal());
                }
                if (entity.getDistanceKm() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, entity.getDistanceKm());
                }
                if (entity.getStaminaRecoverySeconds() == null) {
                    statement.bindNull(8);
                } else {
                    // Recovery seconds is the one integer metric and goes through bindLong; the
                    // other metrics go through bindDouble.
                    statement.bindLong(8, entity.getStaminaRecoverySeconds());
                }
                if (entity.getTeStamina() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, entity.getTeStamina());
                }
                if (entity.getTeAnaerobic() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, entity.getTeAnaerobic());
                }
                if (entity.getTeAerobic() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindDouble(11, entity.getTeAerobic());
                }
                if (entity.getVersion() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getVersion());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM GoMoreDataEntity WHERE flowId =?";
                return _query;
            }
        };
    }

    @Override
    public GoMoreDataEntity findByFlowId(final String flowId) {
        // With a bound null, flowId = ? never matches, because a comparison with NULL is not true
        // in SQL; a null argument therefore yields no row and a null result.
        final String _sql = "SELECT * FROM GoMoreDataEntity WHERE flowId =?";
        // Takes a pooled query sized for one argument; the finally block releases it after the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (flowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, flowId);
        }
        // Fails fast when called inside a suspending transaction context on this database.
        __db.assertNotSuspendingTransaction();
        GoMoreDataEntity _result = null;
        // Runs the query without copying the cursor into memory and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before reading; a missing column throws
            // IllegalArgumentException instead of reading the wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
            final int _cursorIndexOfStamina = CursorUtil.getColumnIndexOrThrow(_cursor, "stamina");
            final int _cursorIndexOfAerobic = CursorUtil.getColumnIndexOrThrow(_cursor, "aerobic");
            final int _cursorIndexOfAnaerobic = CursorUtil.getColumnIndexOrThrow(_cursor, "anaerobic");
            final int _cursorIndexOfKcal = CursorUtil.getColumnIndexOrThrow(_cursor, "kcal");
            final int _cursorIndexOfDistanceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceKm");
            final int _cursorIndexOfStaminaRecoverySeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "staminaRecoverySeconds");
            final int _cursorIndexOfTeStamina = CursorUtil.getColumnIndexOrThrow(_cursor, "teStamina");
            final int _cursorIndexOfTeAnaerobic = CursorUtil.getColumnIndexOrThrow(_cursor, "teAnaerobic");
            final int _cursorIndexOfTeAerobic = CursorUtil.getColumnIndexOrThrow(_cursor, "teAerobic");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            // Only the first row is read. If several rows share the flow id the rest are ignored,
            // and if none exist the result stays null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                // Primitive getters cannot represent NULL, so each nullable numeric column is
                // tested first; an id stored as NULL stays null rather than reading as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpFlowId;
                // getString returns null for a NULL column, so text columns such as flowId and
                // version need no isNull check.
                _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
                final Double _tmpStamina;
                if (_cursor.isNull(_cursorIndexOfStamina)) {
                    _tmpStamina = null;
                } else {
                    _tmpStamina = _cursor.getDouble(_cursorIndexOfStamina);
                }
                final Double _tmpAerobic;
                if (_cursor.isNull(_cursorIndexOfAerobic)) {
                    _tmpAerobic = null;
                } else {
                    _tmpAerobic = _cursor.getDouble(_cursorIndexOfAerobic);
                }
                final Double _tmpAnaerobic;
                if (_cursor.isNull(_cursorIndexOfAnaerobic)) {
                    _tmpAnaerobic = null;
                } else {
                    _tmpAnaerobic = _cursor.getDouble(_cursorIndexOfAnaerobic);
                }
                final Double _tmpKcal;
                if (_cursor.isNull(_cursorIndexOfKcal)) {
                    _tmpKcal = null;
                } else {
                    _tmpKcal = _cursor.getDouble(_cursorIndexOfKcal);
                }
                final Double _tmpDistanceKm;
                if (_cursor.isNull(_cursorIndexOfDistanceKm)) {
                    _tmpDistanceKm = null;
                } else {
                    _tmpDistanceKm = _cursor.getDouble(_cursorIndexOfDistanceKm);
                }
                final Integer _tmpStaminaRecoverySeconds;
                if (_cursor.isNull(_cursorIndexOfStaminaRecoverySeconds)) {
                    _tmpStaminaRecoverySeconds = null;
                } else {
                    _tmpStaminaRecoverySeconds = _cursor.getInt(_cursorIndexOfStaminaRecoverySeconds);
                }
                // The three te values are bound as doubles on insert but read back with getFloat,
                // so they return narrowed to float precision.
                final Float _tmpTeStamina;
                if (_cursor.isNull(_cursorIndexOfTeStamina)) {
                    _tmpTeStamina = null;
                } else {
                    _tmpTeStamina = _cursor.getFloat(_cursorIndexOfTeStamina);
                }
                final Float _tmpTeAnaerobic;
                if (_cursor.isNull(_cursorIndexOfTeAnaerobic)) {
                    _tmpTeAnaerobic = null;
                } else {
                    _tmpTeAnaerobic = _cursor.getFloat(_cursorIndexOfTeAnaerobic);
                }
                final Float _tmpTeAerobic;
                if (_cursor.isNull(_cursorIndexOfTeAerobic)) {
                    _tmpTeAerobic = null;
                } else {
                    _tmpTeAerobic = _cursor.getFloat(_cursorIndexOfTeAerobic);
                }
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                // Constructor arguments are positional and several share the type Double or Float.
                // A misordering would still compile and would put values into the wrong fields.
                _result = new GoMoreDataEntity(_tmpId,_tmpFlowId,_tmpStamina,_tmpAerobic,_tmpAnaerobic,_tmpKcal,_tmpDistanceKm,_tmpStaminaRecoverySeconds,_tmpTeStamina,_tmpTeAnaerobic,_tmpTeAerobic,_tmpVersion);
            }
        } finally {
            // Runs on both success and exception. The cursor closes first, then the query goes
            // back to Room's pool and must not be touched afterwards.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
