/*
 * Declares the Room queries over DeviceSyncEntity rows: insert one row, replacing any row it
 * conflicts with; delete every row whose id is in a given list; and fetch all rows stored for one
 * user id.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.log.DeviceSyncEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface DeviceSyncDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull DeviceSyncEntity deviceSyncEntity);

    @Query("DELETE FROM DeviceSyncEntity WHERE id in (:ids)")
    void deleteByIds(@NotNull List<Integer> ids);

    @Query("SELECT * FROM DeviceSyncEntity WHERE userId =:userId")
    @NotNull
    List<DeviceSyncEntity> getByUserId(@NotNull String userId);
}
