/*
 * Keeps CommentEntity rows through Room. insert writes whole rows, getByMovementId and
 * getUnreadMovementIds read them back by movement and read flag, getLatestUpdateTime finds a
 * user's newest update time, and deleteByMovement removes a user's rows for one movement. Each
 * write runs in its own transaction and each read closes its cursor and releases its pooled query
 * in finally. The single delete statement is built in the constructor and shared through acquire
 * and release.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import cn.zalvelio.www.database.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public final class CommentDaoImpl implements CommentDao {
    private final RoomDatabase database;

    /**
     * The column list and bind indexes 1 to 9 below must keep the same order.
     */
    private final androidx.room.EntityInsertionAdapter<CommentEntity> insertionAdapter;

    /**
     * Used only by deleteByMovement, which acquires it and releases it in finally.
     */
    private final androidx.room.SharedSQLiteStatement deleteByMovementStatement;

    public CommentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<CommentEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a row that collides on a key, such as the same id, overwrite the
                // stored one instead of failing.
                return "INSERT OR REPLACE INTO `CommentEntity` (`id`,`userId`,`updateTime`,`movementId`,`isRead`,`type`,`comment`,`question`,`answer`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
                          CommentEntity entity) {
                // Every field is boxed or a String, so each bind checks for null and stores SQL
                // NULL instead of a default.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                if (entity.getUpdateTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getUpdateTime());
                }
                if (entity.getMovementId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getMovementId());
                }
                // isRead is stored as a number. getUnreadMovementIds takes 0 as unread, and a NULL
                // here is matched by neither that query nor any = filter.
                if (entity.isRead() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.isRead());
                }
                if (entity.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getType());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getComment());
                }
                if (entity.getQuestion() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getQuestion());
                }
                if (entity.getAnswer() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAnswer());
                }
            }
        };
        this.deleteByMovementStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CommentEntity WHERE userId =? and movementId =?";
            }
        };
    }

    @Override
    public void insert(final CommentEntity... comments) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers all entities, so a failure on any of them leaves none written.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(comments);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns one comment for the movement, or null. There is no userId filter and no ORDER BY, so
     * when several rows match, SQLite decides which one comes back.
     */
    @Override
    public CommentEntity getByMovementId(final String movementId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CommentEntity where movementId =? limit 1", 1);
        if (movementId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, movementId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfMovementId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "movementId");
            final int _cursorIndexOfIsRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfComment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfQuestion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final CommentEntity _result;
            // The entity is built through its nine-argument constructor in column order rather
            // than through setters.
            if(_cursor.moveToFirst()) {
                final Integer _tmpId;
                // Numeric columns check isNull so a NULL stays null in the boxed field instead of
                // turning into 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final Long _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    _tmpUpdateTime = null;
                } else {
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final Long _tmpMovementId;
                if (_cursor.isNull(_cursorIndexOfMovementId)) {
                    _tmpMovementId = null;
                } else {
                    _tmpMovementId = _cursor.getLong(_cursorIndexOfMovementId);
                }
                final Integer _tmpIsRead;
                if (_cursor.isNull(_cursorIndexOfIsRead)) {
                    _tmpIsRead = null;
                } else {
                    _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                }
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final String _tmpQuestion;
                _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _result = new CommentEntity(_tmpId,_tmpUserId,_tmpUpdateTime,_tmpMovementId,_tmpIsRead,_tmpType,_tmpComment,_tmpQuestion,_tmpAnswer);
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
     * Returns the user's largest updateTime, or 0 when the user has no rows, which a caller can't
     * tell apart from a stored 0. SQLite sorts NULL lowest, so DESC puts NULLs last and one is
     * read only when every row holds NULL.
     */
    @Override
    public long getLatestUpdateTime(final String userId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT updateTime FROM CommentEntity WHERE userId =? ORDER BY updateTime DESC limit 1", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                // Column 0 is updateTime, the only column selected.
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes the user's comments for one movement; a null argument binds NULL, which = never
     * matches, so nothing is deleted then.
     */
    @Override
    public void deleteByMovement(final String userId, final String movementId) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteByMovementStatement.acquire();
        if (userId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, userId);
        }
        if (movementId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, movementId);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMovementStatement.release(stmt);
        }
    }

    /**
     * Returns the movement ids of the user's rows with isRead 0. Rows whose isRead is NULL are
     * left out, a NULL movementId comes back as a null element, and duplicates are kept.
     */
    @Override
    public List<Long> getUnreadMovementIds(final String userId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT movementId FROM CommentEntity WHERE userId =? AND isRead = 0", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
