/*
 * ResponseMarker listener receiving one m0 object through onLog.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.m0;

public interface LogListener extends ResponseMarker {
    public void onLog(m0 partData);
}
