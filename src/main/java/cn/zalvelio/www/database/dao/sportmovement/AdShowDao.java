/*
 * Declares the two operations on ad show records: reading the newest record for one ad, and
 * inserting a record that replaces any row whose key clashes with it.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.AdShowEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface AdShowDao {

    @Query("SELECT * FROM AdShowEntity WHERE adId =:adId ORDER BY lastShowTime DESC limit 1")
    @Nullable
    AdShowEntity getShowRecord(int adId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull AdShowEntity record);

}
