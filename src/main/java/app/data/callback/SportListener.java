/*
 * ResponseMarker listener receiving one e0 object through onSport.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.e0;

public interface SportListener extends ResponseMarker {
    public void onSport(e0 sportData);
}
