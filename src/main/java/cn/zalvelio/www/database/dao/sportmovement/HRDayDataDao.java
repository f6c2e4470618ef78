/*
 * Room DAO for HRDayDataEntity rows keyed by uid and a date string. Reads skip rows with isDeleted
 * set and come either as a one-off result or as LiveData that re-runs when the table changes.
 * Insert replaces on conflict, and both deletes remove rows outright.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.HRDayDataEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface HRDayDataDao {
    /**
     * Dates compare as text, so this inclusive range follows calendar order only when all date
     * strings share one zero-padded format.
     */
    @Query("SELECT * FROM HRDayDataEntity WHERE date>=:startDate AND date<=:endDate AND uid =:uid AND isDeleted=0")
    @NotNull
    List<HRDayDataEntity> getRange(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);

    /**
     * If one date holds several rows, the one with the largest update_time is returned.
     */
    @Query("SELECT * FROM HRDayDataEntity WHERE date=:startDate AND uid =:uid AND isDeleted=0 order by update_time desc limit 1")
    @NotNull
    HRDayDataEntity getByDate(@NotNull String startDate, @NotNull String uid);

    @Query("SELECT * FROM HRDayDataEntity WHERE date>=:startDate AND date<=:endDate AND uid =:uid AND isDeleted=0")
    @NotNull
    LiveData<List<HRDayDataEntity>> getRangeLive(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);

    /**
     * Picks the newest date on or before curDate whose value is above zero, so days with zero are
     * passed over.
     */
    @Query("SELECT * FROM HRDayDataEntity WHERE uid =:uid AND isDeleted=0 AND value > 0 AND date <= :curDate order by date desc limit 1")
    @NotNull
    LiveData<HRDayDataEntity> getLatestValidLive(@NotNull String uid, @NotNull String curDate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull HRDayDataEntity entry);

    /**
     * Unlike the reads above, this does not filter on isDeleted.
     */
    @Query("SELECT update_time FROM HRDayDataEntity WHERE uid=:uid order by update_time desc limit 1")
    long latestUpdateTime(@NotNull String uid);

    @Query("DELETE FROM HRDayDataEntity WHERE uid = :uid and date =:date")
    void deleteByUidAndDate(@NotNull String uid, @NotNull String date);

    @Query("DELETE FROM HRDayDataEntity WHERE serverId = :serverId")
    void deleteByServerId(@NotNull String serverId);
}
