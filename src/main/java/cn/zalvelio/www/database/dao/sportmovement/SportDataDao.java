/*
 * Declares Room access to sport summary rows keyed by flow id: a per-flow lookup, a
 * replace-on-conflict insert, a delete by flow, and a full-table read. The companion constant
 * forces a singleton to load with the interface.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SportDataEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SportDataDao {
    /**
     * Returns every row with the flow id, in no declared order, and an empty list when none match.
     */
    @Query("SELECT * FROM SportDataEntity WHERE flowId =:flowId")
    @NotNull
    List<SportDataEntity> findByFlowId(@NotNull String flowId);

    /**
     * A row that conflicts with an existing key is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SportDataEntity entity);


    @Query("DELETE FROM SportDataEntity WHERE flowId =:flowId")
    void deleteByFlowId(@NotNull String flowId);

    /**
     * Every stored row, in table order.
     */
    @Query("SELECT * FROM SportDataEntity")
    @NotNull
    List<SportDataEntity> findAll();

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
