/*
 * Callback that receives a list of DeviceEntity records in one call.
 */
package cn.zalvelio.www.database;

import cn.zalvelio.www.database.entity.DeviceEntity;

import java.util.List;

public interface OnDeviceChangeListener {

    void onDevices(List<DeviceEntity> devices);
}
