/*
 * ResponseMarker listener receiving one z0 object through onTemperature.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.z0;

public interface TemperatureListener extends ResponseMarker {
    public void onTemperature(z0 temperatureData);
}
