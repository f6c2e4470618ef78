/*
 * Room queries for per-day step summaries keyed by a date string and a uid, with an isDeleted flag
 * that most reads filter on. Writes replace rows or delete them by date, LiveData reads let
 * observers follow changes, and plain reads serve one-off lookups.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.StepDayDataEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface StepDayDataDao {
    boolean initialized = computeInitialized();

    static boolean computeInitialized() {
        SingletonHolder companion = SingletonHolder.INSTANCE;
        return true;
    }

    final class SingletonHolder {
        static final SingletonHolder INSTANCE = new SingletonHolder();
        private SingletonHolder() {
        }
    }

    /**
     * 1 is Room's REPLACE strategy, so a row that clashes on a unique key is overwritten.
     */
    @Insert(onConflict=1)
    void insert(@NotNull StepDayDataEntity entity);

    @Query(value="DELETE FROM StepDayDataEntity WHERE uid=:uid and date =:date")
    void deleteByDateAndUid(@NotNull String date, @NotNull String uid);

    /**
     * Room reruns LiveData queries when the table changes; limit 1 emits a single row, or null
     * when none matches.
     */
    @Query(value="SELECT * FROM StepDayDataEntity WHERE date=:startDate AND uid=:uid AND isDeleted=0 limit 1")
    @NotNull
    LiveData<StepDayDataEntity> findLiveByDate(@NotNull String startDate, @NotNull String uid);

    @Query(value="SELECT * FROM StepDayDataEntity WHERE date>=:startDate AND date<=:endDate and uid=:uid AND isDeleted=0")
    @NotNull
    LiveData<List<StepDayDataEntity>> findLiveByDateRange(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);

    @Query(value="SELECT * FROM StepDayDataEntity WHERE date>=:startDate AND date<=:endDate and uid=:uid AND isDeleted=0")
    @NotNull
    List<StepDayDataEntity> findByDateRange(@NotNull String startDate, @NotNull String endDate, @NotNull String uid);

    /**
     * Ignores isDeleted, so soft-deleted rows still count; for a uid with no rows, the primitive
     * return comes back as 0.
     */
    @Query(value="SELECT update_time FROM StepDayDataEntity WHERE uid=:uid order by update_time desc limit 1")
    long findLatestUpdateTime(@NotNull String uid);

    /**
     * Returns at most one row, the one with the largest VALUE, as a list that is empty when
     * nothing matches.
     */
    @Query(value="SELECT * FROM StepDayDataEntity WHERE date =:date and uid=:uid AND isDeleted=0 order by VALUE desc limit 1")
    @NotNull
    List<StepDayDataEntity> findTopByDate(@NotNull String date, @NotNull String uid);
}
