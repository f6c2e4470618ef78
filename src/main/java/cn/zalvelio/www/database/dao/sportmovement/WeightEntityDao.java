/*
 * Implements the WeightDao interface with Room for the WeightEntity table. Writes go through three
 * adapters, each built once in the constructor, and reads run plain SELECTs that map cursor rows
 * back into WeightEntity objects. Each write wraps its adapter call in a transaction on the shared
 * RoomDatabase, so a statement that throws leaves the table unchanged. Each read selects every
 * column, looks up each column index by name once, then copies every row field through the
 * entity's setters. List reads give an empty list when nothing matches, and single-row reads give
 * null. Rows are filtered on deleteInt, the two error-flag columns or updateTime, and sorted by
 * weightTime descending where order matters.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.zalvelio.www.database.entity.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method works through __db. The three adapter fields are final and set only in the
 * constructor, so the column order written into their SQL and bind code stays fixed for the
 * object's life. The readers depend on the same column names that the writers use.
 */
public final class WeightEntityDao implements WeightDao {
  /**
   * This is the database that every adapter and query runs against. The write methods use its
   * transaction calls, and the reads use its query helper. Before touching the database, each
   * method calls its check that no suspending transaction context is being misused.
   */
  private final RoomDatabase __db;

  // INSERT OR IGNORE
  private final EntityInsertionAdapter<WeightEntity> __insertAdapterOfWeightEntity;

  // INSERT OR REPLACE
  private final EntityInsertionAdapter<WeightEntity> __insertAdapterOfWeightEntity_1;

  /**
   * It matches the target row by weightTime alone. An entity whose weightTime has no stored row
   * changes nothing and throws nothing, and update gives the caller no sign of that.
   */
  private final EntityDeletionOrUpdateAdapter<WeightEntity> __updateAdapterOfWeightEntity;

  /**
   * Builds the three adapters against the given database. Each anonymous adapter pairs a fixed SQL
   * string from createQuery with a bind method, and the bind method's 1-based indexes must line up
   * with the column list in that string.
   */
  public WeightEntityDao(RoomDatabase __db) {
    this.__db = __db;
    // This adapter is created on the same __db as the others, so the statements it compiles run on
    // that database.
    this.__insertAdapterOfWeightEntity = new EntityInsertionAdapter<WeightEntity>(__db) {
      @Override
      public String createQuery() {
        // The statement names 39 columns and has 39 placeholders. Adding, removing or reordering a
        // column means changing this list, the placeholder count and every index in bind, or
        // values are stored under the wrong column names.
        return "INSERT OR IGNORE INTO `WeightEntity` (`weightTime`,`userId`,`deviceId`,`uuid`,`age`,`weight`,`resis`,`serial`,`biaAlgVer`,`biaErrFlag`,`bceErrFlag`,`bmi`,`bfr`,`bfc`,`bwr`,`bwc`,`bmc`,`slm`,`smc`,`bpr`,`bpc`,`vfr`,`sbw`,`bmr`,`phyAge`,`score`,`weightLevel`,`bfrLevel`,`slmLevel`,`bmcLevel`,`bwrLevel`,`bprLevel`,`vfrLevel`,`smcLevel`,`bmiLevel`,`bmrLevel`,`bodyLevel`,`deleteInt`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills one compiled statement from one entity. Index n receives the value for the nth
      // column named in createQuery, so bind and the SQL string must always change together.
      @Override
      public void bind(SupportSQLiteStatement statement, WeightEntity entity) {
        // The first three values are bound as longs with no null branch, unlike the text fields
        // that follow from index 4.
        statement.bindLong(1, entity.getWeightTime());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getDeviceId());
        // Each text field follows this pattern. A null getter result is bound as SQL NULL and any
        // other value as text, so a missing value is stored as NULL, not as an empty string.
        if (entity.getUuid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUuid());
        }
        // age, weight and resis are strings in the entity and are stored with bindString. The
        // readers fetch them back with getString, so any code that needs numbers must parse them
        // itself.
        if (entity.getAge() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAge());
        }
        if (entity.getWeight() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWeight());
        }
        if (entity.getResis() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getResis());
        }
        // serial is the only numeric value between indexes 4 and 37, and it is bound as a long.
        // The readers take it back with getInt, so its stored values are expected to stay within
        // int range.
        statement.bindLong(8, entity.getSerial());
        if (entity.getBiaAlgVer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBiaAlgVer());
        }
        // biaErrFlag and bceErrFlag are bound as text. getValidRecords and findLatestValid keep
        // only rows where both flags equal 0, and a row stored with NULL in either flag never
        // passes that test, because NULL = 0 is not true in SQL.
        if (entity.getBiaErrFlag() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBiaErrFlag());
        }
        if (entity.getBceErrFlag() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getBceErrFlag());
        }
        // Indexes 12 to 26 carry the remaining text fields, bmi through score, one to one in the
        // order of the column list. Each uses the same null handling.
        if (entity.getBmi() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getBmi());
        }
        if (entity.getBfr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBfr());
        }
        if (entity.getBfc() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBfc());
        }
        if (entity.getBwr() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getBwr());
        }
        if (entity.getBwc() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getBwc());
        }
        if (entity.getBmc() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBmc());
        }
        if (entity.getSlm() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSlm());
        }
        if (entity.getSmc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSmc());
        }
        if (entity.getBpr() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getBpr());
        }
        if (entity.getBpc() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBpc());
        }
        if (entity.getVfr() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getVfr());
        }
        if (entity.getSbw() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSbw());
        }
        if (entity.getBmr() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getBmr());
        }
        if (entity.getPhyAge() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getPhyAge());
        }
        if (entity.getScore() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getScore());
        }
        // Indexes 27 to 37 hold the eleven level fields, weightLevel through bodyLevel. They are
        // bound as text in the same way.
        if (entity.getWeightLevel() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getWeightLevel());
        }
        if (entity.getBfrLevel() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getBfrLevel());
        }
        if (entity.getSlmLevel() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSlmLevel());
        }
        if (entity.getBmcLevel() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getBmcLevel());
        }
        if (entity.getBwrLevel() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getBwrLevel());
        }
        if (entity.getBprLevel() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getBprLevel());
        }
        if (entity.getVfrLevel() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getVfrLevel());
        }
        if (entity.getSmcLevel() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSmcLevel());
        }
        if (entity.getBmiLevel() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getBmiLevel());
        }
        if (entity.getBmrLevel() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getBmrLevel());
        }
        if (entity.getBodyLevel() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getBodyLevel());
        }
        // deleteInt and updateTime close the list at 38 and 39. getValidRecords, findLatestValid
        // and getAllActive filter on deleteInt = 0, and findNotUpdated filters on updateTime = 0,
        // so the values written here decide which of those queries return the row.
        statement.bindLong(38, entity.getDeleteInt());
        statement.bindLong(39, entity.getUpdateTime());
      }
    };
    // This adapter uses the same column list and binding as the ignoring adapter and differs only
    // in its conflict clause. Both insert and insertOrReplace send their entity through this
    // adapter.
    this.__insertAdapterOfWeightEntity_1 = new EntityInsertionAdapter<WeightEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any stored row that conflicts on a unique or primary key
        // before it inserts. A field that is null in the new entity therefore clears the stored
        // value instead of keeping it.
        return "INSERT OR REPLACE INTO `WeightEntity` (`weightTime`,`userId`,`deviceId`,`uuid`,`age`,`weight`,`resis`,`serial`,`biaAlgVer`,`biaErrFlag`,`bceErrFlag`,`bmi`,`bfr`,`bfc`,`bwr`,`bwc`,`bmc`,`slm`,`smc`,`bpr`,`bpc`,`vfr`,`sbw`,`bmr`,`phyAge`,`score`,`weightLevel`,`bfrLevel`,`slmLevel`,`bmcLevel`,`bwrLevel`,`bprLevel`,`vfrLevel`,`smcLevel`,`bmiLevel`,`bmrLevel`,`bodyLevel`,`deleteInt`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The binding order matches the ignoring adapter's bind index for index. Keep the two
      // identical whenever the shared column list changes.
      @Override
      public void bind(SupportSQLiteStatement statement, WeightEntity entity) {
        // Indexes 1 to 3 are the long fields weightTime, userId and deviceId. weightTime is also
        // the column that update's WHERE clause matches on.
        statement.bindLong(1, entity.getWeightTime());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getDeviceId());
        // A null uuid is stored as NULL here too. A replace therefore wipes a uuid that was stored
        // earlier if the new entity has none.
        if (entity.getUuid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUuid());
        }
        if (entity.getAge() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAge());
        }
        if (entity.getWeight() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWeight());
        }
        if (entity.getResis() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getResis());
        }
        // serial is bound at index 8 in this adapter as well, with no null branch.
        statement.bindLong(8, entity.getSerial());
        if (entity.getBiaAlgVer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBiaAlgVer());
        }
        if (entity.getBiaErrFlag() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBiaErrFlag());
        }
        if (entity.getBceErrFlag() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getBceErrFlag());
        }
        if (entity.getBmi() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getBmi());
        }
        if (entity.getBfr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBfr());
        }
        if (entity.getBfc() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBfc());
        }
        if (entity.getBwr() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getBwr());
        }
        if (entity.getBwc() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getBwc());
        }
        if (entity.getBmc() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBmc());
        }
        if (entity.getSlm() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSlm());
        }
        if (entity.getSmc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSmc());
        }
        if (entity.getBpr() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getBpr());
        }
        if (entity.getBpc() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBpc());
        }
        if (entity.getVfr() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getVfr());
        }
        if (entity.getSbw() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSbw());
        }
        if (entity.getBmr() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getBmr());
        }
        if (entity.getPhyAge() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getPhyAge());
        }
        if (entity.getScore() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getScore());
        }
        if (entity.getWeightLevel() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getWeightLevel());
        }
        if (entity.getBfrLevel() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getBfrLevel());
        }
        if (entity.getSlmLevel() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSlmLevel());
        }
        if (entity.getBmcLevel() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getBmcLevel());
        }
        if (entity.getBwrLevel() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getBwrLevel());
        }
        if (entity.getBprLevel() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getBprLevel());
        }
        if (entity.getVfrLevel() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getVfrLevel());
        }
        if (entity.getSmcLevel() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSmcLevel());
        }
        if (entity.getBmiLevel() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getBmiLevel());
        }
        if (entity.getBmrLevel() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getBmrLevel());
        }
        if (entity.getBodyLevel() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getBodyLevel());
        }
        // With OR REPLACE these two are always rewritten too. Re-inserting an entity whose
        // updateTime is 0 puts its row back into the results of findNotUpdated.
        statement.bindLong(38, entity.getDeleteInt());
        statement.bindLong(39, entity.getUpdateTime());
      }
    };
    // handle binds one entity, executes the statement and returns the number of rows it changed.
    // The update method in this class discards that count.
    this.__updateAdapterOfWeightEntity = new EntityDeletionOrUpdateAdapter<WeightEntity>(__db) {
      @Override
      public String createQuery() {
        // The statement sets all 39 columns, weightTime included, and picks the row with WHERE
        // weightTime = ?, for 40 placeholders in all. OR ABORT makes a constraint violation throw,
        // and the exception then rolls back update's transaction.
        return "UPDATE OR ABORT `WeightEntity` SET `weightTime` = ?,`userId` = ?,`deviceId` = ?,`uuid` = ?,`age` = ?,`weight` = ?,`resis` = ?,`serial` = ?,`biaAlgVer` = ?,`biaErrFlag` = ?,`bceErrFlag` = ?,`bmi` = ?,`bfr` = ?,`bfc` = ?,`bwr` = ?,`bwc` = ?,`bmc` = ?,`slm` = ?,`smc` = ?,`bpr` = ?,`bpc` = ?,`vfr` = ?,`sbw` = ?,`bmr` = ?,`phyAge` = ?,`score` = ?,`weightLevel` = ?,`bfrLevel` = ?,`slmLevel` = ?,`bmcLevel` = ?,`bwrLevel` = ?,`bprLevel` = ?,`vfrLevel` = ?,`smcLevel` = ?,`bmiLevel` = ?,`bmrLevel` = ?,`bodyLevel` = ?,`deleteInt` = ?,`updateTime` = ? WHERE `weightTime` = ?";
      }

      // This bind differs from the two insert binds only by the extra key value at the end.
      @Override
      public void bind(SupportSQLiteStatement statement, WeightEntity entity) {
        // The SET values reuse the insert order for indexes 1 to 39. Only index 40 is new.
        statement.bindLong(1, entity.getWeightTime());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getDeviceId());
        if (entity.getUuid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUuid());
        }
        if (entity.getAge() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAge());
        }
        if (entity.getWeight() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWeight());
        }
        if (entity.getResis() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getResis());
        }
        // serial keeps index 8 here as well. A shift in any SET index would write values into the
        // neighbouring column.
        statement.bindLong(8, entity.getSerial());
        if (entity.getBiaAlgVer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBiaAlgVer());
        }
        if (entity.getBiaErrFlag() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBiaErrFlag());
        }
        if (entity.getBceErrFlag() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getBceErrFlag());
        }
        if (entity.getBmi() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getBmi());
        }
        if (entity.getBfr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBfr());
        }
        if (entity.getBfc() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBfc());
        }
        if (entity.getBwr() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getBwr());
        }
        if (entity.getBwc() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getBwc());
        }
        if (entity.getBmc() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBmc());
        }
        if (entity.getSlm() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSlm());
        }
        if (entity.getSmc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSmc());
        }
        if (entity.getBpr() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getBpr());
        }
        if (entity.getBpc() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBpc());
        }
        if (entity.getVfr() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getVfr());
        }
        if (entity.getSbw() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSbw());
        }
        if (entity.getBmr() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getBmr());
        }
        if (entity.getPhyAge() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getPhyAge());
        }
        if (entity.getScore() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getScore());
        }
        if (entity.getWeightLevel() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getWeightLevel());
        }
        if (entity.getBfrLevel() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getBfrLevel());
        }
        if (entity.getSlmLevel() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSlmLevel());
        }
        if (entity.getBmcLevel() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getBmcLevel());
        }
        if (entity.getBwrLevel() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getBwrLevel());
        }
        if (entity.getBprLevel() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getBprLevel());
        }
        if (entity.getVfrLevel() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getVfrLevel());
        }
        if (entity.getSmcLevel() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSmcLevel());
        }
        if (entity.getBmiLevel() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getBmiLevel());
        }
        if (entity.getBmrLevel() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getBmrLevel());
        }
        if (entity.getBodyLevel() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getBodyLevel());
        }
        // deleteInt is written like any other field. Setting it to a non-zero value through update
        // hides the row from getValidRecords, findLatestValid and getAllActive, but not from
        // findByWeightTime or findNotUpdated.
        statement.bindLong(38, entity.getDeleteInt());
        statement.bindLong(39, entity.getUpdateTime());
        // Index 40 feeds the WHERE clause and takes the same weightTime as index 1, so the key
        // column is set to its own value and an update can never move a row to another weightTime.
        // Example: an entity with weightTime 1700 changes only the row stored under 1700, or
        // nothing if there is none.
        statement.bindLong(40, entity.getWeightTime());
      }
    };
  }

  /**
   * Writes one row through the replacing adapter inside its own transaction. If the weightTime or
   * another unique value already exists, the stored row is replaced, not kept.
   */
  @Override
  public void insert(WeightEntity result) {
    // Room throws IllegalStateException here when this blocking call is made from a coroutine
    // context that belongs to a suspending Room transaction but is not on that transaction's
    // connection, and it does so before any work starts.
    __db.assertNotSuspendingTransaction();
    // The transaction is opened before the insert, so if the insert throws, the table is left
    // exactly as it was.
    __db.beginTransaction();
    try {
      // EntityInsertionAdapter.insert acquires the adapter's compiled statement, calls bind,
      // executes it and releases it for reuse.
      __insertAdapterOfWeightEntity_1.insert(result);
      // Success is marked only after the insert has returned. If the insert throws, this line is
      // skipped and the commit does not happen.
      __db.setTransactionSuccessful();
    } finally {
      // This runs on every path. It commits when the transaction was marked successful and rolls
      // back otherwise. Without it the transaction would stay open on the connection and block
      // later writers.
      __db.endTransaction();
    }
  }

  /**
   * Goes through the INSERT OR REPLACE adapter, as insert() does: a row with the same key is
   * deleted and rewritten with every column of the given entity.
   */
  @Override
  public void insertOrReplace(WeightEntity weight) {
    // Makes the same suspending-transaction check as insert before opening the transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfWeightEntity_1.insert(weight);
      // The row becomes durable only once this flag is set and endTransaction runs. An exception
      // from the adapter skips this line, so endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row whose weightTime equals that of weight, inside a transaction. If no
   * row matches, nothing is inserted.
   */
  @Override
  public void update(WeightEntity weight) {
    // Same precondition as the other writes: it throws early if called from a suspending
    // transaction's coroutine context outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that number is dropped here, so callers
      // cannot tell whether any row matched. A constraint failure under OR ABORT throws past
      // setTransactionSuccessful and rolls back.
      __updateAdapterOfWeightEntity.handle(weight);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether the update succeeded, matched nothing or threw. Only the
      // first case is committed, and a zero-row update leaves nothing to commit.
      __db.endTransaction();
    }
  }

  /**
   * Returns each row whose updateTime is 0, whatever its deleteInt or error flags. The SQL has no
   * ORDER BY, so the order is whatever SQLite produces, and an empty list comes back when no row
   * qualifies.
   */
  @Override
  public List<WeightEntity> findNotUpdated() {
    // The SQL has no parameters, so the statement is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM WeightEntity WHERE updateTime = 0 ";
    // RoomSQLiteQuery objects come from a shared pool. release in the finally block hands this one
    // back, and it must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking reads get the same check as the writes and throw when misused from a suspending
    // transaction's coroutine context.
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db. The false and null arguments ask for no copied cursor and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws
      // when a column is missing from the result, so the read fails at once if the table no longer
      // has a column this mapping expects.
      final int _cursorIndexOfWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfResis = CursorUtil.getColumnIndexOrThrow(_cursor, "resis");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfBiaAlgVer = CursorUtil.getColumnIndexOrThrow(_cursor, "biaAlgVer");
      final int _cursorIndexOfBiaErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "biaErrFlag");
      final int _cursorIndexOfBceErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "bceErrFlag");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfc = CursorUtil.getColumnIndexOrThrow(_cursor, "bfc");
      final int _cursorIndexOfBwr = CursorUtil.getColumnIndexOrThrow(_cursor, "bwr");
      final int _cursorIndexOfBwc = CursorUtil.getColumnIndexOrThrow(_cursor, "bwc");
      final int _cursorIndexOfBmc = CursorUtil.getColumnIndexOrThrow(_cursor, "bmc");
      final int _cursorIndexOfSlm = CursorUtil.getColumnIndexOrThrow(_cursor, "slm");
      final int _cursorIndexOfSmc = CursorUtil.getColumnIndexOrThrow(_cursor, "smc");
      final int _cursorIndexOfBpr = CursorUtil.getColumnIndexOrThrow(_cursor, "bpr");
      final int _cursorIndexOfBpc = CursorUtil.getColumnIndexOrThrow(_cursor, "bpc");
      final int _cursorIndexOfVfr = CursorUtil.getColumnIndexOrThrow(_cursor, "vfr");
      final int _cursorIndexOfSbw = CursorUtil.getColumnIndexOrThrow(_cursor, "sbw");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfPhyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "phyAge");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeightLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLevel");
      final int _cursorIndexOfBfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLevel");
      final int _cursorIndexOfSlmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "slmLevel");
      final int _cursorIndexOfBmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmcLevel");
      final int _cursorIndexOfBwrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bwrLevel");
      final int _cursorIndexOfBprLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bprLevel");
      final int _cursorIndexOfVfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vfrLevel");
      final int _cursorIndexOfSmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "smcLevel");
      final int _cursorIndexOfBmiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLevel");
      final int _cursorIndexOfBmrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLevel");
      final int _cursorIndexOfBodyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLevel");
      final int _cursorIndexOfDeleteInt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteInt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // Sizing the list with getCount makes the cursor count its rows up front. An empty result
      // yields an empty list, never null.
      final List<WeightEntity> _result = new ArrayList<WeightEntity>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row once and returns
      // false after the last one.
      while(_cursor.moveToNext()) {
        final WeightEntity _item;
        _item = new WeightEntity();
        // The first three columns are read with getLong, matching the bindLong calls used when
        // writing them.
        _item.setWeightTime(_cursor.getLong(_cursorIndexOfWeightTime));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        // Text columns go straight to the setters with no parsing, so the entity receives exactly
        // what was stored.
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final String _tmpResis;
        _tmpResis = _cursor.getString(_cursorIndexOfResis);
        _item.setResis(_tmpResis);
        // serial is read with getInt even though it was written with bindLong.
        _item.setSerial(_cursor.getInt(_cursorIndexOfSerial));
        final String _tmpBiaAlgVer;
        _tmpBiaAlgVer = _cursor.getString(_cursorIndexOfBiaAlgVer);
        _item.setBiaAlgVer(_tmpBiaAlgVer);
        final String _tmpBiaErrFlag;
        _tmpBiaErrFlag = _cursor.getString(_cursorIndexOfBiaErrFlag);
        _item.setBiaErrFlag(_tmpBiaErrFlag);
        final String _tmpBceErrFlag;
        _tmpBceErrFlag = _cursor.getString(_cursorIndexOfBceErrFlag);
        _item.setBceErrFlag(_tmpBceErrFlag);
        final String _tmpBmi;
        _tmpBmi = _cursor.getString(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final String _tmpBfr;
        _tmpBfr = _cursor.getString(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final String _tmpBfc;
        _tmpBfc = _cursor.getString(_cursorIndexOfBfc);
        _item.setBfc(_tmpBfc);
        final String _tmpBwr;
        _tmpBwr = _cursor.getString(_cursorIndexOfBwr);
        _item.setBwr(_tmpBwr);
        final String _tmpBwc;
        _tmpBwc = _cursor.getString(_cursorIndexOfBwc);
        _item.setBwc(_tmpBwc);
        final String _tmpBmc;
        _tmpBmc = _cursor.getString(_cursorIndexOfBmc);
        _item.setBmc(_tmpBmc);
        final String _tmpSlm;
        _tmpSlm = _cursor.getString(_cursorIndexOfSlm);
        _item.setSlm(_tmpSlm);
        final String _tmpSmc;
        _tmpSmc = _cursor.getString(_cursorIndexOfSmc);
        _item.setSmc(_tmpSmc);
        final String _tmpBpr;
        _tmpBpr = _cursor.getString(_cursorIndexOfBpr);
        _item.setBpr(_tmpBpr);
        final String _tmpBpc;
        _tmpBpc = _cursor.getString(_cursorIndexOfBpc);
        _item.setBpc(_tmpBpc);
        final String _tmpVfr;
        _tmpVfr = _cursor.getString(_cursorIndexOfVfr);
        _item.setVfr(_tmpVfr);
        final String _tmpSbw;
        _tmpSbw = _cursor.getString(_cursorIndexOfSbw);
        _item.setSbw(_tmpSbw);
        final String _tmpBmr;
        _tmpBmr = _cursor.getString(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final String _tmpPhyAge;
        _tmpPhyAge = _cursor.getString(_cursorIndexOfPhyAge);
        _item.setPhyAge(_tmpPhyAge);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpWeightLevel;
        _tmpWeightLevel = _cursor.getString(_cursorIndexOfWeightLevel);
        _item.setWeightLevel(_tmpWeightLevel);
        final String _tmpBfrLevel;
        _tmpBfrLevel = _cursor.getString(_cursorIndexOfBfrLevel);
        _item.setBfrLevel(_tmpBfrLevel);
        final String _tmpSlmLevel;
        _tmpSlmLevel = _cursor.getString(_cursorIndexOfSlmLevel);
        _item.setSlmLevel(_tmpSlmLevel);
        final String _tmpBmcLevel;
        _tmpBmcLevel = _cursor.getString(_cursorIndexOfBmcLevel);
        _item.setBmcLevel(_tmpBmcLevel);
        final String _tmpBwrLevel;
        _tmpBwrLevel = _cursor.getString(_cursorIndexOfBwrLevel);
        _item.setBwrLevel(_tmpBwrLevel);
        final String _tmpBprLevel;
        _tmpBprLevel = _cursor.getString(_cursorIndexOfBprLevel);
        _item.setBprLevel(_tmpBprLevel);
        final String _tmpVfrLevel;
        _tmpVfrLevel = _cursor.getString(_cursorIndexOfVfrLevel);
        _item.setVfrLevel(_tmpVfrLevel);
        final String _tmpSmcLevel;
        _tmpSmcLevel = _cursor.getString(_cursorIndexOfSmcLevel);
        _item.setSmcLevel(_tmpSmcLevel);
        final String _tmpBmiLevel;
        _tmpBmiLevel = _cursor.getString(_cursorIndexOfBmiLevel);
        _item.setBmiLevel(_tmpBmiLevel);
        final String _tmpBmrLevel;
        _tmpBmrLevel = _cursor.getString(_cursorIndexOfBmrLevel);
        _item.setBmrLevel(_tmpBmrLevel);
        final String _tmpBodyLevel;
        _tmpBodyLevel = _cursor.getString(_cursorIndexOfBodyLevel);
        _item.setBodyLevel(_tmpBodyLevel);
        // deleteInt is read with getInt and updateTime with getLong. For every row returned by
        // this method, updateTime is 0 because of the WHERE clause.
        _item.setDeleteInt(_cursor.getInt(_cursorIndexOfDeleteInt));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        // A new entity is created for each row, so the returned objects share no state with each
        // other or with the cursor.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both run even when a
      // column lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the row stored under one weightTime, or null when there is none. It does not look at
   * deleteInt, so rows excluded from the other reads by deleteInt are still found here.
   */
  @Override
  public WeightEntity findByWeightTime(long weightTime) {
    final String _sql = "SELECT * FROM WeightEntity WHERE weightTime = ? ";
    // One argument slot is reserved here and then filled at index 1. Binding the key, instead of
    // building it into the text, keeps the SQL string identical for every call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The index starts at 1 because SQL parameters are 1-based.
    _statement.bindLong(_argIndex, weightTime);
    __db.assertNotSuspendingTransaction();
    // Runs with no copied cursor and no cancellation signal, like the list reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Missing columns make these lookups throw before any row is read, even when the key matches
      // nothing.
      final int _cursorIndexOfWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfResis = CursorUtil.getColumnIndexOrThrow(_cursor, "resis");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfBiaAlgVer = CursorUtil.getColumnIndexOrThrow(_cursor, "biaAlgVer");
      final int _cursorIndexOfBiaErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "biaErrFlag");
      final int _cursorIndexOfBceErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "bceErrFlag");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfc = CursorUtil.getColumnIndexOrThrow(_cursor, "bfc");
      final int _cursorIndexOfBwr = CursorUtil.getColumnIndexOrThrow(_cursor, "bwr");
      final int _cursorIndexOfBwc = CursorUtil.getColumnIndexOrThrow(_cursor, "bwc");
      final int _cursorIndexOfBmc = CursorUtil.getColumnIndexOrThrow(_cursor, "bmc");
      final int _cursorIndexOfSlm = CursorUtil.getColumnIndexOrThrow(_cursor, "slm");
      final int _cursorIndexOfSmc = CursorUtil.getColumnIndexOrThrow(_cursor, "smc");
      final int _cursorIndexOfBpr = CursorUtil.getColumnIndexOrThrow(_cursor, "bpr");
      final int _cursorIndexOfBpc = CursorUtil.getColumnIndexOrThrow(_cursor, "bpc");
      final int _cursorIndexOfVfr = CursorUtil.getColumnIndexOrThrow(_cursor, "vfr");
      final int _cursorIndexOfSbw = CursorUtil.getColumnIndexOrThrow(_cursor, "sbw");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfPhyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "phyAge");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeightLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLevel");
      final int _cursorIndexOfBfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLevel");
      final int _cursorIndexOfSlmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "slmLevel");
      final int _cursorIndexOfBmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmcLevel");
      final int _cursorIndexOfBwrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bwrLevel");
      final int _cursorIndexOfBprLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bprLevel");
      final int _cursorIndexOfVfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vfrLevel");
      final int _cursorIndexOfSmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "smcLevel");
      final int _cursorIndexOfBmiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLevel");
      final int _cursorIndexOfBmrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLevel");
      final int _cursorIndexOfBodyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLevel");
      final int _cursorIndexOfDeleteInt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteInt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final WeightEntity _result;
      // moveToFirst is false on an empty result, which leads to the null branch. If several rows
      // ever matched, only the first one the cursor yields would be mapped and the rest would be
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new WeightEntity();
        // Copies the matched row's fields in column-list order into a single new entity.
        _result.setWeightTime(_cursor.getLong(_cursorIndexOfWeightTime));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
        final String _tmpResis;
        _tmpResis = _cursor.getString(_cursorIndexOfResis);
        _result.setResis(_tmpResis);
        // serial comes back through getInt here as well.
        _result.setSerial(_cursor.getInt(_cursorIndexOfSerial));
        final String _tmpBiaAlgVer;
        _tmpBiaAlgVer = _cursor.getString(_cursorIndexOfBiaAlgVer);
        _result.setBiaAlgVer(_tmpBiaAlgVer);
        final String _tmpBiaErrFlag;
        _tmpBiaErrFlag = _cursor.getString(_cursorIndexOfBiaErrFlag);
        _result.setBiaErrFlag(_tmpBiaErrFlag);
        final String _tmpBceErrFlag;
        _tmpBceErrFlag = _cursor.getString(_cursorIndexOfBceErrFlag);
        _result.setBceErrFlag(_tmpBceErrFlag);
        final String _tmpBmi;
        _tmpBmi = _cursor.getString(_cursorIndexOfBmi);
        _result.setBmi(_tmpBmi);
        final String _tmpBfr;
        _tmpBfr = _cursor.getString(_cursorIndexOfBfr);
        _result.setBfr(_tmpBfr);
        final String _tmpBfc;
        _tmpBfc = _cursor.getString(_cursorIndexOfBfc);
        _result.setBfc(_tmpBfc);
        final String _tmpBwr;
        _tmpBwr = _cursor.getString(_cursorIndexOfBwr);
        _result.setBwr(_tmpBwr);
        final String _tmpBwc;
        _tmpBwc = _cursor.getString(_cursorIndexOfBwc);
        _result.setBwc(_tmpBwc);
        final String _tmpBmc;
        _tmpBmc = _cursor.getString(_cursorIndexOfBmc);
        _result.setBmc(_tmpBmc);
        final String _tmpSlm;
        _tmpSlm = _cursor.getString(_cursorIndexOfSlm);
        _result.setSlm(_tmpSlm);
        final String _tmpSmc;
        _tmpSmc = _cursor.getString(_cursorIndexOfSmc);
        _result.setSmc(_tmpSmc);
        final String _tmpBpr;
        _tmpBpr = _cursor.getString(_cursorIndexOfBpr);
        _result.setBpr(_tmpBpr);
        final String _tmpBpc;
        _tmpBpc = _cursor.getString(_cursorIndexOfBpc);
        _result.setBpc(_tmpBpc);
        final String _tmpVfr;
        _tmpVfr = _cursor.getString(_cursorIndexOfVfr);
        _result.setVfr(_tmpVfr);
        final String _tmpSbw;
        _tmpSbw = _cursor.getString(_cursorIndexOfSbw);
        _result.setSbw(_tmpSbw);
        final String _tmpBmr;
        _tmpBmr = _cursor.getString(_cursorIndexOfBmr);
        _result.setBmr(_tmpBmr);
        final String _tmpPhyAge;
        _tmpPhyAge = _cursor.getString(_cursorIndexOfPhyAge);
        _result.setPhyAge(_tmpPhyAge);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final String _tmpWeightLevel;
        _tmpWeightLevel = _cursor.getString(_cursorIndexOfWeightLevel);
        _result.setWeightLevel(_tmpWeightLevel);
        final String _tmpBfrLevel;
        _tmpBfrLevel = _cursor.getString(_cursorIndexOfBfrLevel);
        _result.setBfrLevel(_tmpBfrLevel);
        final String _tmpSlmLevel;
        _tmpSlmLevel = _cursor.getString(_cursorIndexOfSlmLevel);
        _result.setSlmLevel(_tmpSlmLevel);
        final String _tmpBmcLevel;
        _tmpBmcLevel = _cursor.getString(_cursorIndexOfBmcLevel);
        _result.setBmcLevel(_tmpBmcLevel);
        final String _tmpBwrLevel;
        _tmpBwrLevel = _cursor.getString(_cursorIndexOfBwrLevel);
        _result.setBwrLevel(_tmpBwrLevel);
        final String _tmpBprLevel;
        _tmpBprLevel = _cursor.getString(_cursorIndexOfBprLevel);
        _result.setBprLevel(_tmpBprLevel);
        final String _tmpVfrLevel;
        _tmpVfrLevel = _cursor.getString(_cursorIndexOfVfrLevel);
        _result.setVfrLevel(_tmpVfrLevel);
        final String _tmpSmcLevel;
        _tmpSmcLevel = _cursor.getString(_cursorIndexOfSmcLevel);
        _result.setSmcLevel(_tmpSmcLevel);
        final String _tmpBmiLevel;
        _tmpBmiLevel = _cursor.getString(_cursorIndexOfBmiLevel);
        _result.setBmiLevel(_tmpBmiLevel);
        final String _tmpBmrLevel;
        _tmpBmrLevel = _cursor.getString(_cursorIndexOfBmrLevel);
        _result.setBmrLevel(_tmpBmrLevel);
        final String _tmpBodyLevel;
        _tmpBodyLevel = _cursor.getString(_cursorIndexOfBodyLevel);
        _result.setBodyLevel(_tmpBodyLevel);
        _result.setDeleteInt(_cursor.getInt(_cursorIndexOfDeleteInt));
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
      } else {
        // Callers must check for null. No exception is thrown for a weightTime that is not stored.
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the statement on both the found and the
      // not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists rows whose deleteInt and both error flags equal 0, sorted by descending weightTime.
   * Example: rows at weightTime 300 and 100 with flags 0, plus a row at 200 with biaErrFlag 1,
   * return [300, 100].
   */
  @Override
  public List<WeightEntity> getValidRecords() {
    // Filtering in SQL means excluded rows are never read into memory. The comparison with literal
    // 0 is left to SQLite's column type rules, since both flags are written as text.
    final String _sql = "SELECT * FROM WeightEntity WHERE biaErrFlag = 0 AND bceErrFlag = 0 AND deleteInt = 0 ORDER BY weightTime DESC";
    // The query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The resulting cursor already carries the rows in descending weightTime order, and the loop
    // keeps that order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, not by position, so column order in the table does not
      // affect this mapping.
      final int _cursorIndexOfWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfResis = CursorUtil.getColumnIndexOrThrow(_cursor, "resis");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfBiaAlgVer = CursorUtil.getColumnIndexOrThrow(_cursor, "biaAlgVer");
      final int _cursorIndexOfBiaErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "biaErrFlag");
      final int _cursorIndexOfBceErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "bceErrFlag");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfc = CursorUtil.getColumnIndexOrThrow(_cursor, "bfc");
      final int _cursorIndexOfBwr = CursorUtil.getColumnIndexOrThrow(_cursor, "bwr");
      final int _cursorIndexOfBwc = CursorUtil.getColumnIndexOrThrow(_cursor, "bwc");
      final int _cursorIndexOfBmc = CursorUtil.getColumnIndexOrThrow(_cursor, "bmc");
      final int _cursorIndexOfSlm = CursorUtil.getColumnIndexOrThrow(_cursor, "slm");
      final int _cursorIndexOfSmc = CursorUtil.getColumnIndexOrThrow(_cursor, "smc");
      final int _cursorIndexOfBpr = CursorUtil.getColumnIndexOrThrow(_cursor, "bpr");
      final int _cursorIndexOfBpc = CursorUtil.getColumnIndexOrThrow(_cursor, "bpc");
      final int _cursorIndexOfVfr = CursorUtil.getColumnIndexOrThrow(_cursor, "vfr");
      final int _cursorIndexOfSbw = CursorUtil.getColumnIndexOrThrow(_cursor, "sbw");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfPhyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "phyAge");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeightLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLevel");
      final int _cursorIndexOfBfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLevel");
      final int _cursorIndexOfSlmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "slmLevel");
      final int _cursorIndexOfBmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmcLevel");
      final int _cursorIndexOfBwrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bwrLevel");
      final int _cursorIndexOfBprLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bprLevel");
      final int _cursorIndexOfVfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vfrLevel");
      final int _cursorIndexOfSmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "smcLevel");
      final int _cursorIndexOfBmiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLevel");
      final int _cursorIndexOfBmrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLevel");
      final int _cursorIndexOfBodyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLevel");
      final int _cursorIndexOfDeleteInt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteInt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // When no row passes the filter the list is empty, not null.
      final List<WeightEntity> _result = new ArrayList<WeightEntity>(_cursor.getCount());
      // Rows are appended in cursor order, so index 0 of the result holds the largest weightTime.
      while(_cursor.moveToNext()) {
        final WeightEntity _item;
        _item = new WeightEntity();
        _item.setWeightTime(_cursor.getLong(_cursorIndexOfWeightTime));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final String _tmpResis;
        _tmpResis = _cursor.getString(_cursorIndexOfResis);
        _item.setResis(_tmpResis);
        _item.setSerial(_cursor.getInt(_cursorIndexOfSerial));
        final String _tmpBiaAlgVer;
        _tmpBiaAlgVer = _cursor.getString(_cursorIndexOfBiaAlgVer);
        _item.setBiaAlgVer(_tmpBiaAlgVer);
        // Every row reaching this point had both flags equal to 0 in SQL, but the raw stored text
        // is what gets copied.
        final String _tmpBiaErrFlag;
        _tmpBiaErrFlag = _cursor.getString(_cursorIndexOfBiaErrFlag);
        _item.setBiaErrFlag(_tmpBiaErrFlag);
        final String _tmpBceErrFlag;
        _tmpBceErrFlag = _cursor.getString(_cursorIndexOfBceErrFlag);
        _item.setBceErrFlag(_tmpBceErrFlag);
        final String _tmpBmi;
        _tmpBmi = _cursor.getString(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final String _tmpBfr;
        _tmpBfr = _cursor.getString(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final String _tmpBfc;
        _tmpBfc = _cursor.getString(_cursorIndexOfBfc);
        _item.setBfc(_tmpBfc);
        final String _tmpBwr;
        _tmpBwr = _cursor.getString(_cursorIndexOfBwr);
        _item.setBwr(_tmpBwr);
        final String _tmpBwc;
        _tmpBwc = _cursor.getString(_cursorIndexOfBwc);
        _item.setBwc(_tmpBwc);
        final String _tmpBmc;
        _tmpBmc = _cursor.getString(_cursorIndexOfBmc);
        _item.setBmc(_tmpBmc);
        final String _tmpSlm;
        _tmpSlm = _cursor.getString(_cursorIndexOfSlm);
        _item.setSlm(_tmpSlm);
        final String _tmpSmc;
        _tmpSmc = _cursor.getString(_cursorIndexOfSmc);
        _item.setSmc(_tmpSmc);
        final String _tmpBpr;
        _tmpBpr = _cursor.getString(_cursorIndexOfBpr);
        _item.setBpr(_tmpBpr);
        final String _tmpBpc;
        _tmpBpc = _cursor.getString(_cursorIndexOfBpc);
        _item.setBpc(_tmpBpc);
        final String _tmpVfr;
        _tmpVfr = _cursor.getString(_cursorIndexOfVfr);
        _item.setVfr(_tmpVfr);
        final String _tmpSbw;
        _tmpSbw = _cursor.getString(_cursorIndexOfSbw);
        _item.setSbw(_tmpSbw);
        final String _tmpBmr;
        _tmpBmr = _cursor.getString(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final String _tmpPhyAge;
        _tmpPhyAge = _cursor.getString(_cursorIndexOfPhyAge);
        _item.setPhyAge(_tmpPhyAge);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpWeightLevel;
        _tmpWeightLevel = _cursor.getString(_cursorIndexOfWeightLevel);
        _item.setWeightLevel(_tmpWeightLevel);
        final String _tmpBfrLevel;
        _tmpBfrLevel = _cursor.getString(_cursorIndexOfBfrLevel);
        _item.setBfrLevel(_tmpBfrLevel);
        final String _tmpSlmLevel;
        _tmpSlmLevel = _cursor.getString(_cursorIndexOfSlmLevel);
        _item.setSlmLevel(_tmpSlmLevel);
        final String _tmpBmcLevel;
        _tmpBmcLevel = _cursor.getString(_cursorIndexOfBmcLevel);
        _item.setBmcLevel(_tmpBmcLevel);
        final String _tmpBwrLevel;
        _tmpBwrLevel = _cursor.getString(_cursorIndexOfBwrLevel);
        _item.setBwrLevel(_tmpBwrLevel);
        final String _tmpBprLevel;
        _tmpBprLevel = _cursor.getString(_cursorIndexOfBprLevel);
        _item.setBprLevel(_tmpBprLevel);
        final String _tmpVfrLevel;
        _tmpVfrLevel = _cursor.getString(_cursorIndexOfVfrLevel);
        _item.setVfrLevel(_tmpVfrLevel);
        final String _tmpSmcLevel;
        _tmpSmcLevel = _cursor.getString(_cursorIndexOfSmcLevel);
        _item.setSmcLevel(_tmpSmcLevel);
        final String _tmpBmiLevel;
        _tmpBmiLevel = _cursor.getString(_cursorIndexOfBmiLevel);
        _item.setBmiLevel(_tmpBmiLevel);
        final String _tmpBmrLevel;
        _tmpBmrLevel = _cursor.getString(_cursorIndexOfBmrLevel);
        _item.setBmrLevel(_tmpBmrLevel);
        final String _tmpBodyLevel;
        _tmpBodyLevel = _cursor.getString(_cursorIndexOfBodyLevel);
        _item.setBodyLevel(_tmpBodyLevel);
        // Every row returned here has deleteInt 0, because of the WHERE clause.
        _item.setDeleteInt(_cursor.getInt(_cursorIndexOfDeleteInt));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.add(_item);
      }
      // The list is freshly built, and callers may change it without affecting the database.
      return _result;
    } finally {
      // Both resources are freed even if mapping a row throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same filter and order as getValidRecords with LIMIT 1, so it returns only the newest
   * valid row, or null. Example: valid rows at weightTime 120 and 180 plus a flagged row at 200
   * return the row at 180.
   */
  @Override
  public WeightEntity findLatestValid() {
    // LIMIT 1 applies after ORDER BY weightTime DESC, so the database returns only the top row
    // instead of the whole list.
    final String _sql = "SELECT * FROM WeightEntity WHERE biaErrFlag = 0 AND bceErrFlag = 0 AND deleteInt = 0 ORDER BY weightTime DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With at most one row expected, the cursor is read with moveToFirst below rather than with a
    // loop.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up even when no row qualifies, so a changed schema makes the call throw
      // rather than quietly return null.
      final int _cursorIndexOfWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfResis = CursorUtil.getColumnIndexOrThrow(_cursor, "resis");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfBiaAlgVer = CursorUtil.getColumnIndexOrThrow(_cursor, "biaAlgVer");
      final int _cursorIndexOfBiaErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "biaErrFlag");
      final int _cursorIndexOfBceErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "bceErrFlag");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfc = CursorUtil.getColumnIndexOrThrow(_cursor, "bfc");
      final int _cursorIndexOfBwr = CursorUtil.getColumnIndexOrThrow(_cursor, "bwr");
      final int _cursorIndexOfBwc = CursorUtil.getColumnIndexOrThrow(_cursor, "bwc");
      final int _cursorIndexOfBmc = CursorUtil.getColumnIndexOrThrow(_cursor, "bmc");
      final int _cursorIndexOfSlm = CursorUtil.getColumnIndexOrThrow(_cursor, "slm");
      final int _cursorIndexOfSmc = CursorUtil.getColumnIndexOrThrow(_cursor, "smc");
      final int _cursorIndexOfBpr = CursorUtil.getColumnIndexOrThrow(_cursor, "bpr");
      final int _cursorIndexOfBpc = CursorUtil.getColumnIndexOrThrow(_cursor, "bpc");
      final int _cursorIndexOfVfr = CursorUtil.getColumnIndexOrThrow(_cursor, "vfr");
      final int _cursorIndexOfSbw = CursorUtil.getColumnIndexOrThrow(_cursor, "sbw");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfPhyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "phyAge");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeightLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLevel");
      final int _cursorIndexOfBfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLevel");
      final int _cursorIndexOfSlmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "slmLevel");
      final int _cursorIndexOfBmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmcLevel");
      final int _cursorIndexOfBwrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bwrLevel");
      final int _cursorIndexOfBprLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bprLevel");
      final int _cursorIndexOfVfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vfrLevel");
      final int _cursorIndexOfSmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "smcLevel");
      final int _cursorIndexOfBmiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLevel");
      final int _cursorIndexOfBmrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLevel");
      final int _cursorIndexOfBodyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLevel");
      final int _cursorIndexOfDeleteInt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteInt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final WeightEntity _result;
      // An empty result, with no valid rows or an empty table, gives false here and leads to the
      // null return.
      if (_cursor.moveToFirst()) {
        // A single entity is built from that top row, field by field, in the same order as the
        // list reads.
        _result = new WeightEntity();
        _result.setWeightTime(_cursor.getLong(_cursorIndexOfWeightTime));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
        final String _tmpResis;
        _tmpResis = _cursor.getString(_cursorIndexOfResis);
        _result.setResis(_tmpResis);
        _result.setSerial(_cursor.getInt(_cursorIndexOfSerial));
        final String _tmpBiaAlgVer;
        _tmpBiaAlgVer = _cursor.getString(_cursorIndexOfBiaAlgVer);
        _result.setBiaAlgVer(_tmpBiaAlgVer);
        final String _tmpBiaErrFlag;
        _tmpBiaErrFlag = _cursor.getString(_cursorIndexOfBiaErrFlag);
        _result.setBiaErrFlag(_tmpBiaErrFlag);
        final String _tmpBceErrFlag;
        _tmpBceErrFlag = _cursor.getString(_cursorIndexOfBceErrFlag);
        _result.setBceErrFlag(_tmpBceErrFlag);
        final String _tmpBmi;
        _tmpBmi = _cursor.getString(_cursorIndexOfBmi);
        _result.setBmi(_tmpBmi);
        final String _tmpBfr;
        _tmpBfr = _cursor.getString(_cursorIndexOfBfr);
        _result.setBfr(_tmpBfr);
        final String _tmpBfc;
        _tmpBfc = _cursor.getString(_cursorIndexOfBfc);
        _result.setBfc(_tmpBfc);
        final String _tmpBwr;
        _tmpBwr = _cursor.getString(_cursorIndexOfBwr);
        _result.setBwr(_tmpBwr);
        final String _tmpBwc;
        _tmpBwc = _cursor.getString(_cursorIndexOfBwc);
        _result.setBwc(_tmpBwc);
        final String _tmpBmc;
        _tmpBmc = _cursor.getString(_cursorIndexOfBmc);
        _result.setBmc(_tmpBmc);
        final String _tmpSlm;
        _tmpSlm = _cursor.getString(_cursorIndexOfSlm);
        _result.setSlm(_tmpSlm);
        final String _tmpSmc;
        _tmpSmc = _cursor.getString(_cursorIndexOfSmc);
        _result.setSmc(_tmpSmc);
        final String _tmpBpr;
        _tmpBpr = _cursor.getString(_cursorIndexOfBpr);
        _result.setBpr(_tmpBpr);
        final String _tmpBpc;
        _tmpBpc = _cursor.getString(_cursorIndexOfBpc);
        _result.setBpc(_tmpBpc);
        final String _tmpVfr;
        _tmpVfr = _cursor.getString(_cursorIndexOfVfr);
        _result.setVfr(_tmpVfr);
        final String _tmpSbw;
        _tmpSbw = _cursor.getString(_cursorIndexOfSbw);
        _result.setSbw(_tmpSbw);
        final String _tmpBmr;
        _tmpBmr = _cursor.getString(_cursorIndexOfBmr);
        _result.setBmr(_tmpBmr);
        final String _tmpPhyAge;
        _tmpPhyAge = _cursor.getString(_cursorIndexOfPhyAge);
        _result.setPhyAge(_tmpPhyAge);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final String _tmpWeightLevel;
        _tmpWeightLevel = _cursor.getString(_cursorIndexOfWeightLevel);
        _result.setWeightLevel(_tmpWeightLevel);
        final String _tmpBfrLevel;
        _tmpBfrLevel = _cursor.getString(_cursorIndexOfBfrLevel);
        _result.setBfrLevel(_tmpBfrLevel);
        final String _tmpSlmLevel;
        _tmpSlmLevel = _cursor.getString(_cursorIndexOfSlmLevel);
        _result.setSlmLevel(_tmpSlmLevel);
        final String _tmpBmcLevel;
        _tmpBmcLevel = _cursor.getString(_cursorIndexOfBmcLevel);
        _result.setBmcLevel(_tmpBmcLevel);
        final String _tmpBwrLevel;
        _tmpBwrLevel = _cursor.getString(_cursorIndexOfBwrLevel);
        _result.setBwrLevel(_tmpBwrLevel);
        final String _tmpBprLevel;
        _tmpBprLevel = _cursor.getString(_cursorIndexOfBprLevel);
        _result.setBprLevel(_tmpBprLevel);
        final String _tmpVfrLevel;
        _tmpVfrLevel = _cursor.getString(_cursorIndexOfVfrLevel);
        _result.setVfrLevel(_tmpVfrLevel);
        final String _tmpSmcLevel;
        _tmpSmcLevel = _cursor.getString(_cursorIndexOfSmcLevel);
        _result.setSmcLevel(_tmpSmcLevel);
        final String _tmpBmiLevel;
        _tmpBmiLevel = _cursor.getString(_cursorIndexOfBmiLevel);
        _result.setBmiLevel(_tmpBmiLevel);
        final String _tmpBmrLevel;
        _tmpBmrLevel = _cursor.getString(_cursorIndexOfBmrLevel);
        _result.setBmrLevel(_tmpBmrLevel);
        final String _tmpBodyLevel;
        _tmpBodyLevel = _cursor.getString(_cursorIndexOfBodyLevel);
        _result.setBodyLevel(_tmpBodyLevel);
        _result.setDeleteInt(_cursor.getInt(_cursorIndexOfDeleteInt));
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
      } else {
        // null here means that no row passed all three filters. It does not mean the table is
        // empty.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows with deleteInt 0, sorted by descending weightTime, whatever their error flags.
   * Compared with getValidRecords, it also includes rows whose biaErrFlag or bceErrFlag is
   * non-zero or NULL.
   */
  @Override
  public List<WeightEntity> getAllActive() {
    // Only deleteInt is tested, so updateTime and the error flags have no effect on which rows
    // appear.
    final String _sql = "SELECT * FROM WeightEntity WHERE deleteInt = 0 ORDER BY weightTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs with no copied cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name index lookup as the other reads. A missing column throws before any row
      // is mapped.
      final int _cursorIndexOfWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfResis = CursorUtil.getColumnIndexOrThrow(_cursor, "resis");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfBiaAlgVer = CursorUtil.getColumnIndexOrThrow(_cursor, "biaAlgVer");
      final int _cursorIndexOfBiaErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "biaErrFlag");
      final int _cursorIndexOfBceErrFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "bceErrFlag");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfc = CursorUtil.getColumnIndexOrThrow(_cursor, "bfc");
      final int _cursorIndexOfBwr = CursorUtil.getColumnIndexOrThrow(_cursor, "bwr");
      final int _cursorIndexOfBwc = CursorUtil.getColumnIndexOrThrow(_cursor, "bwc");
      final int _cursorIndexOfBmc = CursorUtil.getColumnIndexOrThrow(_cursor, "bmc");
      final int _cursorIndexOfSlm = CursorUtil.getColumnIndexOrThrow(_cursor, "slm");
      final int _cursorIndexOfSmc = CursorUtil.getColumnIndexOrThrow(_cursor, "smc");
      final int _cursorIndexOfBpr = CursorUtil.getColumnIndexOrThrow(_cursor, "bpr");
      final int _cursorIndexOfBpc = CursorUtil.getColumnIndexOrThrow(_cursor, "bpc");
      final int _cursorIndexOfVfr = CursorUtil.getColumnIndexOrThrow(_cursor, "vfr");
      final int _cursorIndexOfSbw = CursorUtil.getColumnIndexOrThrow(_cursor, "sbw");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfPhyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "phyAge");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeightLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLevel");
      final int _cursorIndexOfBfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLevel");
      final int _cursorIndexOfSlmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "slmLevel");
      final int _cursorIndexOfBmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmcLevel");
      final int _cursorIndexOfBwrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bwrLevel");
      final int _cursorIndexOfBprLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bprLevel");
      final int _cursorIndexOfVfrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vfrLevel");
      final int _cursorIndexOfSmcLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "smcLevel");
      final int _cursorIndexOfBmiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLevel");
      final int _cursorIndexOfBmrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLevel");
      final int _cursorIndexOfBodyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLevel");
      final int _cursorIndexOfDeleteInt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteInt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // Sized from getCount. No matching rows gives an empty list.
      final List<WeightEntity> _result = new ArrayList<WeightEntity>(_cursor.getCount());
      // Appending in cursor order keeps the newest weightTime first.
      while(_cursor.moveToNext()) {
        final WeightEntity _item;
        _item = new WeightEntity();
        _item.setWeightTime(_cursor.getLong(_cursorIndexOfWeightTime));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final String _tmpResis;
        _tmpResis = _cursor.getString(_cursorIndexOfResis);
        _item.setResis(_tmpResis);
        // serial is read with getInt once more, and the other numeric fields follow the same split
        // between getInt and getLong as the other reads.
        _item.setSerial(_cursor.getInt(_cursorIndexOfSerial));
        final String _tmpBiaAlgVer;
        _tmpBiaAlgVer = _cursor.getString(_cursorIndexOfBiaAlgVer);
        _item.setBiaAlgVer(_tmpBiaAlgVer);
        final String _tmpBiaErrFlag;
        _tmpBiaErrFlag = _cursor.getString(_cursorIndexOfBiaErrFlag);
        _item.setBiaErrFlag(_tmpBiaErrFlag);
        final String _tmpBceErrFlag;
        _tmpBceErrFlag = _cursor.getString(_cursorIndexOfBceErrFlag);
        _item.setBceErrFlag(_tmpBceErrFlag);
        final String _tmpBmi;
        _tmpBmi = _cursor.getString(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final String _tmpBfr;
        _tmpBfr = _cursor.getString(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final String _tmpBfc;
        _tmpBfc = _cursor.getString(_cursorIndexOfBfc);
        _item.setBfc(_tmpBfc);
        final String _tmpBwr;
        _tmpBwr = _cursor.getString(_cursorIndexOfBwr);
        _item.setBwr(_tmpBwr);
        final String _tmpBwc;
        _tmpBwc = _cursor.getString(_cursorIndexOfBwc);
        _item.setBwc(_tmpBwc);
        final String _tmpBmc;
        _tmpBmc = _cursor.getString(_cursorIndexOfBmc);
        _item.setBmc(_tmpBmc);
        final String _tmpSlm;
        _tmpSlm = _cursor.getString(_cursorIndexOfSlm);
        _item.setSlm(_tmpSlm);
        final String _tmpSmc;
        _tmpSmc = _cursor.getString(_cursorIndexOfSmc);
        _item.setSmc(_tmpSmc);
        final String _tmpBpr;
        _tmpBpr = _cursor.getString(_cursorIndexOfBpr);
        _item.setBpr(_tmpBpr);
        final String _tmpBpc;
        _tmpBpc = _cursor.getString(_cursorIndexOfBpc);
        _item.setBpc(_tmpBpc);
        final String _tmpVfr;
        _tmpVfr = _cursor.getString(_cursorIndexOfVfr);
        _item.setVfr(_tmpVfr);
        final String _tmpSbw;
        _tmpSbw = _cursor.getString(_cursorIndexOfSbw);
        _item.setSbw(_tmpSbw);
        final String _tmpBmr;
        _tmpBmr = _cursor.getString(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final String _tmpPhyAge;
        _tmpPhyAge = _cursor.getString(_cursorIndexOfPhyAge);
        _item.setPhyAge(_tmpPhyAge);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpWeightLevel;
        _tmpWeightLevel = _cursor.getString(_cursorIndexOfWeightLevel);
        _item.setWeightLevel(_tmpWeightLevel);
        final String _tmpBfrLevel;
        _tmpBfrLevel = _cursor.getString(_cursorIndexOfBfrLevel);
        _item.setBfrLevel(_tmpBfrLevel);
        final String _tmpSlmLevel;
        _tmpSlmLevel = _cursor.getString(_cursorIndexOfSlmLevel);
        _item.setSlmLevel(_tmpSlmLevel);
        final String _tmpBmcLevel;
        _tmpBmcLevel = _cursor.getString(_cursorIndexOfBmcLevel);
        _item.setBmcLevel(_tmpBmcLevel);
        final String _tmpBwrLevel;
        _tmpBwrLevel = _cursor.getString(_cursorIndexOfBwrLevel);
        _item.setBwrLevel(_tmpBwrLevel);
        final String _tmpBprLevel;
        _tmpBprLevel = _cursor.getString(_cursorIndexOfBprLevel);
        _item.setBprLevel(_tmpBprLevel);
        final String _tmpVfrLevel;
        _tmpVfrLevel = _cursor.getString(_cursorIndexOfVfrLevel);
        _item.setVfrLevel(_tmpVfrLevel);
        final String _tmpSmcLevel;
        _tmpSmcLevel = _cursor.getString(_cursorIndexOfSmcLevel);
        _item.setSmcLevel(_tmpSmcLevel);
        final String _tmpBmiLevel;
        _tmpBmiLevel = _cursor.getString(_cursorIndexOfBmiLevel);
        _item.setBmiLevel(_tmpBmiLevel);
        final String _tmpBmrLevel;
        _tmpBmrLevel = _cursor.getString(_cursorIndexOfBmrLevel);
        _item.setBmrLevel(_tmpBmrLevel);
        final String _tmpBodyLevel;
        _tmpBodyLevel = _cursor.getString(_cursorIndexOfBodyLevel);
        _item.setBodyLevel(_tmpBodyLevel);
        // deleteInt is always 0 in this result because of the WHERE clause, while updateTime can
        // be any stored value.
        _item.setDeleteInt(_cursor.getInt(_cursorIndexOfDeleteInt));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.add(_item);
      }
      // The caller receives a new list that does not depend on the closed cursor.
      return _result;
    } finally {
      // The cursor is closed first, then the pooled statement goes back to its pool, on success
      // and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }
}
