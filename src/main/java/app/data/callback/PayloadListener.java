/*
 * ResponseMarker listener receiving one CustomSettingData object through onPayload.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import app.bean.param.CustomSettingData;

public interface PayloadListener extends ResponseMarker {
    public void onPayload(CustomSettingData settingData);
}
