/*
 * ResponseMarker listener receiving one e_2 object through onHistory.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.e_2;

public interface HistoryListener extends ResponseMarker {
    public void onHistory(e_2 status);
}
