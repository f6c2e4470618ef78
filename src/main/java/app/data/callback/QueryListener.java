/*
 * ResponseMarker listener receiving one m object through onQuery.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.m;

public interface QueryListener extends ResponseMarker {
    public void onQuery(m bloodOxygenData);
}
