/*
 * Room DAO for SportStepEntity rows grouped by flowId and stamped with a time. Rows are written
 * one at a time with replace on conflict, read back in time order in pages of 500, trimmed to a
 * window, or given another flowId.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SportStepEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SportStepDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SportStepEntity entry);

    // Returns up to 500 rows starting at the given offset.
    @Query("SELECT * FROM SportStepEntity WHERE flowId =:flowId order by time limit :offset,500")
    @NotNull
    List<SportStepEntity> getPageByFlowId(@NotNull String flowId, int offset);

    @Query("DELETE FROM SportStepEntity WHERE flowId =:flowId")
    void deleteByFlowId(@NotNull String flowId);

    /**
     * Keeps only rows whose time lies inside the window, both ends included: with 100 and 200,
     * times 100 and 200 stay while 99 and 201 are deleted.
     */
    @Query("DELETE FROM SportStepEntity WHERE flowId =:flowId AND (time <:startTime OR time >:endTime)")
    void deleteByFlowAndTime(@NotNull String flowId, long startTime, long endTime);

    /**
     * Gives the rows recorded from startTime to endTime (both included) the final flowId.
     */
    @Query("UPDATE SportStepEntity SET flowId =:flowId WHERE time >=:startTime AND time <=:endTime")
    void updateFlowId(@NotNull String flowId, long startTime, long endTime);
}
