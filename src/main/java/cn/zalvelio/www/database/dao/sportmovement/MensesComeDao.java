/*
 * Declares the Room queries for MensesComeEntity rows, each scoped to one deviceId. It can insert
 * a row, replacing on conflict, delete one row by end date, or delete all of a device's rows. Rows
 * are read either once or as LiveData, ordered by startDate.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.MensesComeEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface MensesComeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull MensesComeEntity data);

    @Query("DELETE FROM MensesComeEntity WHERE deviceId =:deviceId AND endDate =:endDate")
    void deleteByEndDate(long deviceId, @NotNull String endDate);

    @Query("DELETE FROM MensesComeEntity WHERE deviceId =:deviceId")
    void deleteAll(long deviceId);

    /**
     * startDate is compared and sorted as text, so the order is chronological only when every
     * stored date uses a format that sorts lexically, such as zero-padded year-month-day.
     */
    @Query("SELECT * FROM MensesComeEntity WHERE deviceId =:deviceId ORDER BY startDate")
    @NotNull
    LiveData<List<MensesComeEntity>> getAllLiveData(long deviceId);

    @Query("SELECT * FROM MensesComeEntity WHERE deviceId =:deviceId ORDER BY startDate")
    @NotNull
    List<MensesComeEntity> getAll(long deviceId);

    /**
     * Returns the row with the greatest startDate in text order, or null when the device has none.
     */
    @Query("SELECT * FROM MensesComeEntity WHERE deviceId =:deviceId ORDER BY startDate DESC limit 1")
    @Nullable
    MensesComeEntity getLatest(long deviceId);

    @Query("SELECT * FROM MensesComeEntity WHERE deviceId =:deviceId AND startDate =:startDate limit 1")
    @Nullable
    MensesComeEntity getByStartDate(long deviceId, @NotNull String startDate);

    /** The cycle that the day falls in: the last one started on or before it (the view model reads its phase from it). */
    @Query("SELECT * FROM MensesComeEntity WHERE deviceId =:deviceId AND startDate <=:startDate ORDER BY startDate DESC limit 1")
    @NotNull
    LiveData<MensesComeEntity> getLiveByStartDate(long deviceId, @NotNull String startDate);
}
