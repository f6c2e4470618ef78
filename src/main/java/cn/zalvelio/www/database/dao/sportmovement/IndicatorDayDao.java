/*
 * Declares the Room queries for daily indicator rows kept per uid, and Room builds the
 * implementation from these annotations. Rows are written with replace-on-conflict and read by
 * date range, by the nearest date before a start date, or as the latest updateTime. The two
 * grouped queries average every metric column over rows grouped by a leading substring of date,
 * and they alias each average back to its column name, so aggregate rows fill IndicatorDayEntity
 * like stored ones. In those rows uid and updateTime are bare columns, which SQLite takes from an
 * arbitrary row of each group.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.IndicatorDayEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every date bound here is compared as a string, so ranges and before-lookups follow calendar
 * order only when all dates share one zero-padded layout. getByDateRange and getMonthlyAverages
 * are inclusive at both ends, while getLatestBeforeDate and getMonthlyAverageBefore use a strict
 * less-than.
 */
@Dao
public interface IndicatorDayDao {


    /**
     * An incoming row whose key matches a stored one replaces it, so saving the same key again
     * overwrites its indicator values instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull IndicatorDayEntity item);

    // 查询所有按 uid 查询
    @Query("SELECT * FROM IndicatorDayEntity WHERE uid =:uid order by date")
    @NotNull
    LiveData<IndicatorDayEntity> observeAllByUid(@NotNull String uid);

    // 获取最后一次更新时间
    @Query("SELECT MAX(updateTime) maxTime FROM IndicatorDayEntity WHERE uid =:uid")
    long getLatestUpdateTime(@NotNull String uid);

    // 获取区间数据
    @Query("SELECT * FROM IndicatorDayEntity WHERE date>=:startDate AND date<=:endDate AND uid =:uid")
    @NotNull
    List<IndicatorDayEntity> getByDateRange(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);

    // 在指定date之前的最近一条日指标数据
    @Query("SELECT * FROM IndicatorDayEntity WHERE date < :startDate AND uid =:uid ORDER BY date desc limit 1")
    @Nullable
    IndicatorDayEntity getLatestBeforeDate(@NotNull String startDate, @NotNull String uid);

    // 获取指定日期之前的月平均数据
    @SuppressWarnings("AndroidUnresolvedRoomSqlReference")
    @Query("SELECT " +
            "SUBSTR(date,0,7) date, " +
            "AVG(lthr_up) lthr_up, " +
            "AVG(lthr_down) lthr_down, " +
            "AVG(stamina_value) stamina_value, " +
            "AVG(stamina_bight_value) stamina_bight_value, " +
            "AVG(radar_1) radar_1, " +
            "AVG(radar_2) radar_2, " +
            "AVG(radar_3) radar_3, " +
            "AVG(radar_4) radar_4, " +
            "AVG(radar_5) radar_5, " +
            "AVG(aerobic_te) aerobic_te, " +
            "AVG(anaerobic_te) anaerobic_te, " +
            "AVG(avg_te) avg_te, " +
            "AVG(te_level) te_level, " +
            "AVG(vo2_value) vo2_value, " +
            "AVG(vo2_bight_value) vo2_bight_value, " +
            "AVG(sport_load) sport_load, " +
            "AVG(sport_load_lower) sport_load_lower, " +
            "AVG(sport_load_upper) sport_load_upper, " +
            "uid, " +
            "updateTime " +
            "FROM IndicatorDayEntity " +
            "WHERE date < :startDate AND uid =:uid " +
            "GROUP BY SUBSTR(date,0,7) limit 1")
    @NotNull
    IndicatorDayEntity getMonthlyAverageBefore(@NotNull String startDate, @NotNull String uid);

    // 获取区间月平均数据
    @SuppressWarnings("AndroidUnresolvedRoomSqlReference")
    @Query("SELECT " +
            "SUBSTR(date,0,7) date, " +
            "AVG(lthr_up) lthr_up, " +
            "AVG(lthr_down) lthr_down, " +
            "AVG(stamina_value) stamina_value, " +
            "AVG(stamina_bight_value) stamina_bight_value, " +
            "AVG(radar_1) radar_1, " +
            "AVG(radar_2) radar_2, " +
            "AVG(radar_3) radar_3, " +
            "AVG(radar_4) radar_4, " +
            "AVG(radar_5) radar_5, " +
            "AVG(aerobic_te) aerobic_te, " +
            "AVG(anaerobic_te) anaerobic_te, " +
            "AVG(avg_te) avg_te, " +
            "AVG(te_level) te_level, " +
            "AVG(vo2_value) vo2_value, " +
            "AVG(vo2_bight_value) vo2_bight_value, " +
            "AVG(sport_load) sport_load, " +
            "AVG(sport_load_lower) sport_load_lower, " +
            "AVG(sport_load_upper) sport_load_upper, " +
            "uid, " +
            "updateTime " +
            "FROM IndicatorDayEntity " +
            "WHERE date>=:startDate AND date<=:endDate AND uid =:uid " +
            "GROUP BY SUBSTR(date,0,7)")
    @NotNull
    List<IndicatorDayEntity> getMonthlyAverages(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);
}
