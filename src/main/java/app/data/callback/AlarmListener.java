/*
 * ResponseMarker listener handed one n0 object through onAlarm.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.n0;

public interface AlarmListener extends ResponseMarker {
    public void onAlarm(n0 horizontalVerticalData);

}
