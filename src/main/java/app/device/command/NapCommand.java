/*
 * Decodes the watch's nap-setting reply into an h object and passes it to the ChangeListener
 * received as the response marker.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.ChangeListener;

import com.veepoo.protocol.model.datas.h;

public class NapCommand extends BaseCommand {
    ChangeListener callback;
    byte header0 = (byte) 85;
    byte header1 = (byte) 1;
    byte header2 = (byte) 115;
    byte header3 = (byte) 64;

    private boolean hasValidHeader(byte[] data) {
        return data[2] == header0 && data[3] == header1 && data[4] == header2 && data[5] == header3;
    }

    /**
     * Replies under 20 bytes, or without the four expected bytes at positions 2 to 5, return a
     * default h. Otherwise a byte 6 of 0 passes false to both b and a, 1 passes true to both, and
     * any other value passes true to b and false to a.
     */
    private h parseStatus(byte[] data) {
        h siesta=new h();
        if (data != null && data.length >= 20) {
            if (hasValidHeader(data)) {
                boolean enabled;
                if (data[6] == (byte) 0) {
                    enabled = false;
                } else {
                    enabled = true;
                }
                boolean on = enabled && data[6] == (byte) 1;
                siesta.b(enabled);
                siesta.a(on);
            }
        }
        return siesta;
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        super.onResponse(data,marker);
        callback = (ChangeListener) marker;
        h siesta = parseStatus(data);
        callback.onChange(siesta);
    }
}
