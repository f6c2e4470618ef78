/*
 * Receives the current device entity list from DevicesManager on each reload.
 */
package cn.zalvelio.www.database;

import cn.zalvelio.www.database.entity.DeviceEntity;

import java.util.List;

public interface DevicesChangeListener {
	public void onDevicesChanged(List<DeviceEntity> deviceList);

}
