/*
 * Declares Room's access to pause intervals of a flow: inserting one, listing them by pause start,
 * deleting all of them or only those not strictly inside a window, and giving a window's pauses
 * another flowId.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SportPauseTimeEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SportPauseTimeDao {
  /**
   * With REPLACE, a row that clashes on a key is removed and the new one is written in its place.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public void insert(@NotNull SportPauseTimeEntity sportPauseTimeEntity);

  @NotNull
  @Query("SELECT * FROM SportPauseTimeEntity WHERE flowId =:flowId order by pauseStartTime")
  public List<SportPauseTimeEntity> getByFlowId(@NotNull String flowId);

  @Query("DELETE FROM SportPauseTimeEntity WHERE flowId =:flowId")
  public void deleteByFlowId(@NotNull String flowId);

  /**
   * The bounds here are exclusive: with window 100 to 200, pause (120, 180) stays, while (100,
   * 150) and (150, 200) are deleted because they touch a bound. Any pause whose start is not
   * before its end is also deleted.
   */
  @Query("DELETE FROM SportPauseTimeEntity WHERE flowId =:flowId AND (pauseStartTime <=:startTime OR pauseStartTime >=:endTime OR pauseEndTime <=:startTime OR pauseEndTime >=:endTime OR pauseStartTime >= pauseEndTime)")
  public void deleteByFlowIdAndTimeRange(@NotNull String flowId, long startTime, long endTime);

  /**
   * Gives the rows recorded from startTime to endTime (both included) the final flowId.
   */
  @Query("UPDATE SportPauseTimeEntity SET flowId =:flowId WHERE pauseStartTime >=:startTime AND pauseEndTime <=:endTime")
  public void updateFlowId(@NotNull String flowId, long startTime, long endTime);
}
