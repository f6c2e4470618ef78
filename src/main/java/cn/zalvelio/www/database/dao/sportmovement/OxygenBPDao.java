/*
 * Declares the read, sync and cleanup queries on OxygenBPCount rows, each scoped by userId.
 * getUnsynced returns rows whose syncTime is 0 and whose deviceId is nonzero. markSynced writes a
 * given syncTime onto the listed ids, and updateDeviceId fills in deviceId only where it is still
 * 0.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.OxygenBPCount;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface OxygenBPDao {

    @NotNull
    @Query("SELECT * FROM OxygenBPCount WHERE userId =:userId AND syncTime = 0 AND deviceId != 0")
    List<OxygenBPCount> getUnsynced(@NotNull String userId);

    @Query("UPDATE OxygenBPCount SET syncTime=:syncTime  WHERE userId =:userId AND ID in (:ids)")
    void markSynced(long syncTime, @NotNull String userId, @NotNull List<Integer> ids);

    @Query("UPDATE OxygenBPCount SET deviceId=:deviceId  WHERE userId =:userId AND deviceTypeId=:deviceTypeId AND deviceUUID=:deviceUUID AND deviceId = 0")
    void updateDeviceId(@NotNull String userId, int deviceTypeId, @NotNull String deviceUUID, long deviceId);

    /**
     * Both day bounds are inclusive and are compared as text, and results come back in ascending
     * day order.
     */
    @NotNull
    @Query("SELECT * FROM OxygenBPCount WHERE userId =:userId AND deviceTypeId =:deviceTypeId  AND deviceUUID =:uuid AND day >=:day AND day <=:endDay AND timeZone =:timeZone ORDER BY day")
    List<OxygenBPCount> getCounts(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String uuid, @NotNull String day, @NotNull String endDay, int timeZone);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NotNull OxygenBPCount... counts);

    /**
     * Removes every row that matches all five values, not just one.
     */
    @Query("DELETE FROM OxygenBPCount WHERE deviceTypeId = :deviceTypeId AND deviceUUID =:deviceUUID AND day =:day AND timeZone =:timeZone AND userId =:userId")
    void deleteByKey(@NotNull String deviceTypeId, @NotNull String deviceUUID, @NotNull String day, int timeZone, @NotNull String userId);

}
