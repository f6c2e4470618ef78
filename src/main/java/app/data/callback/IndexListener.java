/*
 * ResponseMarker listener handed a single int index value.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;

public interface IndexListener extends ResponseMarker {
    void onIndex(int index);

}
