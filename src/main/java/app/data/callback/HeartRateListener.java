/*
 * ResponseMarker listener receiving one a0 object through onHeartRate.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.a0;

public interface HeartRateListener extends ResponseMarker {
    public void onHeartRate(a0 data);
}
