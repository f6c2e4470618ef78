/*
 * ResponseMarker listener with a single no-argument disconnection hook.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;

public interface DisconnectListener extends ResponseMarker {
    void onDisconnected();
}
