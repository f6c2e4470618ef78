/*
 * ResponseMarker listener receiving one j object through onWear.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.j;

public interface WearListener extends ResponseMarker {
    public void onWear(j wearData);
}
