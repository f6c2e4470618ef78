/*
 * Declares Room queries over SleepEvalEntity, all but insert filtered by userId. They cover an
 * insert that replaces on conflict, a full per-user read, the earliest start time and a row count.
 * They also read by year and month, by year alone or by an inclusive startTime range, and give an
 * observable newest row within a range.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SleepEvalEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface SleepEvalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SleepEvalEntity sleepEvalEntity);

    @Query("SELECT * FROM SleepEvalEntity WHERE userId =:userId ORDER BY startTime")
    @NotNull
    List<SleepEvalEntity> loadAllByUser(@NotNull String userId);

    /**
     * 最早一条睡眠评估的开始时间
     */
    @Query("SELECT startTime FROM SleepEvalEntity WHERE userId =:userId ORDER BY startTime ASC limit 1")
    String findSummary(@NotNull String userId);

    @Query("SELECT COUNT(*) FROM SleepEvalEntity WHERE userId =:userId")
    long countByUser(@NotNull String userId);

    @Query("SELECT * FROM SleepEvalEntity WHERE userId =:userId AND year =:year AND month =:month ORDER BY startTime")
    @NotNull
    List<SleepEvalEntity> loadPage(@NotNull String userId, int year, int month);

    /**
     * Both bounds are inclusive. startTime is bound as text, so the range tests and the ordering
     * compare strings; they are chronological only when every value shares one fixed-width format.
     */
    @Query("SELECT * FROM SleepEvalEntity WHERE userId =:userId AND startTime >=:startTime AND startTime <=:endTime ORDER BY startTime")
    @NotNull
    List<SleepEvalEntity> loadBetween(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    /**
     * DESC with limit 1 keeps only the newest start inside the range.
     */
    @Query("SELECT * FROM SleepEvalEntity WHERE userId =:userId AND startTime >=:startTime AND startTime <=:endTime ORDER BY startTime DESC limit 1")
    @NotNull
    LiveData<SleepEvalEntity> liveBetween(@NotNull String userId, @NotNull String startTime, @NotNull String endTime);

    @Query("SELECT * FROM SleepEvalEntity WHERE userId =:userId AND year =:year ORDER BY startTime")
    @NotNull
    List<SleepEvalEntity> loadRecent(@NotNull String userId, int year);
}
