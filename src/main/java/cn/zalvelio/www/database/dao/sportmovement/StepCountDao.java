/*
 * Room queries for per-user step records that carry device and sync bookkeeping. A row stays
 * unsynced while syncTime is 0. It is only offered for upload once updateDeviceId has replaced its
 * deviceId of 0, and updateSyncTime then stamps the uploaded ids.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.StepCount;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface StepCountDao {

    /**
     * 获取未同步且已有 deviceId 的步数
     */
    @NotNull
    @Query("SELECT * FROM StepCount WHERE userId =:userId AND syncTime = 0 AND deviceId != 0")
    List<StepCount> getUnsyncedSteps(@NotNull String userId);

    /**
     * Only this user's rows whose ID is listed change, so rows of other users are left alone even
     * when their ID appears in ids.
     */
    @Query("UPDATE StepCount SET syncTime=:syncTime  WHERE userId =:userId AND ID in (:ids)")
    void updateSyncTime(long syncTime, @NotNull String userId, @NotNull List<Integer> ids);

    /**
     * 为 deviceId 为 0 的记录填补 deviceId
     */
    @Query("UPDATE StepCount SET deviceId=:deviceId  WHERE userId =:userId AND deviceTypeId=:deviceTypeId AND deviceUUID=:deviceUUID AND deviceId = 0")
    void updateDeviceId(@NotNull String userId, int deviceTypeId, @NotNull String deviceUUID, long deviceId);

    @NotNull
    @Query("SELECT * FROM StepCount WHERE userId =:userId AND deviceTypeId =:watchTypeId  AND deviceUUID =:uuid AND day >=:day AND day <=:endDay AND timeZone =:timeZone ORDER BY day")
    List<StepCount> getStepsForWatchInRange(@NotNull String userId, @NotNull String watchTypeId, @NotNull String uuid, @NotNull String day, @NotNull String endDay, int timeZone);

    /**
     * Both day bounds use the same parameter, so this is an exact match on day, and null comes
     * back when no row matches.
     */
    @Nullable
    @Query("SELECT * FROM StepCount WHERE userId =:userId AND deviceTypeId =:watchTypeId  AND deviceUUID =:uuid AND day >=:day AND day <=:day AND timeZone =:timeZone ORDER BY day limit 1")
    StepCount getFirstForDay(@NotNull String userId, @NotNull String watchTypeId, @NotNull String uuid, @NotNull String day, int timeZone);

    /**
     * Descending day order makes this the row with the greatest day string for that device and
     * user, or null when there is none.
     */
    @Nullable
    @Query("SELECT * FROM StepCount WHERE userId =:userId AND deviceTypeId =:deviceTypeId  AND deviceUUID =:uuid ORDER BY day DESC limit 1")
    StepCount getLatestForDevice(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String uuid);

    @NotNull
    @Query("SELECT * FROM StepCount WHERE userId =:userId")
    List<StepCount> getAllByUser(@NotNull String userId);

    /**
     * Takes any number of rows in one call, and rows that conflict with stored ones are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull StepCount... items);

    /**
     * Every condition must match; timeZone is taken as a string here, while the read queries bind
     * it as an int.
     */
    @Query("DELETE FROM StepCount WHERE deviceTypeId =:deviceTypeId AND deviceUUID =:deviceUUID AND day =:day AND timeZone =:timeZone AND userId =:userId")
    void deleteByDevice(long deviceTypeId, @NotNull String deviceUUID, @NotNull String day, @NotNull String timeZone, @NotNull String userId);

    // 加载接口时创建的单例对象
    static Singleton INSTANCE = Singleton.INSTANCE;
    final class Singleton {

        /**
         * The private constructor leaves this as the only instance, and the interface's INSTANCE
         * field, implicitly public static final, refers to it.
         */
        static final Singleton INSTANCE = new Singleton();
        private Singleton() {
            super();
        }
    }
}
