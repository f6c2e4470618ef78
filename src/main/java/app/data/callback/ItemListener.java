/*
 * ResponseMarker listener receiving one g object through onItem.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.g;

public interface ItemListener extends ResponseMarker {
    public void onItem(g itemData);
}
