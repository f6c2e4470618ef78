/*
 * ResponseMarker listener receiving one t object through onInfo.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.t;

public interface InfoListener extends ResponseMarker {
    void onInfo(t info);
}
