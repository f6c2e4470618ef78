/*
 * ResponseMarker listener receiving one l0 object through onQueryResult.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.l0;

public interface QueryResultListener extends ResponseMarker {
    public void onQueryResult(l0 queryResultData);
}
