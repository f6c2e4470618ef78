/*
 * ResponseMarker listener receiving one t0 object through onWarning.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.t0;

public interface WarningListener extends ResponseMarker {
    public void onWarning(t0 warningData);
}
