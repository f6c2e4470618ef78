/*
 * Declares Room access to per-flow error rows. It lists a flow's rows by start time, deletes all
 * rows of a flow, or deletes only the rows that fall outside a time window.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SportErrorEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SportErrorDao {
    @Query("SELECT * FROM SportErrorEntity WHERE flowId =:flowId order by errorStartTime")
    @NotNull
    List<SportErrorEntity> findByFlowId(@NotNull String flowId);

    @Query("DELETE FROM SportErrorEntity WHERE flowId =:flowId")
    void deleteByFlowId(@NotNull String flowId);

    /**
     * Deletes rows that are out of the window or reversed. With startTime 100 and endTime 200,
     * (150,180) stays while (90,150), (150,250) and (180,170) are removed. A row with both times
     * NULL is kept, because every comparison with it yields NULL.
     */
    @Query("DELETE FROM SportErrorEntity WHERE flowId =:flowId AND (errorStartTime <:startTime OR errorStartTime >:endTime OR errorStartTime > errorEndTime " +
            " OR errorEndTime <:startTime OR errorEndTime >:endTime)")
    void deleteByFlowIdAndTimeRange(@NotNull String flowId, long startTime, long endTime);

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
