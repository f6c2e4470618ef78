/*
 * ResponseMarker listener receiving one d0 object through onEcg.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.d0;

public interface EcgListener extends ResponseMarker {
    public void onEcg(d0 ecgData);
}
