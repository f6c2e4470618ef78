/*
 * ResponseMarker listener with a bare event hook and one taking an int status plus an n object.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.n;

public interface NotifyListener extends ResponseMarker {
    public void onNotifyEvent();

    public void onNotify(int status, n msg);
}
