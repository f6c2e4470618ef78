/*
 * Declares Room's access to heart-rate samples keyed by a flowId string: inserting a sample,
 * listing a flow's samples by time, averaging its positive values, deleting all samples of a flow
 * or only those outside a time window, and moving samples in a time window to another flowId.
 * HeartRateDaoImpl implements each of these.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.HeartRateEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface HeartRateDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public void insert(@NotNull HeartRateEntity heartRateEntity);

  @NotNull
  @Query("SELECT * FROM HeartRateEntity WHERE flowId =:flowId order by time")
  public List<HeartRateEntity> getByFlowId(@NotNull String flowId);

  /**
   * Zero and negative values are left out of the average, so samples 70, 0 and 80 average to 75.
   */
  @Query("SELECT avg(value) avgHr FROM HeartRateEntity WHERE flowId =:flowId and value > 0 ")
  public int getAvgHeartRate(@NotNull String flowId);

  @Query("DELETE FROM HeartRateEntity WHERE flowId = :flowId")
  public void deleteByFlowId(@NotNull String flowId);

  /**
   * Keeps the flow's samples whose time lies from startTime to endTime inclusive and deletes the
   * rest; with 100 and 200, times 100 and 200 stay while 99 and 201 go.
   */
  @Query("DELETE FROM HeartRateEntity WHERE flowId = :flowId AND (time <:startTime OR time >:endTime)")
  public void deleteByFlowIdAndTimeRange(@NotNull String flowId, long startTime, long endTime);

  /**
   * Gives the rows recorded from startTime to endTime (both included) the final flowId.
   */
  @Query("UPDATE HeartRateEntity SET flowId =:flowId WHERE time >=:startTime AND time <=:endTime")
  public void updateFlowId(@NotNull String flowId, long startTime, long endTime);
}
