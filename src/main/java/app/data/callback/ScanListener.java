/*
 * ResponseMarker listener receiving one MultiAlarmData object through onDeviceInfo.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import app.bean.param.MultiAlarmData;

public interface ScanListener extends ResponseMarker {
    public void onDeviceInfo(MultiAlarmData info);
}
