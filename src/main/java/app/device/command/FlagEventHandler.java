/*
 * Passes each response to the base class, then, when byte 1 equals 5, gives byte 2 as a signed
 * byte to the IndexListener taken from the marker.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.IndexListener;

public class FlagEventHandler extends BaseCommand {
    IndexListener eventListener;

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        super.onResponse(data, marker);
        eventListener = (IndexListener) marker;
        if (data[1] == 5) {
            eventListener.onIndex(data[2]);
        }
    }
}
