/*
 * Declares the Room queries for the AdEntity table: replace-inserting ads, clearing the table, and
 * finding ads active at a given time for one or several locations.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.AdEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface AdDao {

    /**
     * An ad that clashes with a stored row's key replaces that row, so inserting the same ads
     * again adds no duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NotNull AdEntity... temps);

    @Query("DELETE FROM AdEntity WHERE 1 = 1")
    void deleteAll();

    /**
     * Ads whose start and end time enclose the given time, at any of the given locations.
     */
    @Query("SELECT * FROM AdEntity WHERE startTime<=:time AND endTime>=:time AND locationId in (:id) ORDER BY startTime DESC")
    @NotNull
    LiveData<List<AdEntity>> observeByLocations(@NotNull String time, @NotNull int[] id);

    /**
     * Both time bounds are inclusive, so an ad ending exactly at time still matches; among several
     * active ads the latest startTime wins, and none gives null.
     */
    @Query("SELECT * FROM AdEntity WHERE startTime<=:time AND endTime>=:time AND locationId =:id ORDER BY startTime DESC limit 1")
    @Nullable
    AdEntity findLatestByLocation(@NotNull String time, int id);
}
