/*
 * ResponseMarker listener receiving one y0 object through onSleepData.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.y0;

public interface SleepListener extends ResponseMarker {
    public void onSleepData(y0 sleepData);
}
