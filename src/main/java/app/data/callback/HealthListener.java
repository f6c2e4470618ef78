/*
 * ResponseMarker listener receiving one r object through onHealth.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.r;

public interface HealthListener extends ResponseMarker {
    public void onHealth(r healthData);
}
