/*
 * Turns a device reply into a k object and passes it to the ConfigListener carried by the response
 * marker. parseDeviceData reads bytes 1 to 4 as ints into the setters d, c, e and f, and
 * onResponse casts the marker, parses, then calls onConfig.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.ConfigListener;
import app.health.HexUtils;

public class BandInfoReader extends BaseCommand {
    ConfigListener bandCallback;

    private com.veepoo.protocol.model.datas.k parseDeviceData(byte[] value) {
        com.veepoo.protocol.model.datas.k mDeviceData = new com.veepoo.protocol.model.datas.k();
        final int length = value.length;
        // Replies shorter than five bytes give a k with no setter called; byte 0 is never read.
        if (length >= 5) {
            int[] valueChanges = HexUtils.bytesToIntArray(value);
            int valueKeyV = valueChanges[1];
            int hwVersion = valueChanges[2];
            int appVersion = valueChanges[3];
            int vertual = valueChanges[4];
            mDeviceData.d(valueKeyV);
            mDeviceData.c(hwVersion);
            mDeviceData.e(appVersion);
            mDeviceData.f(vertual);
        }
        return mDeviceData;
    }

    @Override
    public void onResponse(byte[] response, ResponseMarker responseMarker){
        // The cast throws ClassCastException for a marker of another type; a null marker skips
        // onConfig, though parsing still runs.
        bandCallback = (ConfigListener) responseMarker;
        com.veepoo.protocol.model.datas.k config = parseDeviceData(response);
        if (null != bandCallback) {
            bandCallback.onConfig(config);
        }
    }
}
