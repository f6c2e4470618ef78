/*
 * Declares Room access to SleepEntity rows: an insert that replaces on conflict, a single-row
 * lookup, a full-table read and a delete of a given entity.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.SleepEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface SleepDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SleepEntity sleepEntity);

    /**
     * Returns null when no row matches all four values; when several match, limit 1 keeps just
     * one, in no guaranteed order.
     */
    @Query("SELECT * FROM SleepEntity WHERE userId =:userId AND deviceId =:deviceId AND startTime =:startTime AND timeZone =:timeZone limit 1")
    @Nullable
    SleepEntity findOne(long userId, long deviceId, @NotNull String startTime, int timeZone);

    @Query("SELECT * FROM SleepEntity")
    @NotNull
    List<SleepEntity> loadAll();

    @Delete
    void delete(@NotNull SleepEntity sleepEntity);
}
