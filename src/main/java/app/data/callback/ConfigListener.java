/*
 * ResponseMarker listener receiving one k object through onConfig.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.k;

public interface ConfigListener extends ResponseMarker {
    public void onConfig(k configData);
}
