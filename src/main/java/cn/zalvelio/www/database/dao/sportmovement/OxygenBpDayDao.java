/*
 * Declares Room queries over per-day oxygen and blood-pressure summaries, which are keyed by uid
 * and date. Oxygen reads need avgOxygenData above 0, and blood-pressure reads need both avgSBPData
 * and avgDBPData above 0. A single day row can therefore count for one measure and not the other.
 * Most reads also skip rows flagged isDeleted, but getLastUpdateTime and getLatestBPDayData do
 * not.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface OxygenBpDayDao {

    /**
     * Returns 0 when the uid has no rows.
     */
    @Query("SELECT update_time FROM OxygenBPDayDataEntity WHERE uid=:uid order by update_time desc limit 1")
    long getLastUpdateTime(@NotNull String uid);

    /**
     * The result is nullable: the implementation returns null when no
     * row matches.
     */
    @Query("SELECT date FROM OxygenBPDayDataEntity WHERE uid =:uid AND isDeleted=0 AND avgOxygenData > 0 order by date asc limit 1")
    @Nullable
    String getFirstOxygenDate(@NotNull String uid);

    /**
     * Returns the smallest date by stored order that has both blood-pressure averages set, or null
     * when there is none.
     */
    @Query("SELECT date FROM OxygenBPDayDataEntity WHERE uid =:uid AND isDeleted=0 AND avgSBPData>0 AND avgDBPData>0 order by date asc limit 1")
    @Nullable
    String getFirstBPDate(@NotNull String uid);

    /**
     * month is bound as a LIKE pattern, so callers must supply their own wildcards; text without %
     * or _ matches only that exact date.
     */
    @Query("SELECT * FROM OxygenBPDayDataEntity WHERE date LIKE :month AND uid =:uid AND avgOxygenData > 0 AND isDeleted=0")
    @NotNull
    List<OxygenBPDayDataEntity> getOxygenListByMonth(@NotNull String month, @NotNull String uid);

    @Query("SELECT * FROM OxygenBPDayDataEntity WHERE date LIKE :month AND uid =:uid AND avgSBPData>0 AND avgDBPData>0 AND isDeleted=0")
    @NotNull
    List<OxygenBPDayDataEntity> getBPListByMonth(@NotNull String month, @NotNull String uid);

    /**
     * Strategy 1 is REPLACE, so inserting over an existing key overwrites that row.
     */
    @Insert(onConflict = 1)
    void insert(@NotNull OxygenBPDayDataEntity oxygenBPDayDataEntity);

    /**
     * The LiveData emits again when the table changes, and it holds null when no row matches.
     */
    @Query("SELECT * FROM OxygenBPDayDataEntity WHERE uid =:uid AND avgSBPData>0 AND avgDBPData>0 ORDER BY date DESC limit 1")
    @NotNull
    LiveData<OxygenBPDayDataEntity> getLatestBPDayData(@NotNull String uid);

    @Query("DELETE FROM OxygenBPDayDataEntity WHERE uid = :uid and date =:date")
    void deleteByUidAndDate(@NotNull String uid, @NotNull String date);

    /**
     * Rows are selected by serverId alone, across all uids.
     */
    @Query("DELETE FROM OxygenBPDayDataEntity WHERE serverId = :serverId")
    void deleteByServerId(@NotNull String serverId);
}
