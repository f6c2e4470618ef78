/*
 * Decodes one device reply into an e0 data object and passes it to a SportListener. onResponse
 * stores the listener and hands the bytes to handleData, which parses them and skips the callback
 * when no listener is set.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.SportListener;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.e0;

public class SleepDataHandler extends BaseCommand {

    SportListener callback;

    /**
     * Needs at least 10 values. Indices 2 to 9 are read in order, but the constructor receives
     * effect before step.
     */
    private e0 parseSleepData(byte[] value) {
        int[] intResponse = HexUtils.bytesToIntArray(value);
        int step = intResponse[2];
        int effect = intResponse[3];
        int strong = intResponse[4];
        int weak = intResponse[5];
        int avgHeartb = intResponse[6];
        int maxHeartb = intResponse[7];
        int minHeartb = intResponse[8];
        int diaBp = intResponse[9];
        return new e0(effect, step, strong, weak, avgHeartb, maxHeartb, minHeartb, diaBp);
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        this.callback = (SportListener) response;
        handleData(value);
    }

    @Override
    public void handleData(byte[] value) {
        e0 sportData = parseSleepData(value);

        if (callback != null) {
            callback.onSport(sportData);
        }
    }

}
