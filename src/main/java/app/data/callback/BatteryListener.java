/*
 * ResponseMarker listener that receives a single r0 object via onBattery.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.r0;

public interface BatteryListener extends ResponseMarker {
    public void onBattery(r0 batteryData);

}
