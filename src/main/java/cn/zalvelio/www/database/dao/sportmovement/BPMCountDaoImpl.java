/*
 * Keeps the BPMCount table through Room. Rows are written by insert and later given a device id by
 * assignDevice. queryUnsynced lists them while syncTime is 0 and deviceId is set, and markSynced
 * stamps them. Each write binds its arguments and then runs in its own transaction; the three
 * fixed write statements are built once in the constructor and shared between calls through
 * acquire and release. Reads bind a pooled RoomSQLiteQuery, copy each cursor row column by column
 * into a new BPMCount, and free the cursor and query in finally, except queryDayCursor, which
 * hands the open cursor to its caller.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import cn.zalvelio.www.database.entity.BPMCount;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set in the constructor. Besides the database, it holds one insertion
 * adapter and three shared statements whose SQL text never changes, so each can be reused through
 * acquire and release.
 */
public final class BPMCountDaoImpl implements BpmCountDao {
    private final RoomDatabase database;

    /**
     * Writes whole BPMCount rows; the column list in its INSERT and the bind indexes 1 to 10 below
     * must stay in the same order.
     */
    private final androidx.room.EntityInsertionAdapter<BPMCount> insertionAdapter;

    /**
     * Used by deleteByDayZone; it matches all five of device type, device UUID, day, time zone and
     * user.
     */
    private final androidx.room.SharedSQLiteStatement deleteByKeyStatement;

    /**
     * Used by deleteByDay; it matches device type, UUID and day only, so rows of every time zone
     * and user on that day go.
     */
    private final androidx.room.SharedSQLiteStatement deleteByDeviceDayStatement;

    /**
     * Used by assignDevice; its WHERE deviceId = 0 limits it to rows that have no device id yet.
     */
    private final androidx.room.SharedSQLiteStatement updateDeviceIdStatement;

    public BPMCountDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter supplies the INSERT text and runs bind once for each entity handed to
        // insert.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<BPMCount>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides with a stored key, for example the same id,
                // delete the old row and take its place instead of failing the insert.
                return "INSERT OR REPLACE INTO `BPMCount` (`id`,`deviceTypeId`,`deviceId`,`deviceUUID`,`userId`,`day`,`timeZone`,`bpmDetail`,`syncTime`,`interval`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, BPMCount entity) {
                // id is a boxed Integer, so a null id is bound as SQL NULL rather than 0.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // deviceTypeId, deviceId, syncTime and interval are bound with bindLong without a
                // null check, so they are always stored as numbers.
                statement.bindLong(2, entity.getDeviceTypeId());
                statement.bindLong(3, entity.getDeviceId());
                // Null string fields are stored as NULL, and since col = NULL is never true in
                // SQL, such a row can't be found by the = filters of the queries and deletes
                // below.
                if (entity.getDeviceUUID() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDeviceUUID());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUserId());
                }
                if (entity.getDay() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDay());
                }
                if (entity.getTimeZone() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTimeZone());
                }
                if (entity.getBpmDetail() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBpmDetail());
                }
                // A syncTime of 0 is what queryUnsynced reads as not yet synced.
                statement.bindLong(9, entity.getSyncTime());
                statement.bindLong(10, entity.getInterval());
            }
        };
        this.deleteByKeyStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BPMCount WHERE deviceTypeId = ? AND deviceUUID =? AND day =? AND timeZone =? AND userId =?";
            }
        };
        this.deleteByDeviceDayStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BPMCount WHERE deviceTypeId = ? AND deviceUUID =? AND day =?";
            }
        };
        this.updateDeviceIdStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE BPMCount SET deviceId=?  WHERE userId =? AND deviceTypeId=? AND deviceUUID=? AND deviceId = 0";
            }
        };
    }

    @Override
    public void insert(final BPMCount... counts) {
        // Fails fast when called from inside a suspending (coroutine) transaction, where this
        // blocking write is not allowed.
        this.database.assertNotSuspendingTransaction();
        // All entities of one call share one transaction. If any insert throws, endTransaction in
        // finally runs without setTransactionSuccessful and none of them is kept.
        this.database.beginTransaction();
        try {
            // Zero entities still open and commit an empty transaction.
            this.insertionAdapter.insert(counts);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Gives a device id to the user's rows for a device type and UUID whose deviceId is still 0,
     * which lets queryUnsynced see them. Rows that already hold another id keep it. Example:
     * stored deviceIds 0, 0, 7 become 9, 9, 7 after a call with 9, and a second call with 12 then
     * changes nothing.
     */
    @Override
    public void assignDevice(final String userId, final int deviceTypeId, final String deviceUUID,
                             final long deviceId) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared UPDATE; release in finally gives it back after the
        // transaction ends, even when execution throws.
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.updateDeviceIdStatement.acquire();
        // Index 1 is the SET value; indexes 2 to 4 follow the WHERE order of userId, deviceTypeId
        // and deviceUUID.
        stmt.bindLong(1, deviceId);
        if (userId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, deviceTypeId);
        if (deviceUUID == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, deviceUUID);
        }
        this.database.beginTransaction();
        try {
            // The affected-row count is dropped, so a call that matches no row returns the same as
            // one that updates many.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDeviceIdStatement.release(stmt);
        }
    }

    /**
     * Removes rows matching all five values. A null argument binds NULL, which = never matches, so
     * the call then deletes nothing.
     */
    @Override
    public void deleteByDayZone(final String deviceTypeId, final String deviceUUID, final String day,
                                final String timeZone, final String userId) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteByKeyStatement.acquire();
        if (deviceTypeId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, deviceTypeId);
        }
        if (deviceUUID == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, deviceUUID);
        }
        if (day == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, day);
        }
        if (timeZone == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, timeZone);
        }
        if (userId == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, userId);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(stmt);
        }
    }

    /**
     * Wider than deleteByDayZone: it ignores time zone and user, so it clears that device's rows
     * on the day for every user and zone.
     */
    @Override
    public void deleteByDay(final String deviceTypeId, final String deviceUUID, final String day) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteByDeviceDayStatement.acquire();
        if (deviceTypeId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, deviceTypeId);
        }
        if (deviceUUID == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, deviceUUID);
        }
        if (day == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, day);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByDeviceDayStatement.release(stmt);
        }
    }

    /**
     * Returns the user's row with the greatest day for the device, or null when none match. day is
     * compared as text, so the pick is the newest day only while day strings sort like the days,
     * as zero-padded year-month-day text does; unpadded, "9" sorts after "10". Rows that share the
     * top day have no tie-break.
     */
    @Override
    public BPMCount queryLatest(final String userId, final String deviceTypeId,
                                final String deviceUUID) {
        // acquire takes a query object from Room's shared pool, sized for 3 arguments; release in
        // finally returns it, so it must not be kept past this method.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BPMCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? ORDER BY day DESC limit 1", 3);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (deviceTypeId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, deviceTypeId);
        }
        if (deviceUUID == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, deviceUUID);
        }
        this.database.assertNotSuspendingTransaction();
        // false returns the database cursor itself rather than a copy, and null passes no
        // cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once before any row is read;
            // getColumnIndexOrThrow throws if SELECT * no longer yields the column.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceTypeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
            final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfDeviceUUID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfTimeZone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfBpmDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpmDetail");
            final int _cursorIndexOfSyncTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfInterval = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final BPMCount _result;
            // moveToFirst is false on an empty result, which gives null rather than an empty
            // BPMCount.
            if (_cursor.moveToFirst()) {
                _result = new BPMCount();
                final Integer _tmpId;
                // Only id keeps NULL as null; the other columns go straight into the setters with
                // no null check.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final long _tmpDeviceTypeId;
                _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
                _result.setDeviceTypeId(_tmpDeviceTypeId);
                final long _tmpDeviceId;
                _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                _result.setDeviceId(_tmpDeviceId);
                final String _tmpDeviceUUID;
                _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
                _result.setDeviceUUID(_tmpDeviceUUID);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                _result.setDay(_tmpDay);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _result.setTimeZone(_tmpTimeZone);
                final String _tmpBpmDetail;
                _tmpBpmDetail = _cursor.getString(_cursorIndexOfBpmDetail);
                _result.setBpmDetail(_tmpBpmDetail);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.setSyncTime(_tmpSyncTime);
                final long _tmpInterval;
                _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                _result.setInterval(_tmpInterval);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the user's rows waiting for upload: syncTime 0 means markSynced has not stamped them,
     * and deviceId != 0 skips rows that assignDevice has not yet tied to a device. Returns an
     * empty list, not null, when nothing matches.
     */
    @Override
    public List<BPMCount> queryUnsynced(final String userId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BPMCount WHERE userId =? AND syncTime = 0 AND deviceId != 0", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceTypeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
            final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfDeviceUUID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfTimeZone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfBpmDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpmDetail");
            final int _cursorIndexOfSyncTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfInterval = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            // Sized to the row count so the list does not grow while it fills.
            final List<BPMCount> _result = new ArrayList<BPMCount>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and none on
            // an empty result.
            while (_cursor.moveToNext()) {
                final BPMCount _item;
                _item = new BPMCount();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final long _tmpDeviceTypeId;
                _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
                _item.setDeviceTypeId(_tmpDeviceTypeId);
                final long _tmpDeviceId;
                _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final String _tmpDeviceUUID;
                _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
                _item.setDeviceUUID(_tmpDeviceUUID);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                _item.setDay(_tmpDay);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpBpmDetail;
                _tmpBpmDetail = _cursor.getString(_cursorIndexOfBpmDetail);
                _item.setBpmDetail(_tmpBpmDetail);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final long _tmpInterval;
                _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                _item.setInterval(_tmpInterval);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Stamps syncTime on the listed row ids of one user, which takes them out of queryUnsynced
     * unless syncTime is 0. The IN list is built per call because its length follows ids; a null
     * ids list throws NullPointerException at ids.size().
     */
    @Override
    public void markSynced(final long syncTime, final String userId, final List<Integer> ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE BPMCount SET syncTime=");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHERE userId =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND ID in (");
        final int _inputSize = ids.size();
        // Example: three ids give "... AND ID in (?,?,?)", bound as syncTime at 1, userId at 2 and
        // the ids at 3, 4 and 5. SQLite column names are case-insensitive, so ID matches id.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Built on every call, as the SQL text changes with ids.size().
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        for (final Integer _item : ids) {
            // A null id binds NULL, which no IN comparison matches, so it updates no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every row of the user in no set order, or an empty list when there are none.
     */
    @Override
    public List<BPMCount> queryAll(final String userId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BPMCount WHERE userId =?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceTypeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
            final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfDeviceUUID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfTimeZone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfBpmDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpmDetail");
            final int _cursorIndexOfSyncTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfInterval = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final List<BPMCount> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BPMCount _item;
                _item = new BPMCount();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final long _tmpDeviceTypeId;
                _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
                _item.setDeviceTypeId(_tmpDeviceTypeId);
                final long _tmpDeviceId;
                _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final String _tmpDeviceUUID;
                _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
                _item.setDeviceUUID(_tmpDeviceUUID);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                _item.setDay(_tmpDay);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpBpmDetail;
                _tmpBpmDetail = _cursor.getString(_cursorIndexOfBpmDetail);
                _item.setBpmDetail(_tmpBpmDetail);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final long _tmpInterval;
                _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                _item.setInterval(_tmpInterval);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one device's rows for the user whose day lies between start and end, both inclusive,
     * in one time zone, ordered by day ascending. The bounds compare as text, as in queryLatest; a
     * start that sorts after end returns nothing.
     */
    @Override
    public List<BPMCount> queryDayRange(final String userId, final String deviceTypeId,
                                        final String deviceUUID, final String start, final String end,
                                        final int timeZone) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BPMCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? AND day >=? AND day <=? AND timeZone =? ORDER BY day", 6);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (deviceTypeId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, deviceTypeId);
        }
        if (deviceUUID == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, deviceUUID);
        }
        if (start == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, start);
        }
        if (end == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, end);
        }
        _statement.bindLong(6, timeZone);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceTypeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeId");
            final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfDeviceUUID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUUID");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfTimeZone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfBpmDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpmDetail");
            final int _cursorIndexOfSyncTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfInterval = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final List<BPMCount> _result = new ArrayList<BPMCount>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BPMCount _item;
                _item = new BPMCount();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final long _tmpDeviceTypeId;
                _tmpDeviceTypeId = _cursor.getLong(_cursorIndexOfDeviceTypeId);
                _item.setDeviceTypeId(_tmpDeviceTypeId);
                final long _tmpDeviceId;
                _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final String _tmpDeviceUUID;
                _tmpDeviceUUID = _cursor.getString(_cursorIndexOfDeviceUUID);
                _item.setDeviceUUID(_tmpDeviceUUID);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                _item.setDay(_tmpDay);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpBpmDetail;
                _tmpBpmDetail = _cursor.getString(_cursorIndexOfBpmDetail);
                _item.setBpmDetail(_tmpBpmDetail);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final long _tmpInterval;
                _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                _item.setInterval(_tmpInterval);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most one row for that single day and time zone as a raw Cursor, unlike the other
     * reads, which map rows to BPMCount.
     */
    @Override
    public Cursor queryDayCursor(final String userId, final String deviceTypeId,
                                 final String deviceUUID, final String day, final int timeZone) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BPMCount WHERE userId =? AND deviceTypeId =?  AND deviceUUID =? AND day >=? AND day <=? AND timeZone =?  ORDER BY day limit 1", 6);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (deviceTypeId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, deviceTypeId);
        }
        if (deviceUUID == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, deviceUUID);
        }
        // the same day bounds both ends of the range
        if (day == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, day);
        }
        if (day == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, day);
        }
        _statement.bindLong(6, timeZone);
        // There is no finally here: the open cursor goes to the caller, who must close it.
        return this.database.query(_statement);
    }
}
