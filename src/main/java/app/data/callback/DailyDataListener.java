/*
 * ResponseMarker listener receiving one z object through onDailyData.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.z;

public interface DailyDataListener extends ResponseMarker {
    public void onDailyData(z data);
}
