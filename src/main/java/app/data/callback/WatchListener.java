/*
 * ResponseMarker listener receiving one s object through onWatch.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.s;

public interface WatchListener extends ResponseMarker {
    public void onWatch(s watchData);
}
