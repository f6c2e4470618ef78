/*
 * ResponseMarker listener receiving one u object through onStatistics.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.u;

public interface StatisticsListener extends ResponseMarker {
    public void onStatistics(u data);
}
