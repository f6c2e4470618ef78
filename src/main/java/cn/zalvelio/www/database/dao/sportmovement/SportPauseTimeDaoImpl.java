/*
 * Implements SportPauseTimeDao over SportPauseTimeEntity rows, each holding a pauseStartTime and
 * pauseEndTime tied to a flowId. Inserts use a shared INSERT OR REPLACE adapter. The two deletes
 * reuse shared statements that are acquired, bound, run in a transaction and released in finally,
 * while updateFlowId compiles its UPDATE on each call. getByFlowId reads a flow's rows ordered by
 * start time and keeps nullable columns as null rather than zero.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import cn.zalvelio.www.database.entity.SportPauseTimeEntity;

import java.util.ArrayList;
import java.util.List;

public final class SportPauseTimeDaoImpl implements SportPauseTimeDao {
    private final RoomDatabase database;

    /**
     * Shared by every insert call; nullable fields are bound as SQL NULL.
     */
    private final androidx.room.EntityInsertionAdapter<SportPauseTimeEntity> insertionAdapter;

    /**
     * Holds the DELETE that trims a flow's rows to a time window. Each acquire must be paired with
     * release so the statement can be reused.
     */
    private final androidx.room.SharedSQLiteStatement deleteByFlowAndRangeStatement;

    private final androidx.room.SharedSQLiteStatement deleteByFlowStatement;

    public SportPauseTimeDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<SportPauseTimeEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SportPauseTimeEntity` (`id`,`flowId`,`pauseStartTime`,`pauseEndTime`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SportPauseTimeEntity entity) {
                // id, pauseStartTime and pauseEndTime are boxed, so each may be null and is then
                // bound as SQL NULL.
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
                if (entity.getPauseStartTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getPauseStartTime());
                }
                if (entity.getPauseEndTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getPauseEndTime());
                }
            }
        };
        this.deleteByFlowAndRangeStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keeps a row only if its start and end both lie strictly between the two bound
                // times and its start is before its end. With startTime 100 and endTime 200: 120
                // to 150 stays, 90 to 150 goes (90 is at most 100), 150 to 200 goes (200 is at
                // least 200), and 160 to 130 goes (start not before end). A row with both times
                // null is kept, because every comparison is then unknown.
                final String _query = "DELETE FROM SportPauseTimeEntity WHERE flowId =? AND (pauseStartTime <=? OR pauseStartTime >=? OR pauseEndTime <=? OR pauseEndTime >=? OR pauseStartTime >= pauseEndTime)";
                return _query;
            }
        };
        this.deleteByFlowStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SportPauseTimeEntity WHERE flowId =?";
                return _query;
            }
        };
    }

    @Override
    public void deleteByFlowId(final String flowId) {
        database.assertNotSuspendingTransaction();
        // The acquired statement must go back through release in finally, or the shared statement
        // cannot be reused.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByFlowStatement.acquire();
        if (flowId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, flowId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByFlowStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByFlowIdAndTimeRange(final String flowId, final long startTime,
            final long endTime) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByFlowAndRangeStatement.acquire();
        if (flowId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, flowId);
        }
        // The query tests both times against both columns, so startTime fills placeholders 2 and 4
        // and endTime fills 3 and 5.
        _stmt.bindLong(2, startTime);
        _stmt.bindLong(3, endTime);
        _stmt.bindLong(4, startTime);
        _stmt.bindLong(5, endTime);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByFlowAndRangeStatement.release(_stmt);
        }
    }

    @Override
    public List<SportPauseTimeEntity> getByFlowId(final String flowId) {
        // Ordered by start time so rows come back in time order; SQLite sorts rows with a null
        // start first.
        final String _sql = "SELECT * FROM SportPauseTimeEntity WHERE flowId =? order by pauseStartTime";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        if (flowId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, flowId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFlowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flowId");
            final int _cursorIndexOfPauseStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pauseStartTime");
            final int _cursorIndexOfPauseEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pauseEndTime");
            final List<SportPauseTimeEntity> _result = new ArrayList<SportPauseTimeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportPauseTimeEntity _item;
                _item = new SportPauseTimeEntity();
                final Integer _tmpId;
                // isNull is checked first because getInt and getLong would turn a NULL into 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpFlowId;
                _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId);
                _item.setFlowId(_tmpFlowId);
                final Long _tmpPauseStartTime;
                if (_cursor.isNull(_cursorIndexOfPauseStartTime)) {
                    _tmpPauseStartTime = null;
                } else {
                    _tmpPauseStartTime = _cursor.getLong(_cursorIndexOfPauseStartTime);
                }
                _item.setPauseStartTime(_tmpPauseStartTime);
                final Long _tmpPauseEndTime;
                if (_cursor.isNull(_cursorIndexOfPauseEndTime)) {
                    _tmpPauseEndTime = null;
                } else {
                    _tmpPauseEndTime = _cursor.getLong(_cursorIndexOfPauseEndTime);
                }
                _item.setPauseEndTime(_tmpPauseEndTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final SportPauseTimeEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

  @Override
  public void updateFlowId(final String flowId, final long startTime, final long endTime) {
    database.assertNotSuspendingTransaction();
    // This UPDATE has no flowId filter, so every row lying wholly inside the window moves to the
    // given flowId, whatever flow it had before. Both bounds are inclusive: with startTime 100 and
    // endTime 200, a row from 120 to 200 moves, while one from 90 to 180 does not.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement("UPDATE SportPauseTimeEntity SET flowId = ? WHERE pauseStartTime >= ? AND pauseEndTime <= ?");
    if (flowId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, flowId);
    }
    _stmt.bindLong(2, startTime);
    _stmt.bindLong(3, endTime);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
