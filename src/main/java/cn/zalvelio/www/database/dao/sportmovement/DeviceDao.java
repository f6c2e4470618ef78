/*
 * Declares the Room queries for stored devices, each scoped to one userId; DeviceDaoImpl carries
 * them out.
 */
package cn.zalvelio.www.database.dao.sportmovement;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.zalvelio.www.database.entity.DeviceEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface DeviceDao {

    /**
     * A device that clashes with a stored row's key replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull DeviceEntity deviceEntity);

    /**
     * All three values must match; SQL equality never matches NULL, so a null argument deletes
     * nothing.
     */
    @Query("DELETE FROM DeviceEntity WHERE type =:type AND uuid =:uuid AND userId =:userId")
    void deleteDevice(@NotNull String type, @NotNull String uuid, @NotNull String userId);

    @Query("SELECT * FROM DeviceEntity WHERE userId =:userId")
    @NotNull
    List<DeviceEntity> findAllByUserId(@NotNull String userId);

    /**
     * 本地激活、尚未在服务端绑定(deviceId 为 0)的设备
     */
    @Query("SELECT * FROM DeviceEntity WHERE userId =:userId AND deviceId = 0")
    @NotNull
    List<DeviceEntity> findUnboundDevices(@NotNull String userId);
}
