/*
 * ResponseMarker listener receiving one c0 object through onOxygen.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.c0;

public interface OxygenListener extends ResponseMarker {
    public void onOxygen(c0 oxygenData);
}
