/*
 * ResponseMarker listener receiving one h object through onChange.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.h;

public interface ChangeListener extends ResponseMarker {
    public void onChange(h changeData);
}
