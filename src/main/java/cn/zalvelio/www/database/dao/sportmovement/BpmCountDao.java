/*
 * Declares Room queries over the BPMCount table, and every query except deleteByDay is limited to
 * one userId. Rows enter through insert. assignDevice then gives a real deviceId to rows that
 * still hold 0, and only after that can queryUnsynced return them, as long as syncTime is still 0.
 * markSynced stamps a syncTime on the given IDs, which takes them out of the unsynced set. Reads
 * by device use the deviceTypeId and deviceUUID pair, and can be narrowed further by day and
 * timeZone.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.BPMCount;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface BpmCountDao {

    @Query("SELECT * FROM BPMCount WHERE userId =:userId")
    @NotNull
    List<BPMCount> queryAll(@NotNull String userId);

    /**
     * A row counts as unsynced while its syncTime is 0, but it is also left out while its deviceId
     * is still 0, until assignDevice sets one.
     */
    @Query("SELECT * FROM BPMCount WHERE userId =:userId AND syncTime = 0 AND deviceId != 0")
    @NotNull
    List<BPMCount> queryUnsynced(@NotNull String userId);

    /**
     * Returns the row with the greatest stored day for this user and device, or null when none
     * matches.
     */
    @Query("SELECT * FROM BPMCount WHERE userId =:userId AND deviceTypeId =:deviceTypeId  AND deviceUUID =:uuid ORDER BY day DESC limit 1")
    @Nullable
    BPMCount queryLatest(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String uuid);

    /**
     * Both bounds use the same day, so only rows whose day equals it match; the caller owns the
     * returned Cursor and has to close it.
     */
    @NotNull
    @Query("SELECT * FROM BPMCount WHERE userId =:userId AND deviceTypeId =:deviceTypeId  AND deviceUUID =:uuid AND day >=:day AND day <=:day AND timeZone =:timeZone  ORDER BY day limit 1")
    Cursor queryDayCursor(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String uuid, @NotNull String day, int timeZone);

    /**
     * Conflict strategy 1 is Room's REPLACE, so a row that collides on a key replaces the stored
     * one.
     */
    @Insert(onConflict = 1)
    void insert(@NotNull BPMCount... bpmCounts);

    /**
     * There is no userId or timeZone condition, so this removes the matching device-and-day rows
     * for every user and every zone.
     */
    @Query("DELETE FROM BPMCount WHERE deviceTypeId = :deviceTypeId AND deviceUUID =:deviceUUID AND day =:day")
    void deleteByDay(@NotNull String deviceTypeId, @NotNull String deviceUUID, @NotNull String day);

    @Query("DELETE FROM BPMCount WHERE deviceTypeId = :deviceTypeId AND deviceUUID =:deviceUUID AND day =:day AND timeZone =:timeZone AND userId =:userId")
    void deleteByDayZone(@NotNull String deviceTypeId, @NotNull String deviceUUID, @NotNull String day, @NotNull String timeZone, @NotNull String userId);

    /**
     * Only rows still at deviceId 0 are changed, so a repeated call leaves rows that already have
     * a device untouched.
     */
    @Query("UPDATE BPMCount SET deviceId=:deviceId  WHERE userId =:userId AND deviceTypeId=:deviceTypeId AND deviceUUID=:deviceUUID AND deviceId = 0")
    void assignDevice(@NotNull String userId, int deviceTypeId, @NotNull String deviceUUID, long deviceId);

    /**
     * An ID in the list that belongs to another user is not updated, because userId is also
     * matched.
     */
    @Query("UPDATE BPMCount SET syncTime=:syncTime  WHERE userId =:userId AND ID in (:ids)")
    void markSynced(long syncTime, @NotNull String userId, @NotNull List<Integer> ids);

    /**
     * Returns days from day to endDay inclusive, in ascending order.
     */
    @Query("SELECT * FROM BPMCount WHERE userId =:userId AND deviceTypeId =:deviceTypeId  AND deviceUUID =:uuid AND day >=:day AND day <=:endDay AND timeZone =:timeZone ORDER BY day")
    @NotNull
    List<BPMCount> queryDayRange(@NotNull String userId, @NotNull String deviceTypeId, @NotNull String uuid, @NotNull String day, @NotNull String endDay, int timeZone);
}
