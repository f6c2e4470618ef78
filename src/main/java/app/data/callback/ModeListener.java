/*
 * ResponseMarker listener receiving one l object through onModeData.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.l;

public interface ModeListener extends ResponseMarker {
    public void onModeData(l modeData);
}
