/*
 * ResponseMarker listener receiving one f_2 object through onReceive.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.f_2;

public interface ReceiveListener extends ResponseMarker {
    public void onReceive(f_2 receiveData);
}
