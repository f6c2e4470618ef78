/*
 * Turns a heart-rate notification into a z bean holding the byte-1 value and a heart status, and
 * passes it to the DailyDataListener supplied with the response. onResponse must run before
 * handleData, because handleData uses the listener that onResponse stores.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.DailyDataListener;
import app.devicesettings.DeviceFeatures;
import app.health.HexUtils;
import com.veepoo.protocol.model.datas.z;
import com.veepoo.protocol.model.enums.EHeartStatus;

public class HeartRateResponse extends BaseCommand {
    DailyDataListener listener;
    private z parseHeartStatus(byte[] value) {
        z mz = new z();
        int[] data = HexUtils.bytesToIntArray(value);
        EHeartStatus eHeartStatus = EHeartStatus.STATE_INIT;
        mz.b(eHeartStatus);

        int gradPower = data.length >= 2 ? data[1] : 0;
        mz.a(gradPower);

        // Byte 5 is read only when at least 6 bytes arrive. Shorter data counts as 0, which
        // matches none of the status codes.
        int status =  data.length >= 6 ? data[5] : 0;

        //状态优先
        if (status == 1 || status == 4 || status == 5) {
            eHeartStatus = EHeartStatus.STATE_HEART_BUSY;
            mz.b(eHeartStatus);
        }else if (gradPower == 1 || gradPower == 2){
            eHeartStatus = EHeartStatus.STATE_HEART_WEAR_ERROR;
            mz.b(eHeartStatus);
        } else if (30 <= gradPower && gradPower <= 200) {
            eHeartStatus = EHeartStatus.STATE_HEART_NORMAL;
            mz.b(eHeartStatus);
        }

        // Worked cases: byte 1 = 72 with byte 5 = 0 gives STATE_HEART_NORMAL, and byte 5 = 4 gives
        // STATE_HEART_BUSY whatever byte 1 holds. Byte 1 = 10 matches no branch and leaves
        // STATE_INIT.
        return mz;
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
            // The cast throws ClassCastException if the marker is not a DailyDataListener.
            this.listener = (DailyDataListener) listener;

            // When the device is not detecting rate, the response is dropped and the listener is
            // not called.
            if (DeviceFeatures.getInstance(context).isDetectingRate())
                handleData(data);//状态和心率

    }

    @Override
    public void handleData(byte[] data) {
        super.handleData(data);
        z bean = parseHeartStatus(data);
        listener.onDailyData(bean);
    }
}
