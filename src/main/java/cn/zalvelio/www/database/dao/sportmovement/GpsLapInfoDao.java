/*
 * Declares Room access to per-flow GPS lap rows. It lists a flow's rows in id order, inserts or
 * overwrites one row, and deletes every row of a flow inside a transaction.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface GpsLapInfoDao {
    /**
     * Ordering by id gives laps a stable sequence; a flow with no laps yields an empty list.
     */
    @Query("SELECT * FROM GPSLapInfoEntity WHERE flowId =:flowId order by id ")
    @NotNull
    List<GPSLapInfoEntity> findByFlowId(@NotNull String flowId);

    /**
     * An insert that conflicts with an existing key replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull GPSLapInfoEntity entity);

    @Query("DELETE FROM GPSLapInfoEntity WHERE flowId =:flowId")
    @Transaction
    void deleteByFlowId(@NotNull String flowId);

    boolean initialized = initialize();

    // Touches the companion singleton so it is loaded together with the interface.
    static boolean initialize() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
