/*
 * Declares Room's queries for per-day step records of a uid, where days are held as strings: a
 * live range query, a lookup of one day, the latest day, a bulk insert that replaces on conflict,
 * and a read of every row.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface HistoryPhoneDayStepDao {
  /**
   * day is compared as text, so the inclusive range holds only when days are written in a
   * fixed-width form that sorts like dates. Room re-runs the query and updates the LiveData when
   * the table changes.
   */
  @Query("SELECT * FROM HistoryPhoneDayStepEntity WHERE day >= :startDay AND day <= :endDay AND uid =:uid")
  @NotNull
  LiveData<List<HistoryPhoneDayStepEntity>> getByUidAndDayRange(@NotNull String startDay,
      @NotNull String endDay, @NotNull String uid);

  @Query("SELECT * FROM HistoryPhoneDayStepEntity WHERE day = :date AND uid =:uid")
  @Nullable
  HistoryPhoneDayStepEntity getByDayAndUid(@NotNull String date, @NotNull String uid);

  /**
   * Room returns the first row of the descending order, that is the greatest day string, or null
   * when the uid has no rows.
   */
  @Query("SELECT * FROM HistoryPhoneDayStepEntity WHERE uid =:uid ORDER BY day DESC")
  @Nullable
  HistoryPhoneDayStepEntity getLatestByUid(@NotNull String uid);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(@NotNull List<HistoryPhoneDayStepEntity> entities);

  @Query("SELECT * FROM HistoryPhoneDayStepEntity")
  @NotNull
  List<HistoryPhoneDayStepEntity> getAll();
}
