/*
 * Room queries for location rows keyed by a flowId string and a numeric time. Rows are inserted
 * singly, read per flow in time order, trimmed or deleted per flow, and relabelled to a final
 * flowId by time window.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.LocationEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface LocationDao {
    /**
     * Set once when the interface is initialized. Its only effect is loading SingletonHolder, and
     * it is always true.
     */
    boolean initialized = computeInitialized();

    static boolean computeInitialized() {
        SingletonHolder companion = SingletonHolder.INSTANCE;
        return true;
    }

    final class SingletonHolder {
        static final SingletonHolder INSTANCE = new SingletonHolder();
        private SingletonHolder() {
        }
    }

    /**
     * 1 is Room's REPLACE strategy, so a row that clashes on a unique key is overwritten.
     */
    @Insert(onConflict=1)
    void insert(@NotNull LocationEntity entity);

    @Query(value="DELETE FROM LocationEntity WHERE flowId =:flowId")
    void deleteByFlowId(@NotNull String flowId);

    /**
     * Removes this flow's rows that fall outside startTime..endTime, keeping the inclusive window.
     */
    @Query(value="DELETE FROM LocationEntity WHERE flowId=:flowId AND (time <:startTime OR time >:endTime)")
    void deleteInTimeRange(@NotNull String flowId, long startTime,long endTime);

    @Query(value="SELECT * FROM LocationEntity WHERE flowId =:flowId order by time ")
    @NotNull
    List<LocationEntity> findByFlowId(@NotNull String flowId);

    /**
     * Gives the rows recorded from startTime to endTime (both included) the final flowId.
     */
    @Query("UPDATE LocationEntity SET flowId =:flowId WHERE time >=:startTime AND time <=:endTime")
    void updateFlowId(@NotNull String flowId, long startTime, long endTime);
}
