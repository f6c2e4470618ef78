/*
 * ResponseMarker listener receiving one k0 object through onSettings.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.k0;

public interface SettingsListener extends ResponseMarker {
    public void onSettings(k0 data);
}
